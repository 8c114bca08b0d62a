/*
 * Collects the last text inputs of the send flow: the dedication, the sender's name and the
 * sender's email. The host activity must implement SendGiftCardPresenter, which onAttach stores
 * and onDetach clears. The next button can therefore reach the host only while the fragment is
 * attached.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * The dedication of the gift card with the sender's name and email. "Next" hands them to the host
 * once each is filled in and the email is valid.
 */
public class DedicationFragment extends Fragment {

    private SendGiftCardPresenter mListener;
    private EditText mEt_dedication;
    private EditText mEt_senderName;
    private EditText mEt_senderEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dedication, container, false);
        mEt_dedication = view.findViewById(R.id.dedication);
        mEt_senderName = view.findViewById(R.id.sender_name);
        mEt_senderEmail = view.findViewById(R.id.sender_email);
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    // The texts are passed as typed, without trimming, so a name made only of
                    // spaces passes validation.
                    mListener.OnDedicationsEvent(mEt_dedication.getText().toString(),
                            mEt_senderName.getText().toString(),
                            mEt_senderEmail.getText().toString());
                }
            }
        });
        return view;
    }

    /**
     * Marks only the first problem, in the order dedication, name, email, email format.
     */
    private boolean validateForm() {
        if (mEt_dedication.getText().toString().isEmpty()) {
            mEt_dedication.setError("Debe escribir una dedicatoria");
        } else if (mEt_senderName.getText().toString().isEmpty()) {
            mEt_senderName.setError("Debe incluir su nombre");
        } else if (mEt_senderEmail.getText().toString().isEmpty()) {
            mEt_senderEmail.setError("Debe incluir su correo electronico");
        } else if (!Utils.validateEmail(mEt_senderEmail.getText().toString())) {
            mEt_senderEmail.setError("Correo invalido.");
        } else {
            // Reached only when all four checks pass. Every other branch marks one field and falls
            // through to false.
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, not on the first tap, when the host does not implement the
        // interface.
        if (context instanceof SendGiftCardPresenter) {
            mListener = (SendGiftCardPresenter) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SendGiftCardPresenter");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
