/*
 * Builds an AlertDialog with the terms text from resources and two buttons. Each button calls its
 * method on the listener only when a listener was passed in, and the dialog closes either way.
 */
package pe.com.priririo.giftcardexpress.terms;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import pe.com.priririo.giftcardexpress.R;

/**
 * The terms and conditions, with accept and decline. The listener, when given, hears the choice.
 */
public class DialogTerms extends DialogFragment {

    /**
     * Set only by the second constructor. It stays null with the no-argument one, and then neither
     * button reports the choice.
     */
    private DialogTermsListener mListener;

    public interface DialogTermsListener {
        void onAccepTerms();

        void onDeclineTerms();
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public DialogTerms() {
    }

    public DialogTerms(DialogTermsListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Términos y condiciones")
                .setMessage(R.string.terms_text)
                .setPositiveButton("Acepto", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mListener != null) {
                            mListener.onAccepTerms();
                        }
                    }
                })
                .setNegativeButton("No acepto", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mListener != null) {
                            mListener.onDeclineTerms();
                        }
                    }
                })
                .create();
    }
}
