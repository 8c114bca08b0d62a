/*
 * Drives the payment step of sending a gift card: the user picks a saved card from a server list
 * or, as a guest, pays through the VisaNet payment screen, and the step then hands off to the
 * host's dedication step. onCreateView binds the views, opens Realm to pick a background from the
 * first stored ClientGiftCard, loads cards when StorageUtil reports a logged-in user (otherwise it
 * shows the no-pay-method panel), and opens the terms dialog. creditCardId is the shared state. A
 * list tap sets it, and a successful VisaNet result sets it to 1. The pay button and a list tap
 * both go on only when the terms box is checked and creditCardId is above zero. onAttach must
 * succeed first, because every hand-off goes through mListener.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.CreditCardAdapter;
import pe.com.priririo.giftcardexpress.creditcards.DialogAddCreditCard;
import pe.com.priririo.giftcardexpress.creditcards.DialogAddPayMethod;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.terms.DialogTerms;
import pe.com.priririo.giftcardexpress.utils.Utils;
import pe.com.visanet.lib.VisaNetConfigurationContext;
import pe.com.visanet.lib.VisaNetPaymentActivity;
import pe.com.visanet.lib.VisaNetPaymentInfo;

public class PickCreditCardFragment extends Fragment implements DialogAddCreditCard.DialogAddCreditCardListener, DialogAddPayMethod.OnPickPayMethod, DialogTerms.DialogTermsListener {

    /**
     * Argument keys for newInstance; both values are stored as strings.
     */
    public static final String ARG_PARAM1 = "giftcardname";
    public static final String ARG_PARAM2 = "amount";

    /**
     * Whole-number amount read in onCreate; it stays 0 when arguments are absent or the text is
     * not an integer.
     */
    private int mParamAmount;
    private String mParamGcName;
    /**
     * Replaced on each showProgressBar call, so hideProgressBar dismisses only the most recently
     * shown dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreateView; onCheckTerms relies on that having run.
     */
    private DialogTerms dialogTerms;
    @BindView(R.id.btn_pay)
    Button mBtn_pay;
    @BindView(R.id.amount)
    TextView mTv_amount;
    @BindView(R.id.credicards)
    ListView cardList;
    @BindView(R.id.giftcardname)
    TextView mTv_GcName;
    @BindView(R.id.no_pay_method)
    LinearLayout mLinear_noPayMethod;
    @BindView(R.id.guest_mode)
    ScrollView mSv_guestMode;
    @BindView(R.id.nombre)
    EditText mEt_nombre;
    @BindView(R.id.add_card_button)
    LinearLayout mLl_addCreditCard;
    @BindView(R.id.check_terms)
    CheckBox mCb_terms;
    @BindView(R.id.credit_card_form)
    CreditCardForm creditCardForm;
    /**
     * Backs the adapter index for index, so a list position maps straight to an entry here; it is
     * refilled by each successful non-empty fetch.
     */
    private ArrayList<GiftCardCreditCard> giftCardCreditCards;
    private CreditCardAdapter creditCardAdapter;
    private SendGiftCardPresenter mListener;
    /**
     * -1 means nothing picked; the checks use "> 0", so an id of 0 also counts as no card.
     */
    private int creditCardId = -1;
    /**
     * Matched in onActivityResult to recognise the VisaNet payment result.
     */
    private static final int REQUEST_CODE_PAYMENT = 101;
    @BindView(R.id.giftcardview)
    LinearLayout giftcardview;
    private ClientGiftCard clientGiftCard;
    /**
     * Row highlighted by the last tap, kept so the next tap can restore its white background and
     * zero elevation.
     */
    View viewPasado;
    /**
     * Opened in onCreateView and closed in onDestroyView; clientGiftCard is read from this
     * instance.
     */
    private Realm myRealm;
    private CreditCard creditCardEntry;


    /**
     * Passes this fragment as the listener, so the dialog's result comes back through
     * onAddCreditCard(GiftCardCreditCard).
     */
    @OnClick(R.id.add_card_button)
    void onAddCreditCard() {
        DialogAddCreditCard newFragment = new DialogAddCreditCard(this);
        newFragment.show(getChildFragmentManager(), "AddCreditCard");
    }


    /**
     * Callback that opens the same add-card dialog as the add button.
     */
    @Override
    public void onShowAddCreditCard() {
        DialogAddCreditCard newFragment = new DialogAddCreditCard(this);
        newFragment.show(getChildFragmentManager(), "AddCreditCard");
    }

    /**
     * Builds the VisaNet configuration and starts the payment activity; the outcome returns to
     * onActivityResult under REQUEST_CODE_PAYMENT.
     */
    @Override
    public void onShowForm() {

        // The int amount is widened to double for the payment context, e.g. 50 becomes 50.0.
        final double amount = mParamAmount;
        // Time of day as six digits, e.g. 14:05:09 gives "140509".
        final String transactionId = new SimpleDateFormat("HHmmss").format(new Date());
        final String externalTransactionId = "pe.com.priririo.giftcardexpress";

        VisaNetConfigurationContext ctx = new VisaNetConfigurationContext();

        // Merchant and endpoint settings come from string resources, and the customer's name and
        // email come from StorageUtil.
        ctx.setMerchantId(getActivity().getResources().getString(R.string.merchantId));
        ctx.setAccessKeyId(getActivity().getResources().getString(R.string.accessKeyId));
        ctx.setSecretAccess(getContext().getResources().getString(R.string.SecretAccessKey));
        ctx.setEndPointURL(getActivity().getResources().getString(R.string.apidev));
        ctx.getMerchantDefinedData().put("field3", "movil");
        ctx.getMerchantDefinedData().put("field91", getContext().getResources().getString(R.string.merchantId));
        ctx.getMerchantDefinedData().put("field92", "GIFT CARD");
        ctx.setCustomerFirstName(StorageUtil.getKeyFirstNamey(getContext()));
        ctx.setCustomerLastName(StorageUtil.getKeyLastName(getContext()));
        ctx.setCustomerEmail(StorageUtil.getKeyEmail(getContext()));

        ctx.setCurrency(VisaNetConfigurationContext.VisaNetCurrency.PEN);
        ctx.setLanguage(VisaNetConfigurationContext.VisaNetLanguage.SPANISH);
        ctx.setAmount(amount);
        ctx.setTransactionId(transactionId);
        ctx.setExternalTransactionId(externalTransactionId);
        ctx.setTesting(true);

        Intent intent = new Intent(getActivity(), VisaNetPaymentActivity.class);
        // The context is keyed by its class's canonical name; onActivityResult reads the returned
        // VisaNetPaymentInfo under the same key.
        intent.putExtra(VisaNetConfigurationContext.class.getCanonicalName(), ctx);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }


    /**
     * A tap reopens the terms dialog, whose accept or decline callback then sets the checkbox
     * state.
     */
    @OnClick(R.id.check_terms)
    void onCheckTerms() {
        dialogTerms.show(getChildFragmentManager(), "Terminos y condiciones");
    }

    /**
     * Checks run in order: terms first, then a card id above zero. A logged-in user sends the
     * picked id, while a guest sends the fixed id 1. For example, a guest with creditCardId -1
     * only gets a toast.
     */
    @OnClick(R.id.btn_pay)
    void onNext() {
        if (!mCb_terms.isChecked()) {
            mCb_terms.setError("Debe estar de acuerdo con los terminos.");
            Utils.toast(getContext(), "Debe estar de acuerdo con los terminos y condiciones.");
        } else {
            if (StorageUtil.isUserLogged(getContext())) {
                if (creditCardId > 0)
                    mListener.sendDedicationFragment(creditCardId);
                else
                    Utils.toast(getContext(), "Seleccione una tarjeta de credito.");
            } else {
                if (creditCardId > 0)
                    mListener.sendDedicationFragment(1);
                else
                    Utils.toast(getContext(), "Debe ingresar un metodo de pago.");
            }
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; values
     * arrive through newInstance instead.
     */
    public PickCreditCardFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is the gift card name and param2 the amount as text, e.g. newInstance("Cumple",
     * "50").
     */
    public static PickCreditCardFragment newInstance(String param1, String param2) {
        PickCreditCardFragment fragment = new PickCreditCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, 0 and null.
        if (getArguments() != null) {
            // the amount is stored as a string by newInstance
            try {
                mParamAmount = Integer.parseInt(getArguments().getString(ARG_PARAM2));
            } catch (NumberFormatException e) {
                // Non-integer text such as "25.50", or a null string, makes parseInt throw, so the
                // amount falls back to 0.
                mParamAmount = 0;
            }
            mParamGcName = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_credit_card, container, false);
        ButterKnife.bind(this, view);

        // Realm must be initialised before getDefaultInstance; the instance is closed in
        // onDestroyView.
        Realm.init(getContext());
        myRealm = Realm.getDefaultInstance();
        RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
        // Only the first stored ClientGiftCard is used; with none stored, the view keeps its
        // layout background.
        if (clientGiftCardRealmResults.size() > 0) {
            clientGiftCard = clientGiftCardRealmResults.get(0);
            // Default so that ids outside 1 to 5 still get an image, e.g. card_id 7 shows
            // giftcard1 while 5 shows supergif.
            int drawable = R.drawable.giftcard1;
            Log.d("pickCreditCard", "" + clientGiftCard.getCard_id());

            switch (clientGiftCard.getCard_id()) {
                case 1:
                    drawable = R.drawable.giftcard1;
                    break;
                case 2:
                    drawable = R.drawable.giftcard2;
                    break;
                case 3:
                    drawable = R.drawable.giftcard3;
                    break;
                case 4:
                    drawable = R.drawable.giftcard4;
                    break;
                case 5:
                    drawable = R.drawable.supergif;
                    break;
            }
            giftcardview.setBackground(getActivity().getResources().getDrawable(drawable));
        }


        // Shown as plain integer text, e.g. 50 becomes "50".
        mTv_amount.setText(mParamAmount + "");
        mTv_GcName.setText(mParamGcName);
        // Created before getCreditCards so the response has a list to fill.
        giftCardCreditCards = new ArrayList<>();
        if (StorageUtil.isUserLogged(getContext())) {
            getCreditCards();
        } else {
            mLinear_noPayMethod.setVisibility(View.VISIBLE);
            cardList.setVisibility(View.GONE);
        }

        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // highlight the picked card and reset the previously picked one
               if(viewPasado != null){
                   // Restores the previous row, then highlights the tapped one; elevation is only
                   // set from Lollipop on because setElevation exists from API 21.
                   viewPasado.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
                   view.setBackgroundColor(getContext().getResources().getColor(R.color.background_app));
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                       view.setElevation(1);
                       viewPasado.setElevation(0);
                   }
                   viewPasado = view;
                }else {
                   view.setBackgroundColor(getContext().getResources().getColor(R.color.background_app));
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                       view.setElevation(1);
                   }
                   viewPasado = view;
               }

                // Uses the same index into giftCardCreditCards that the adapter displays.
                creditCardId = giftCardCreditCards.get(position).getId();

                // Repeats onNext's checks, so tapping a card with the terms accepted moves on at
                // once.
                if (!mCb_terms.isChecked()) {
                    mCb_terms.setError("Debe estar de acuerdo con los terminos.");
                    Utils.toast(getContext(), "Debe estar de acuerdo con los terminos y condiciones.");
                } else {
                    if (StorageUtil.isUserLogged(getContext())) {
                        if (creditCardId > 0)
                            mListener.sendDedicationFragment(creditCardId);
                        else
                            Utils.toast(getContext(), "Seleccione una tarjeta de credito.");
                    } else {
                        if (creditCardId > 0)
                            mListener.sendDedicationFragment(1);
                        else
                            Utils.toast(getContext(), "Debe ingresar un metodo de pago.");
                    }
                }
            }
        });
        // Shown each time the view is created; its callbacks set the terms checkbox.
        dialogTerms = new DialogTerms(this);
        dialogTerms.show(getChildFragmentManager(), "Terminos y condiciones");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SendGiftCardPresenter, or attaching fails with a
        // RuntimeException.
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
        // Closes the Realm opened in onCreateView once the views go away.
        myRealm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        mListener = null;
    }

    /**
     * Posts with the API token in the query and no body. It expects status plus
     * data.lst_credit_card, an array of {id, number}. A non-success status toasts the server
     * message, malformed JSON shows the connection error, and an empty array shows the
     * no-pay-method panel.
     */
    private void getCreditCards() {
        showProgressBar();
        String url = "https://service.example/api/v1" + getActivity().getResources().getString(R.string.get_credit_cards) + "?token=" + StorageUtil.getKeyApiToken(getContext());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressBar();
                Log.d("getCreditCards", response.toString());
                try {
                    if ("success".equals(response.getString("status"))) {
                        JSONArray data = response.getJSONObject("data").getJSONArray("lst_credit_card");

                        if (data.length() > 0) {
                            // Cleared before refilling so a refetch, e.g. after adding a card,
                            // does not duplicate entries.
                            giftCardCreditCards.clear();

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                GiftCardCreditCard giftCardCreditCard = new GiftCardCreditCard();
                                // optInt yields 0 when id is missing, which the checks treat as no
                                // card selected.
                                giftCardCreditCard.setId(jsonObject.optInt("id"));
                                giftCardCreditCard.setNumber(jsonObject.optString("number"));
                                giftCardCreditCards.add(giftCardCreditCard);
                            }
                            showCreditCards(giftCardCreditCards);
                        } else {
                            showNoPayMethod();
                        }
                    } else {
                        Utils.toast(getContext(), response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNetworkError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                showNetworkError();
                Log.e("Error", error.toString());
            }
        });

        // 20-second timeout with zero retries, so a timed-out POST is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(getContext()).getRequestQueue().add(request);
    }

    private void showNetworkError() {
        Utils.toast(getContext(), "Erro de conexión vuelva a intentarlo");
    }

    private void showNoPayMethod() {
        cardList.setVisibility(View.GONE);
        mLinear_noPayMethod.setVisibility(View.VISIBLE);
    }

    private void showCreditCards(ArrayList<GiftCardCreditCard> giftCardCreditCards) {
        cardList.setVisibility(View.VISIBLE);
        mLinear_noPayMethod.setVisibility(View.GONE);
        creditCardAdapter = new CreditCardAdapter(getContext(), giftCardCreditCards);
        cardList.setAdapter(creditCardAdapter);
    }

    private void hideProgressBar() {
        // Expects showProgressBar to have run first, since progressDialog is only assigned there.
        progressDialog.dismiss();
    }

    private void showProgressBar() {
        progressDialog = Utils.showProgressDialog(getContext(), "Por favor espere...");
    }

    /**
     * A logged-in user's card is posted to the server and the list is reloaded on success; a
     * guest's card goes straight to the presenter without any server call.
     */
    @Override
    public void onAddCreditCard(GiftCardCreditCard giftCardCreditCard) {
        if (StorageUtil.isUserLogged(getContext())) {
            showProgressBar();
            String url = "https://service.example/api/v1" + getContext().getResources().getString(R.string.add_credit_card) + "?token=" + StorageUtil.getKeyApiToken(getContext());

            // The token is sent both in the query string and in the body.
            JSONObject parametro = new JSONObject();
            try {
                parametro.put("token", StorageUtil.getKeyApiToken(getContext()));
                parametro.put("name", giftCardCreditCard.getOwner());
                parametro.put("number", giftCardCreditCard.getNumber());
                parametro.put("security_code", giftCardCreditCard.getCode());
                parametro.put("expiration_date", giftCardCreditCard.getExpDate());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parametro, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideProgressBar();
                    if (getActivity() == null) {
                        return; // the screen was left before the reply
                    }
                    Log.d("addCreditCard", response.toString());
                    try {
                        // Refetching makes the newly added card appear in the list.
                        if ("success".equals(response.getString("status"))) {
                            getCreditCards();
                        } else {
                            // On failure the user sees both the generic connection toast and the
                            // server's message.
                            showNetworkError();
                            Utils.toast(getContext(), response.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    showNetworkError();
                    Log.e("Error", error.toString());
                }
            });

            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            NetworkManager.getInstance(getContext()).getRequestQueue().add(request);
        } else {
            mListener.sendDedicationFragment(giftCardCreditCard);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PAYMENT) {
            // On success the action description is toasted and creditCardId becomes 1, so the next
            // pay tap passes the guest check in onNext.
            if (resultCode == Activity.RESULT_OK) {
                VisaNetPaymentInfo info = (VisaNetPaymentInfo) data.getSerializableExtra(VisaNetConfigurationContext.class.getCanonicalName());
                Log.i("VisaNetDebug", "Status: " + info.getPaymentStatus() + " hasCode: " + info.hashCode() + " RESPUESTA: " + (String) info.getData().get("RESPUESTA"));
                Log.i("VisaNetDebug", "Payment Information received from VisaNet" + info.getTransactionId());
                Log.i("VisaNetDebug", "The user paid" + info.getTransactionId());
                Utils.toast(getContext(), (String) info.getData().get("DSC_COD_ACCION"));
                creditCardId = 1;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("VisaNetDebug", "The user canceled.");
                if (data != null) {
                    VisaNetPaymentInfo info = (VisaNetPaymentInfo) data.getSerializableExtra(VisaNetConfigurationContext.class.getCanonicalName());
                    if (info != null) {
                        Log.d("VisaNetPaymentInfo", info.toString());
                        Utils.toast(getContext(), (String) info.getData().get("DSC_COD_ACCION"));
                    } else {
                        Utils.toast(getContext(), "Error");
                    }
                }
            }
        }
    }

    /**
     * Accepting the terms checks the box that onNext requires.
     */
    @Override
    public void onAccepTerms() {
        mCb_terms.setChecked(true);
    }

    /**
     * Declining unchecks the box, so onNext and list taps stop at the terms toast.
     */
    @Override
    public void onDeclineTerms() {
        mCb_terms.setChecked(false);
    }
}
