/*
 * The success step of the send flow. Each time its view is created, it shows the operation dialog
 * as a child fragment. The ready button calls the host's OnReadySendGiftCard. The host comes from
 * onAttach and must implement SendGiftCardPresenter.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.dialog.DialogOkOperation;

/**
 * Success screen after a gift card is saved: shows the receipt of the operation, and its button
 * takes the user back to the store tabs.
 */
public class FinalGiftCardFragment extends Fragment {

    private SendGiftCardPresenter mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_final_gift_card, container, false);
        view.findViewById(R.id.ready).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnReadySendGiftCard();
            }
        });
        // Shown from onCreateView, so the dialog appears again whenever the view is created again.
        new DialogOkOperation().show(getChildFragmentManager(), "AUTORIZADA");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
