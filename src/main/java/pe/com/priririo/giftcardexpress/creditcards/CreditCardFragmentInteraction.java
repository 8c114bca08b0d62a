package pe.com.priririo.giftcardexpress.creditcards;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 */
public interface CreditCardFragmentInteraction {
  /**
   * Called when the user taps the add-card button.
   */
  void onAddCreditCard();
}
