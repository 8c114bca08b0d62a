/*
 * Shows a two-button choice between adding a credit card and opening a payment form, and forwards
 * the choice to an OnPickPayMethod. The callback comes from the constructor or, when the dialog is
 * re-created through the empty constructor, from the parent fragment in onAttach.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class DialogAddPayMethod extends DialogFragment {

    /**
     * Must be set before either button is pressed, since both clicks call it directly.
     */
    private OnPickPayMethod onPickPayMethod;

    public DialogAddPayMethod(){}

    public DialogAddPayMethod(OnPickPayMethod onPickPayMethod){
        this.onPickPayMethod = onPickPayMethod;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The positive button leads to card entry and the negative one to the form; AlertDialog
        // dismisses itself after either click.
        builder.setMessage("Seleccionar metodo de pago")
                .setPositiveButton("Agregar tarjeta de credito", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        onPickPayMethod.onShowAddCreditCard();

                    }
                })
                .setNegativeButton("Formulario de pago", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        onPickPayMethod.onShowForm();

                    }
                });

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Re-created after a rotation through the empty constructor: the listener is the host fragment.
        if (onPickPayMethod == null && getParentFragment() instanceof OnPickPayMethod) {
            onPickPayMethod = (OnPickPayMethod) getParentFragment();
        }
    }

    /**
     * Implemented by the host to react to the user's pick.
     */
    public interface OnPickPayMethod {
        void onShowAddCreditCard();
        void onShowForm();
    }
}
