/*
 * Feeds a list widget with saved credit cards, one row per GiftCardCreditCard in the caller's
 * list. The constructor used decides the row. Without a presenter, each row only shows the card
 * number. With a presenter, each row also has a delete control that asks for confirmation in a
 * dialog and then hands the card and its position to the presenter. The adapter stores the
 * caller's list reference, not a copy.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.creditcards.CreditCardPresenter;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;

public class CreditCardAdapter extends BaseAdapter{
    /**
     * Public and shared with the caller; getCount, getItem and getItemId all read it, so it must
     * not be null.
     */
    public ArrayList<GiftCardCreditCard> giftCardCreditCards;
    private Context context;
    /**
     * Null when the two-argument constructor is used; getView checks it to pick the row layout and
     * to decide whether to wire deletion.
     */
    private CreditCardPresenter mPresenter;

    public CreditCardAdapter(Context context, ArrayList<GiftCardCreditCard> giftCardCreditCards) {
        this.context = context;
        this.giftCardCreditCards = giftCardCreditCards;
    }

    public CreditCardAdapter(Context context, ArrayList<GiftCardCreditCard> giftCardCreditCards, CreditCardPresenter mPresenter) {
        this.context = context;
        this.giftCardCreditCards = giftCardCreditCards;
        this.mPresenter = mPresenter;
    }

    @Override
    public int getCount() {
        return giftCardCreditCards.size();
    }

    @Override
    public Object getItem(int position) {
        return giftCardCreditCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the card's own id, not its position in the list.
        return giftCardCreditCards.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a presenter the row offers deletion; otherwise it is a plain pick row
        final View view;
        if (mPresenter != null)
           view  = inflater.inflate(R.layout.row_creditcard, parent, false);
        else
            view  = inflater.inflate(R.layout.row_pick_credit_card, parent, false);

        TextView creditCardNumber = (TextView) view.findViewById(R.id.number);
        // Prefixing an empty string makes the value text whatever type getNumber returns, so an
        // int would not be taken by setText as a resource id.
        creditCardNumber.setText(""+giftCardCreditCards.get(position).getNumber());
        if (mPresenter != null) {
            TextView deletecreditcard = (TextView) view.findViewById(R.id.deletecreditcard);
            deletecreditcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Eliminar tarjeta de credito");
                    builder.setMessage("¿Estas seguro que deseas eliminar esta tarjeta de credito?");

                    builder.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // position was captured when the row was built, so the presenter
                            // receives the card at that index at the time of the click.
                            mPresenter.deleteCreditCard(giftCardCreditCards.get(position), position);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }

        return view;
    }
}
