/*
 * Shows an "approved purchase" dialog filled from local Realm storage. onCreateDialog binds the
 * layout's views, then opens a Realm that stays open until onDestroy. It reads the first stored
 * ClientGiftCard and writes its holder, order number, card number, amount and the current time
 * into the views, then logs the card's remaining fields. The terms view opens a DialogTerms on
 * top, and the single button dismisses the fragment.
 */
package pe.com.priririo.giftcardexpress.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.terms.DialogTerms;

public class DialogOkOperation extends DialogFragment {

    /**
     * The bound fields are package-private so that DialogOkOperation_ViewBinding, in the same
     * package, can assign them.
     */
    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.importe)
    TextView importe;

    @BindView(R.id.date_time)
    TextView date_time;

    @BindView(R.id.number_tdc)
    TextView number_tdc;

    @BindView(R.id.owner_tdc)
    TextView owner;

    @BindView(R.id.num_order)
    TextView num_order;

    @BindView(R.id.terminos)
    TextView terminos;


    /**
     * Opened by onCreateDialog and closed when the dialog fragment is destroyed.
     */
    private Realm myRealm;
    private DialogTerms dialogTerms;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogo = inflater.inflate(R.layout.dialog_operacion_autorizada, null);
        // Has to run before any bound field is touched, because until then every view field is
        // null.
        ButterKnife.bind(this, dialogo);
        myRealm = Realm.getDefaultInstance();

        RealmResults<ClientGiftCard> clientGiftCards = myRealm.where(ClientGiftCard.class).findAll();
        // When no gift card is stored, the views keep their layout text and nothing is logged.
        if (clientGiftCards.size() > 0) {
            // findAll requests no sort order, so which stored card is shown depends on the order
            // Realm returns.
            ClientGiftCard giftCard = clientGiftCards.get(0);
            owner.setText("Tarjetahabiente: " + giftCard.getFirst_name() + " " + giftCard.getLast_name());
            num_order.setText("Numero de Orden: " + giftCard.getNumOrder());
            Date d = new Date();
            number_tdc.setText("Tarjeta de Credito: " + giftCard.getCardNumber());
            // SS is the millisecond field padded to at least two digits: 7 ms prints as "07" and
            // 123 ms as "123".
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
            date_time.setText("Fecha: " + format.format(d));
            // The amount is concatenated as-is, with no currency or decimal formatting.
            importe.setText("Importe: s/ " +giftCard.getAmount() );
            description.setText("Descripción: Compra de GiftCard");

            Log.i("ClientGiftCard", "getId: " + giftCard.getId());
            Log.i("ClientGiftCard", "getCard_id: " + giftCard.getCard_id());
            Log.i("ClientGiftCard", "getLocal_id: " + giftCard.getLocal_id());
            Log.i("ClientGiftCard", "getCredit_card_id: " + giftCard.getCredit_card_id());
            Log.i("ClientGiftCard", "getDedicatoria: " + giftCard.getDedicatoria());
            Log.i("ClientGiftCard", "getSender_name: " + giftCard.getSender_name());
            Log.i("ClientGiftCard", "getSend_name: " + giftCard.getSend_name());
            Log.i("ClientGiftCard", "getSend_email: " + giftCard.getSend_email());
            Log.i("ClientGiftCard", "getSend_phone: " + giftCard.getSend_phone());
            Log.i("ClientGiftCard", "getIsGuest: " + giftCard.getIsGuest());

        }
        // Each tap builds a new DialogTerms and overwrites the field, so the field only refers to
        // the latest one.
        terminos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTerms= new DialogTerms();
                // Uses the activity's fragment manager rather than this fragment's child manager,
                // so the terms dialog is not nested inside this one.
                dialogTerms.show(getActivity().getSupportFragmentManager(),"Terminos y condiciones");
            }
        });

        // Set the layout for the dialog
        builder.setView(dialogo)
                // Add action buttons
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        DialogOkOperation.this.dismiss();

                    }
                });
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requires that onCreateDialog has already opened myRealm. That call pairs with
        // Realm.getDefaultInstance there.
        myRealm.close();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only delegates to the superclass.
        super.onDismiss(dialog);
    }
}
