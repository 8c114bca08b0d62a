/*
 * Lets the user pick a gift card amount for one store, checks it against a minimum and maximum
 * fetched from a server, saves it on the first stored ClientGiftCard and passes it to the hosting
 * activity. newInstance puts the store name and id into the arguments, and onCreate copies them
 * into fields. onCreateView binds the views, opens Realm, shows the name and sends a POST request;
 * a success response fills the min and max fields and labels. A pay click checks that the field is
 * not empty, then the range, then updates Realm and calls pickPayMethod. The host must implement
 * SendGiftCardPresenter, and the Realm opened in onCreateView is closed in onDestroyView.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SuperGiftCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SuperGiftCardFragment extends Fragment{

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    public static final String ARG_PARAM1 = "localName";
    public static final String ARG_PARAM2 = "storeId";

    /**
     * These two are static, so every instance shares them and the last onCreate with arguments
     * sets the value seen by all.
     */
    private static String mParamLocalName;
    private static int mParamStoreId;
    /**
     * Both stay 0 until a success response arrives, so before that only an amount of 0 passes the
     * range check in onClick.
     */
    private int mParamAmountMin;
    private int mParamAmountMax;

    @BindView(R.id.btn_pay) Button mBtn_pay;
    @BindView(R.id.set_amount) EditText mEt_amount;
    @BindView(R.id.localName) TextView mTv_LocalName;
    @BindView(R.id.max_amount) TextView mTv_MaxAmount;
    @BindView(R.id.min_amount) TextView mTv_MinAmount;

    private SendGiftCardPresenter mListener;
    private Realm myRealm;


    @OnClick(R.id.btn_pay)
    void onClick() {
        // The empty check runs first so that parseInt never sees an empty string.
        if(CheckTerms()){
            // Text that is not a whole number, such as "12.5", makes parseInt throw.
            int amount = Integer.parseInt(mEt_amount.getText().toString());
            // Both bounds are inclusive: with min 50 and max 500, entering 500 passes and 30 shows
            // "Debe estar entre 50 y 500".
            if(amount >= mParamAmountMin && amount <= mParamAmountMax){
                RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
                // When Realm holds no ClientGiftCard, nothing is saved, but the amount still goes
                // on to pickPayMethod.
                if(clientGiftCardRealmResults.size()>0){
                    ClientGiftCard clientGiftCard = clientGiftCardRealmResults.get(0);
                    // A Realm object can only be changed inside a transaction, so setAmount sits
                    // between begin and commit.
                    myRealm.beginTransaction();
                    clientGiftCard.setAmount(amount);
                    ClientGiftCard realmClient1 =  myRealm.copyToRealmOrUpdate(clientGiftCard);
                    myRealm.commitTransaction();
                }
                mListener.pickPayMethod(amount, "SUPER GIFT CARD");
            }else{
                Utils.toast(getContext(), "Debe estar entre "+ mParamAmountMin + " y " + mParamAmountMax);
            }
        }
    }

    /**
     * Returns false and puts an error on the field only when it is empty; any other text counts as
     * valid.
     */
    private boolean CheckTerms() {
        boolean valid = true;

        if ((mEt_amount.getText().toString().isEmpty())){
            mEt_amount.setError("Ingrese un monto");
            return false;
        }

        return valid;
    }

    public SuperGiftCardFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method that creates a new instance of this fragment.
     *
     * @return A new instance of fragment SuperGiftCardFragment.
     */
    public static SuperGiftCardFragment newInstance(String localName, String storeId) {
        SuperGiftCardFragment fragment = new SuperGiftCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, localName);
        // The store id comes in as text and is stored as an int, so a non-numeric id throws here,
        // when the fragment is created.
        args.putInt(ARG_PARAM2, Integer.parseInt(storeId));

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the static fields keep whatever value an earlier instance left in
        // them.
        if (getArguments() != null) {
            mParamLocalName = getArguments().getString(ARG_PARAM1);
            mParamStoreId = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_super_gift_card, container, false);
        ButterKnife.bind(this, view);
        // Realm must be initialised before getDefaultInstance, and this instance is the one
        // onClick writes through.
        Realm.init(getContext());
        myRealm = Realm.getDefaultInstance();

        mTv_LocalName.setText(mParamLocalName);

        // Runs after the bind call because the response handler writes into the bound min and max
        // labels.
        getMinMaxSuperGiftCard();

        return view;
    }

    private void getMinMaxSuperGiftCard() {

        showProgressBar();

        String url = "https://giftcard-api.example/api/v1"+getActivity().getResources().getString(R.string.getmountsupergift) + "?store_id="+ mParamStoreId;

        Log.d("Url","getStoreInformation: "+url);

        final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        hideProgressBar();


                        Log.d("getStoreInformation", jsonObject.toString());

                        // Only a "success" status updates the limits; any other status shows the
                        // server's "message" text and leaves them unchanged.
                        if("success".equals(jsonObject.optString("status"))) {
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            Log.d("MIN0", jsonObjectData.optString("mount_min"));
                            // optInt gives 0 when a key is missing, which would make that bound 0.
                            mParamAmountMin = jsonObjectData.optInt("mount_min");
                            mParamAmountMax = jsonObjectData.optInt("mount_max");
                            mTv_MinAmount.setText(String.format("S/ %s", jsonObjectData.optInt("mount_min")));
                            mTv_MaxAmount.setText(String.format("S/ %s", jsonObjectData.optInt("mount_max")));
                        } else {
                            Utils.toast(getContext(), jsonObject.optString("message"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                hideProgressBar();
                Log.e("Error", volleyError.toString());
                Utils.toast(getContext(), "Error de conexión vuelva a intentarlo");
            }
        }
        );

        // A 20000 ms timeout with 0 retries means one attempt, and a failure goes straight to
        // onErrorResponse.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adds the JSON object request to the request queue
        NetworkManager.getInstance(getContext()).getRequestQueue().add(jsonRequest);

    }

    private void hideProgressBar() {
    }

    private void showProgressBar() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement SendGiftCardPresenter throws at once, so
        // onClick can rely on mListener being set.
        if (context instanceof SendGiftCardPresenter) {
            mListener = (SendGiftCardPresenter) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myRealm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
