/*
 * Shows the signed-in user's profile, built from the values StorageUtil holds, and handles taps on
 * edit and logout. onAttach builds a User from the stored preferences and requires the host to
 * implement ProfileFragmentPresenterView. onCreate opens the default Realm, onCreateView fills the
 * bound views from that User, and onDestroy closes the Realm. Edit taps go to the host. Logout
 * deletes the Categorie and ClientGiftCard records from Realm, logs out of Facebook, clears the
 * stored user and starts LoginActivity in a fresh task.
 */
package pe.com.priririo.giftcardexpress.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;

import io.realm.Realm;
import io.realm.RealmResults;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.models.User;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class ProfileFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.user_name)
    TextView mTv_username;
    @BindView(R.id.name)
    TextView mTv_name;
    @BindView(R.id.email)
    TextView mTv_email;
    @BindView(R.id.telefono)
    TextView mTv_telefono;
    @BindView(R.id.logout)
    TextView mTv_logout;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.editar)
    Button mBtn_edit;
    private String mParam1;

    /**
     * Host context captured in onAttach and used to read the stored profile.
     */
    private Context mActivity;
    private ProfileFragmentPresenterView mListener;
    private User mUser;
    /**
     * Opened in onCreate and closed in onDestroy, so it is usable only between those two calls.
     */
    private Realm myRealm;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @OnClick(R.id.editar)
    void onEdit() {
        // mListener is set in onAttach and cleared in onDetach, and the button exists only while
        // the view does, inside that window.
        mListener.onEditClick();
    }

    @OnClick(R.id.logout)
    void onClickLogOut() {
        // The Realm cache is wiped before the stored user is removed, so whoever logs in next
        // starts without these categories and cards.
        deleteListFromRealm();
        LoginManager.getInstance().logOut();
        StorageUtil.removeUser(getActivity());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK ends the current task's activities, so Back cannot
        // return to this profile.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Utils.toast(getActivity(), "Usted ha cerrado sesión");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only param1 is read back from the arguments.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // Realm.init has to run before getDefaultInstance can return an instance.
        Realm.init(getActivity());
        myRealm = Realm.getDefaultInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);

        // mUser was built in onAttach, which runs earlier; a stored first name "Ana" shows "¡HOLA
        // ANA!", and a missing first name (null default) makes toUpperCase throw.
        mTv_username.setText("¡HOLA " + mUser.getFirst_name().toUpperCase() + "!");
        mTv_name.setText("Nombre: " + mUser.getFirst_name());
        mTv_email.setText("Email: " + mUser.getEmail());

        String phone = mUser.getPhone_number();
        // An empty phone or the literal text "null" is shown as blank, giving "Teléfono: ".
        if (phone.isEmpty() || phone.equals("null")) phone = "";
        mTv_telefono.setText("Teléfono: " + phone);
        Log.i("mUser" , "ImgeAvatar: " + mUser.getAvatar_url());
        Utils.setImage(getContext(), mUser.getAvatar_url(), mAvatar);
        // Html.fromHtml renders the label underlined.
        mTv_logout.setText(Html.fromHtml("<u>Cerrar sesión</u>"));
        return view;
    }

    private void deleteListFromRealm() {
        // executeTransaction runs the block at once inside a write transaction and cancels it if
        // the block throws.
        myRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Categorie rows are deleted only when some exist; for ClientGiftCard,
                // deleteAllFromRealm on an empty result simply deletes nothing.
                RealmResults<Categorie> categorieRealmRealmResults = myRealm.where(Categorie.class).findAll();
                if(categorieRealmRealmResults.size()!=0)
                    categorieRealmRealmResults.deleteAllFromRealm();

                RealmResults<ClientGiftCard> ClientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
                ClientGiftCardRealmResults.deleteAllFromRealm();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
        mUser = new User();
        // With no saved user, getId gives "-1", so parseInt yields -1; a non-numeric stored id
        // would throw NumberFormatException.
        mUser.setId(Integer.parseInt( StorageUtil.getId(mActivity) ) );
        mUser.setFull_name(StorageUtil.getFullName(mActivity));
        mUser.setEmail(StorageUtil.getKeyEmail(mActivity));
        mUser.setAvatar_url(StorageUtil.getImage(mActivity));
        mUser.setFirst_name(StorageUtil.getKeyFirstNamey(mActivity));
        mUser.setLast_name(StorageUtil.getKeyLastName(mActivity));
        mUser.setPhone_number(StorageUtil.getKeyCellPhone(mActivity));

        // A host that does not implement the interface cannot receive edit taps, so attaching
        // fails with a RuntimeException.
        if (context instanceof ProfileFragmentPresenterView) {
            mListener = (ProfileFragmentPresenterView) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance that onCreate opened.
        myRealm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referencing the host after detaching.
        mListener = null;
    }


}
