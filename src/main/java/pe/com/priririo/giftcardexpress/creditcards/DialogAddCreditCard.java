/*
 * Shows an alert dialog that collects first name, last name, email and card details. When "Crear"
 * is pressed with valid input, it hands a filled GiftCardCreditCard to a
 * DialogAddCreditCardListener. The listener comes from the constructor or, when the fragment is
 * re-created through the empty constructor, from the parent fragment in onAttach. A missing name
 * or a bad email marks the name field with an error, and an invalid card shows a toast; in either
 * case the listener is not called.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class DialogAddCreditCard extends DialogFragment {

    /**
     * Holds the last card read from the form; it is set only after the form reports a valid card.
     */
    public CreditCard creditCardEntry;
    /**
     * Must be non-null by the time "Crear" passes validation, since it is then called directly.
     */
    private DialogAddCreditCardListener mListener;

    public interface DialogAddCreditCardListener {
        void onAddCreditCard(GiftCardCreditCard giftCardCreditCard);
    }

    /**
     * Needed so the framework can re-create the dialog; onAttach then restores the listener.
     */
    public DialogAddCreditCard(){}

    public DialogAddCreditCard(DialogAddCreditCardListener listener){
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null root because the AlertDialog supplies the container.
        View view = inflater.inflate(R.layout.dialog_add_credit_card, null);

        // Looked up once here and captured as final locals by the button listener.
        final EditText mEt_nombre = (EditText)view.findViewById(R.id.nombre);
        final EditText mEt_apellido = (EditText)view.findViewById(R.id.apellido);
        final EditText mEt_email = (EditText)view.findViewById(R.id.email);
        final CreditCardForm creditCardForm = (CreditCardForm)view.findViewById(R.id.credit_card_form);

        builder.setView(view)
                // Add action buttons
                .setPositiveButton("Crear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // All four checks must hold: three non-empty fields, plus an email that
                        // passes Utils.validateEmail.
                        if(!mEt_nombre.getText().toString().isEmpty() &&
                                !mEt_apellido.getText().toString().isEmpty() &&
                                !mEt_email.getText().toString().isEmpty() &&
                                Utils.validateEmail(mEt_email.getText().toString())){

                            // The card is checked only after the text fields pass.
                            if (creditCardForm.isCreditCardValid()) {

                                GiftCardCreditCard giftCardCreditCard = new GiftCardCreditCard();

                                creditCardEntry = creditCardForm.getCreditCard();

                                // The first-name field fills both owner and first_name.
                                giftCardCreditCard.setOwner(mEt_nombre.getText().toString());
                                // Stored as the card type's name, which addCreditCard sends as
                                // "type".
                                giftCardCreditCard.setType(creditCardEntry.getCardType().name);
                                giftCardCreditCard.setFirst_name(mEt_nombre.getText().toString());
                                giftCardCreditCard.setLast_name(mEt_apellido.getText().toString());
                                // Month and year are kept separately for the validation request,
                                // while expDate goes to the add request.
                                giftCardCreditCard.setExpirationMonth(creditCardEntry.getExpMonth());
                                giftCardCreditCard.setExpirationYear(creditCardEntry.getExpYear());
                                giftCardCreditCard.setNumber(creditCardEntry.getCardNumber());
                                giftCardCreditCard.setCode(creditCardEntry.getSecurityCode());
                                giftCardCreditCard.setExpDate(creditCardEntry.getExpDate());
                                giftCardCreditCard.setEmail(mEt_email.getText().toString());

                                mListener.onAddCreditCard(giftCardCreditCard);

                            } else {
                                Utils.toast(getContext(), "Tarjeta de credito invalida.");
                            }

                        }else{
                            // The error goes on the name field even when only the last name or the
                            // email is at fault.
                            mEt_nombre.setError("Campo requerido.");
                        }

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Re-created after a rotation through the empty constructor: the listener is the host fragment.
        if (mListener == null && getParentFragment() instanceof DialogAddCreditCardListener) {
            // A listener given to the constructor takes precedence; the parent fragment is used
            // only when none was given.
            mListener = (DialogAddCreditCardListener) getParentFragment();
        }
    }

}
