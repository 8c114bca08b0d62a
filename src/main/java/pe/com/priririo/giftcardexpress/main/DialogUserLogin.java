/*
 * Builds a two-button alert for guests. The positive button casts the host activity to
 * MainPresenterView and calls showDialogLogin, and the negative button only closes the alert. The
 * host activity must implement MainPresenterView, otherwise the cast fails when the button is
 * clicked.
 */
package pe.com.priririo.giftcardexpress.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Tells a guest that this option needs a login. Accepting opens the login screen through the
 * host's showDialogLogin.
 */
public class DialogUserLogin extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Inicie sesión")
                .setMessage("Debe iniciar sesión para usar esta opción.")
                .setPositiveButton("Iniciar sesión", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainPresenterView) getActivity()).showDialogLogin();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .create();
    }
}
