/*
 * Form screen that collects a cardholder's name, surname, email and card data and passes them to
 * the credit card presenter. On the save click, validateFields checks the text fields and the card
 * form checks the card. Only when both pass is a GiftCardCreditCard filled in and sent to
 * validateCreditCardVisa. The presenter receives this fragment as its view, so progress and the
 * added-card result come back through the view callbacks, and a successful add shows a toast and
 * leaves the screen. onActivityResult reads a VisaNet payment result for request code 101.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;
import pe.com.priririo.giftcardexpress.utils.Utils;
import pe.com.visanet.lib.VisaNetPaymentInfo;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddCreditCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class AddCreditCardFragment extends Fragment implements CreditCardPresenterView {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code compared in onActivityResult to recognise the result of the VisaNet payment
     * screen.
     */
    private static final int REQUEST_CODE_PAYMENT = 101;
    @BindView(R.id.nombre) EditText mEt_nombre;
    @BindView(R.id.apellido) EditText mEt_apellido;
    @BindView(R.id.email) EditText mEt_email;
    @BindView(R.id.credit_card_form) CreditCardForm creditCardForm;

    private CreditCardPresenterImpl mPresenter;
    private ProgressDialog progresDialog;
    private CreditCard creditCardEntry;
    private String mParam1;
    private String mParam2;

    public AddCreditCardFragment() {
        // Required empty public constructor
    }

    /**
     * Wired to the save button by the view binding, so it can only fire after onCreateView has
     * bound the views and created the presenter.
     */
    @OnClick(R.id.guardar)
    void guardar(){
        if (validateFields()){
            GiftCardCreditCard giftCardCreditCard = new GiftCardCreditCard();
            // An invalid card only shows a toast; the text fields have already passed validation
            // at this point.
            if (creditCardForm.isCreditCardValid()){
                creditCardEntry = creditCardForm.getCreditCard();

                // Owner and first name both come from the name field; the type is the name of the
                // card type reported by the card entry library.
                giftCardCreditCard.setOwner(mEt_nombre.getText().toString());
                giftCardCreditCard.setType(creditCardEntry.getCardType().name);

                giftCardCreditCard.setFirst_name(mEt_nombre.getText().toString());
                giftCardCreditCard.setLast_name(mEt_apellido.getText().toString());
                giftCardCreditCard.setExpirationMonth(creditCardEntry.getExpMonth());
                giftCardCreditCard.setExpirationYear(creditCardEntry.getExpYear());
                giftCardCreditCard.setNumber(creditCardEntry.getCardNumber());
                giftCardCreditCard.setCode(creditCardEntry.getSecurityCode());
                giftCardCreditCard.setExpDate(creditCardEntry.getExpDate());
                giftCardCreditCard.setEmail(mEt_email.getText().toString());

                mPresenter.validateCreditCardVisa(giftCardCreditCard);
            }else {
                Utils.toast(getContext(),"Tarjeta de credito invalida");
            }

        }
    }

    /**
     * Checks stop at the first failing field, and only that field gets an error: with the name
     * filled and the surname empty, the surname shows "Rellenar campo" and the email is not
     * checked.
     */
    private boolean validateFields(){
        boolean isValid = false;
        if (mEt_nombre.getText().toString().isEmpty()){
            mEt_nombre.setError("Rellenar campo");
        } else if (mEt_apellido.getText().toString().isEmpty()){
            mEt_apellido.setError("Rellenar campo");
        } else if (mEt_email.getText().toString().isEmpty()){
            mEt_email.setError("Rellenar campo");
        } else if (!Utils.validateEmail(mEt_email.getText().toString())){
            mEt_email.setError("Email invalido");
        } else{
            isValid = true;
        }
        return isValid;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddCreditCardFragment.
     */
    public static AddCreditCardFragment newInstance(String param1, String param2) {
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_credit_card, container, false);
        // The presenter is created before binding, with this fragment as its view; each newly
        // created view gets a new presenter.
        mPresenter = new CreditCardPresenterImpl(getContext(), this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showProgressBar() {
        // The dialog is stored so hideProgressBar can dismiss it, so a hide call requires an
        // earlier show.
        progresDialog = Utils.showProgressDialog(getContext(), "Registrando tarjeta de credito");
    }

    @Override
    public void hideProgressBar() {
        progresDialog.dismiss();
    }

    @Override
    public void showCreditCards(ArrayList<GiftCardCreditCard> giftCardCreditCards) {

    }

    @Override
    public void creditCardAdded(GiftCardCreditCard giftCardCreditCard) {
        Utils.toast(getContext(), "Tarjeta de credito agregada");
        // Acts like the back key, leaving the form once the card is saved.
        getActivity().onBackPressed();
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showNoPayMethod() {

    }

    @Override
    public void creditCardDeleted(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored. For a payment, RESULT_OK carries a
        // VisaNetPaymentInfo under the extra key shown, and its transaction id is shown in a toast
        // and logged; a cancel is only logged.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                VisaNetPaymentInfo returnPaymentInfo = (VisaNetPaymentInfo) data.getSerializableExtra("pe.com.visanet.lib.VisaNetConfigurationContext");
                Toast.makeText(getActivity(),"Payment Information received from VisaNet" + returnPaymentInfo.getTransactionId(), Toast.LENGTH_LONG).show();
                Log.i("VisaDebug", "The user paid" + returnPaymentInfo.getTransactionId());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("VisaDebug", "The user canceled.");
            }
        }
    }
}
