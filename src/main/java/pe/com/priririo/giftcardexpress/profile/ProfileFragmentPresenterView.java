package pe.com.priririo.giftcardexpress.profile;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 */
public interface ProfileFragmentPresenterView {
    /**
     * Called when the edit button in the profile is tapped.
     */
    void onEditClick();
}
