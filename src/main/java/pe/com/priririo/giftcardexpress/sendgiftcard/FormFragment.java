/*
 * Collects the recipient's name, email and phone number for a gift card, starts a VisaNet card
 * payment for the amount saved in Realm, and handles the result. Both the "enviar" button and the
 * Visa image run the same checks: terms must be accepted and `validateForm` must pass. They then
 * build the same `VisaNetConfigurationContext` and start `VisaNetPaymentActivity` for a result.
 * `onActivityResult` saves a returned card token, writes order and cardholder data onto the first
 * stored `ClientGiftCard`, and passes the form values to the host `SendGiftCardPresenter`. On
 * cancellation it fetches a denial description over Volley and shows it in a dialog. The Realm
 * instance is opened in `onCreateView` and closed in `onDestroyView`, so results must arrive while
 * the view exists.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.dialog.DialogDeneidOperation;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.terms.DialogTerms;
import pe.com.priririo.giftcardexpress.utils.Utils;
import pe.com.visanet.lib.VisaNetConfigurationContext;
import pe.com.visanet.lib.VisaNetPaymentActivity;
import pe.com.visanet.lib.VisaNetPaymentInfo;

public class FormFragment extends Fragment implements DialogTerms.DialogTermsListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.enviar)
    Button mBtn_enviar;
    @BindView(R.id.anterior)
    Button mBtn_anterior;
    @BindView(R.id.name)
    EditText mEt_name;
    @BindView(R.id.email)
    EditText mEt_email;
    @BindView(R.id.phone_number)
    EditText mEt_PhoneNumber;
    @BindView(R.id.check_terms)
    CheckBox mCb_terms;
    /**
     * Host activity, assigned in `onAttach` and set to null in `onDetach`; `onActivityResult`
     * calls it without a null check.
     */
    private SendGiftCardPresenter mListener;
    private String mParam1;
    private String mParam2;

    @BindView(R.id.pay_visa)
    ImageView payVisa;
    @BindView(R.id.volver)
    TextView volver;
    @BindView(R.id.terminos)
    TextView terminos;
    /**
     * Created in `onCreateView`; `onClickTerminos` relies on it being non-null, so it must not run
     * before the view is created.
     */
    private DialogTerms dialogTerms;

    /**
     * Opened per view in `onCreateView` and closed in `onDestroyView`; `onActivityResult` also
     * queries and writes through it.
     */
    private Realm myRealm;
    /**
     * Taken from the first stored `ClientGiftCard`; it stays 0 if Realm holds no rows when the
     * view is built.
     */
    private int amount;
    /**
     * A single dialog instance reused for every denial shown by `getDescriptionMsgVisa`.
     */
    DialogDeneidOperation dialogDenied = new DialogDeneidOperation();

    @OnClick(R.id.terminos)
    void onClickTerminos() {
        // The `isAdded` guard keeps a second tap from showing the same dialog fragment twice,
        // which would throw.
        if (!dialogTerms.isAdded()) {
            dialogTerms.show(getChildFragmentManager(), "Terminos y condiciones");
        }
    }

    /**
     * Tag that links `startActivityForResult` in the payment handlers to the check at the top of
     * `onActivityResult`.
     */
    private static final int REQUEST_CODE_PAYMENT = 201;

    @OnClick(R.id.pay_visa)
    void payVisa() {

        // The terms check runs before form validation, so field errors appear only once the box is
        // ticked.
        if (!mCb_terms.isChecked()) {
            mCb_terms.setError("Debe estar de acuerdo con los terminos.");
            Utils.toast(getContext(), "Debe estar de acuerdo con los terminos y condiciones.");
        } else {
            if (validateForm()) {
                try {
                    final double amount = this.amount;//Your amount
                    // Hour, minute and second of the current time, so a payment started at
                    // 14:05:09 gets the ID "140509".
                    String transactionId  = new SimpleDateFormat("HHmmss").format(new Date());//Your transactionId
                    final String externalTransactionId = "pe.com.priririo.giftcardexpress";//Your externalTransactionId
                    VisaNetConfigurationContext ctx = new VisaNetConfigurationContext();
                    // Merchant, key and secret come from string resources, so changing the account
                    // only means editing resources.
                    ctx.setMerchantId(getActivity().getResources().getString(R.string.merchantId)); ///Your merchant
                    ctx.setAccessKeyId(getActivity().getResources().getString(R.string.accessKeyId)); //Your access key
                    ctx.setSecretAccess(getContext().getResources().getString(R.string.SecretAccessKey)); //Your Secret Key

                    ctx.setEndPointURL(getActivity().getResources().getString(R.string.apipro));
                    // Extra key/value pairs carried to VisaNet alongside the payment: channel,
                    // merchant ID again, and a product label.
                    ctx.getMerchantDefinedData().put("field3","movil");
                    ctx.getMerchantDefinedData().put("field91",getContext().getResources().getString(R.string.merchantId));
                    ctx.getMerchantDefinedData().put("field92", "GIFT CARD");
                    // `matches` with a plain word is a whole-string compare, so a stored value of
                    // exactly "none" or "null" means no saved token. Any other value is passed on
                    // so the payment screen can reuse the saved card.
                    if ((!StorageUtil.getKeyUserTokenCard(getContext()).matches("none")) && (!StorageUtil.getKeyUserTokenCard(getContext()).matches("null"))) {
                        Log.d("getUserTokenId", "stored user token found");
                        ctx.setUserTokenId(StorageUtil.getKeyUserTokenCard(getContext()));
                    }

                    ctx.setCurrency(VisaNetConfigurationContext.VisaNetCurrency.PEN);
                    ctx.setLanguage(VisaNetConfigurationContext.VisaNetLanguage.SPANISH);
                    // The int amount is widened to double here, for example 50 becomes 50.0.
                    ctx.setAmount(amount);
                    ctx.setTransactionId(transactionId);
                    ctx.setExternalTransactionId(externalTransactionId);
                    ctx.setTesting(true);
                    //Enable or disable, only if you wish

                    Intent intent = new Intent(getActivity(), VisaNetPaymentActivity.class);
                    // The payment activity reads the context under this key; `onActivityResult`
                    // reads its result back under the same string.
                    intent.putExtra("pe.com.visanet.lib.VisaNetConfigurationContext", ctx);
                    // Starting from the fragment, not the activity, routes the result to this
                    // fragment's `onActivityResult`.
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);

                } catch (Exception ex) {
                    Log.e("Exception", ex.toString());
                }

            }
        }

    }

    @OnClick(R.id.enviar)
    void Enviar() {
        // Same flow as `payVisa`, step for step; a change to one usually needs the same change in
        // the other.
        if (!mCb_terms.isChecked()) {
            mCb_terms.setError("Debe estar de acuerdo con los terminos.");
            Utils.toast(getContext(), "Debe estar de acuerdo con los terminos y condiciones.");
        } else {
            if (validateForm()) {
                try {
                    final double amount = this.amount;//Your amount
                    String transactionId  = new SimpleDateFormat("HHmmss").format(new Date());//Your transactionId
                    final String externalTransactionId = "pe.com.priririo.giftcardexpress";//Your externalTransactionId
                    VisaNetConfigurationContext ctx = new VisaNetConfigurationContext();

                    ctx.setMerchantId(getActivity().getResources().getString(R.string.merchantId)); ///Your merchant
                    ctx.setAccessKeyId(getActivity().getResources().getString(R.string.accessKeyId)); //Your access key
                    ctx.setSecretAccess(getContext().getResources().getString(R.string.SecretAccessKey)); //Your Secret Key

                    ctx.setEndPointURL(getActivity().getResources().getString(R.string.apipro));
                    ctx.getMerchantDefinedData().put("field3","movil");

                    ctx.getMerchantDefinedData().put("field91",getContext().getResources().getString(R.string.merchantId));
                    ctx.getMerchantDefinedData().put("field92", "GIFT CARD");

                    if ((!StorageUtil.getKeyUserTokenCard(getContext()).matches("none")) && (!StorageUtil.getKeyUserTokenCard(getContext()).matches("null"))) {
                        Log.d("getUserTokenId", "stored user token found");
                        ctx.setUserTokenId(StorageUtil.getKeyUserTokenCard(getContext()));
                    }

                    ctx.setCurrency(VisaNetConfigurationContext.VisaNetCurrency.PEN);
                    ctx.setLanguage(VisaNetConfigurationContext.VisaNetLanguage.SPANISH);
                    ctx.setAmount(amount);
                    ctx.setTransactionId(transactionId);
                    ctx.setExternalTransactionId(externalTransactionId);
                    ctx.setTesting(true);
                    //Enable or disable, only if you wish

                    Intent intent = new Intent(getActivity(), VisaNetPaymentActivity.class);
                    intent.putExtra("pe.com.visanet.lib.VisaNetConfigurationContext", ctx);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);

                } catch (Exception ex) {
                    Log.e("Exception", ex.toString());
                }
            }
        }

    }
    /**
     * Empty on purpose for the click; the checkbox state is read only when a payment is started.
     */
    @OnClick(R.id.check_terms)
    void onCheckTerms() {

    }

    @OnClick(R.id.volver)
    void Anterior() {
        // Delegates to the activity's back handling, so whatever that does (pop a fragment or
        // finish) applies here.
        getActivity().onBackPressed();
    }

    public FormFragment() {
        // Required empty public constructor

    }

    /**
     * Passing values through arguments, not the constructor, lets Android recreate the fragment
     * with the same values.
     */
    public static FormFragment newInstance(String param1, String param2) {
        FormFragment fragment = new FormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, so the fields
        // stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_form, container, false);
        // Binding must come before anything that touches the annotated views.
        ButterKnife.bind(this, view);
        // Realm must be initialised before `getDefaultInstance` is called, or that call fails.
        Realm.init(getContext());

        //obtenemos la instancia de la base de datos Realm
        myRealm = Realm.getDefaultInstance();
        RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
        Log.e("xxddd", "FORM\u00ae");
        // Only the first row is read; with several stored rows, later ones are ignored for the
        // amount.
        if (clientGiftCardRealmResults.size() > 0){
            //get first object
            ClientGiftCard clientGiftCard = clientGiftCardRealmResults.get(0);
            Log.i("ClientGiftCard","getId: "+clientGiftCard.getId());
            Log.i("ClientGiftCard","getCard_id: "+clientGiftCard.getCard_id());
            Log.i("ClientGiftCard","getLocal_id: "+clientGiftCard.getLocal_id());
            amount = clientGiftCard.getAmount();
            Log.e("MONTO", String.valueOf(amount));
            Log.i("ClientGiftCard","getCredit_card_id: "+clientGiftCard.getCredit_card_id());
            Log.i("ClientGiftCard","getDedicatoria: "+clientGiftCard.getDedicatoria());
            Log.i("ClientGiftCard","getSender_name: "+clientGiftCard.getSender_name());
            Log.i("ClientGiftCard","getSend_name: "+clientGiftCard.getSend_name());
            Log.i("ClientGiftCard","getSend_email: "+clientGiftCard.getSend_email());
            Log.i("ClientGiftCard","getSend_phone: "+clientGiftCard.getSend_phone());
            Log.i("ClientGiftCard","getIsGuest: "+clientGiftCard.getIsGuest());
        }
        // The fragment passes itself as the listener, which is why it implements
        // `DialogTermsListener`.
        dialogTerms = new DialogTerms(FormFragment.this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time so a wrong host shows up at once rather than at payment time.
        if (context instanceof SendGiftCardPresenter) {
            mListener = (SendGiftCardPresenter) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private boolean validateForm() {
        // Checks run in order and stop at the first failure, so only one field shows an error per
        // attempt. For example, an empty name with a bad email flags just the name.
        boolean isFormValid = false;
        if (mEt_name.getText().toString().isEmpty()) {
            mEt_name.setError("Debe incluir el nombre");
        } else if (mEt_email.getText().toString().isEmpty()) {
            mEt_email.setError("Debe incluir el correo electronico");
        } else if (mEt_PhoneNumber.getText().toString().isEmpty()) {
            mEt_PhoneNumber.setError("Debe incluir un numero de Tel\u00e9fono");
        } else if (mEt_PhoneNumber.getText().toString().isEmpty()) {
            mEt_PhoneNumber.setError("Debe incluir un numero de Tel\u00e9fono");
        } else if (!Utils.validateEmail(mEt_email.getText().toString())) {
            mEt_email.setError("Correo invalido.");
        } else if (mEt_PhoneNumber.getText().toString().length() != 9) {
            mEt_PhoneNumber.setError("Debe ser igual a 9 digitos");
        } else {
            isFormValid = true;
        }
        return isFormValid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with `getDefaultInstance` in `onCreateView`; each view creation opens one instance
        // and this closes it.
        myRealm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so no callback reaches a detached activity.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores results from any other request code, such as ones started by child fragments.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // The result object comes back under the same key used to send the
                    // configuration context.
                    VisaNetPaymentInfo paymentInfo = (VisaNetPaymentInfo) data.getSerializableExtra("pe.com.visanet.lib.VisaNetConfigurationContext");
                    Log.i("VisaNetDebug", "Status: " + paymentInfo.getPaymentStatus() + " hasCode: " + paymentInfo.hashCode()
                    +" RESPUESTA: "+paymentInfo.getData().get("RESPUESTA"));

                    Log.i("VisaNetDebug", "Payment Information received from VisaNet" + paymentInfo.getTransactionId());
                    Log.i("VisaNetDebug", "The user paid: " + paymentInfo.getTransactionId());
                    Log.i("VisaNetDebug", "userTokenUUID received: " + (paymentInfo.getData().get("userTokenUUID") != null));

                    // A returned token is saved only when none is stored yet, so an existing saved
                    // card token is never replaced here. An empty token string is also skipped.
                    if (StorageUtil.getKeyUserTokenCard(getContext()).matches("null") || StorageUtil.getKeyUserTokenCard(getContext()).matches("none")) {
                        if ((paymentInfo.getData().get("userTokenUUID") != null) && (!paymentInfo.getData().get("userTokenUUID").isEmpty())) {
                            StorageUtil.setKeyUserTokenCard(getContext(), paymentInfo.getData().get("userTokenUUID"));
                        }
                    }

                    // Writes go to the same first row that supplied the amount in `onCreateView`.
                    RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();

                    if (clientGiftCardRealmResults.size() > 0) {
                        //get first object
                        ClientGiftCard clientGiftCard = clientGiftCardRealmResults.get(0);
                        // Realm only allows changes to managed objects inside a transaction; the
                        // setters below must stay between begin and commit.
                        myRealm.beginTransaction();
                        String numOrder = paymentInfo.getData().get("NUMORDEN");
                        String panCode = paymentInfo.getData().get("PAN");
                        String full_name = paymentInfo.getFirstName()+" "+paymentInfo.getLastName();
                        clientGiftCard.setCardNumber(panCode);
                        clientGiftCard.setNumOrder(numOrder);
                        clientGiftCard.setFirst_name(paymentInfo.getFirstName());
                        clientGiftCard.setLast_name(paymentInfo.getLastName());
                        // Writes the updated row back by primary key; the returned copy is not
                        // used further.
                        ClientGiftCard cliente = myRealm.copyToRealmOrUpdate(clientGiftCard);
                        myRealm.commitTransaction();

                    }

                    // Reached only if every step above succeeded; an exception earlier skips this
                    // callback and is only logged.
                    mListener.OnFormEventReady(mEt_name.getText().toString(), mEt_email.getText().toString(), mEt_PhoneNumber.getText().toString(), paymentInfo.getTransactionId());

                } catch (Exception ex) {
                    Log.e("Exception", ex.toString());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("VisaNetDebug", "The user canceled.");
                if (data != null) {
                    VisaNetPaymentInfo paymentInfo = (VisaNetPaymentInfo) data.getSerializableExtra("pe.com.visanet.lib.VisaNetConfigurationContext");
                    if (paymentInfo != null) {
                        Log.d("VisaNetPaymentInfo", paymentInfo.getData().toString());

                        String codOrder = "";
                        // A missing order number becomes an empty string, so the dialog always
                        // gets a non-null value.
                        if (paymentInfo.getData().get("NUMORDEN") == null) {
                            codOrder = "";

                        } else {
                            codOrder = paymentInfo.getData().get("NUMORDEN");
                        }
                        String code = "";
                        if (paymentInfo.getData().get("DSC_COD_ACCION") != null) {
                            code = paymentInfo.getData().get("DSC_COD_ACCION");
                        }

                        String codaccion = "";
                        // The literal text "null" counts as absent, so the lookup is then sent
                        // with an empty code.
                        if ((paymentInfo.getData().get("CODACCION") != null) && (!paymentInfo.getData().get("CODACCION").matches("null"))) {
                            codaccion = paymentInfo.getData().get("CODACCION");

                        }
                        // Only the order number and action code go on; the description read above
                        // is not passed.
                        getDescriptionMsgVisa(codOrder, codaccion);

                    } else {
                        Utils.toast(getContext(), "Error");
                    }
                }

            }
        }
    }

    /**
     * Both terms callbacks are empty; accepting in the dialog does not tick `mCb_terms`.
     */
    @Override
    public void onAccepTerms() {

    }

    @Override
    public void onDeclineTerms() {

    }

    private void getDescriptionMsgVisa(final String numOrden, String code) {
        // The action code is appended as a query parameter; an empty code still sends the request.
        String url = "https://api.example/api/v1" + getContext().getResources().getString(R.string.get_visa_error) + "?code=" + code;
        Log.d("Url", "visaError: " + url);
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is shown as-is as the denial reason, with the
                        // customer's stored full name.
                        dialogDenied.setData(numOrden,StorageUtil.getFullName(getContext()),response);
                        dialogDenied.show(getActivity().getSupportFragmentManager(),"DENEGADA");

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The reason could not be fetched; the denial is still shown.
                        dialogDenied.setData(numOrden,StorageUtil.getFullName(getContext()),"");
                        dialogDenied.show(getActivity().getSupportFragmentManager(),"DENEGADA");
                    }
                }
        );
        // 20-second timeout and zero retries, so a slow or failed call goes straight to the error
        // listener.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Requests go through the shared app-wide queue, not one tied to this fragment.
        NetworkManager.getInstance(getContext()).getRequestQueue().add(sr);

    }

}
