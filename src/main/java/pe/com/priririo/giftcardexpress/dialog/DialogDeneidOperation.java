/*
 * Shows a "rejected operation" dialog. setData stores the order number, cardholder and rejection
 * code. onCreateDialog later inflates the layout and writes those three values, plus the current
 * local date and time, into its text views. It adds a single button that dismisses the fragment.
 * setData has to be called before the dialog is built, otherwise each label ends in "null".
 */
package pe.com.priririo.giftcardexpress.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import pe.com.priririo.giftcardexpress.R;

public class DialogDeneidOperation extends DialogFragment {

    /**
     * Plain fields rather than fragment arguments, so they are not part of the fragment's saved
     * state.
     */
    private String str_numOrder, str_owner, cod_accion;

    public void setData(String numOrder, String owner, String cod) {
        str_numOrder = numOrder;
        str_owner = owner;
        cod_accion = cod;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogo = inflater.inflate(R.layout.dialog_denegada_autorizada, null);
        TextView num_order = (TextView) dialogo.findViewById(R.id.num_order);
        num_order.setText("Numero de operación: " + str_numOrder);
        TextView owner = (TextView) dialogo.findViewById(R.id.owner_tdc);
        owner.setText("Tarjetahabiente: " + str_owner);
        // This local TextView shadows the field of the same name, which is why the next line reads
        // the stored code through this.cod_accion.
        TextView cod_accion = (TextView) dialogo.findViewById(R.id.cod_accion);
        cod_accion.setText("Motivo de rechazo: " + this.cod_accion);

        TextView date_time = (TextView) dialogo.findViewById(R.id.date_time);
        // Shows minutes but no seconds. The time is taken when the dialog is built, not when the
        // operation happened.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        date_time.setText(format.format(new Date()));

        // Set the layout for the dialog
        builder.setView(dialogo)
                // Add action buttons
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        DialogDeneidOperation.this.dismiss();
                    }
                });
        return builder.create();
    }
}
