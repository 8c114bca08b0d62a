/*
 * Shows a contact page that has no behaviour of its own: the fragment inflates its layout and adds
 * no listeners or data.
 */
package pe.com.priririo.giftcardexpress.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pe.com.priririo.giftcardexpress.R;

/**
 * The contact page.
 */
public class ContactFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
