/*
 * Builds a two-button alert whose buttons call back into the listener given to the constructor.
 * Each callback passes the dialog fragment itself, so the listener can tell which dialog fired or
 * dismiss it. The listener is the only state the dialog keeps, and it is set only by the
 * constructor.
 */
package pe.com.priririo.giftcardexpress.editprofile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks where the profile picture comes from: the camera (positive) or the gallery (negative).
 */
public class DialogPickPhoto extends DialogFragment {

    /**
     * This receives both button clicks and is the only link from the dialog back to its caller.
     */
    private DialogClickEvent mListener;

    public interface DialogClickEvent {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    public DialogPickPhoto(DialogClickEvent listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Foto de perfil")
                .setPositiveButton("Cámara", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The callback passes the DialogFragment rather than the DialogInterface,
                        // so the listener gets the object it can dismiss or query.
                        mListener.onDialogPositiveClick(DialogPickPhoto.this);
                    }
                })
                .setNegativeButton("Galería", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.onDialogNegativeClick(DialogPickPhoto.this);
                    }
                })
                .create();
    }
}
