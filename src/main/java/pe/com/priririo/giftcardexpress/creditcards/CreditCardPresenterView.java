/*
 * Callbacks the presenter uses to drive the credit-card screen: the progress bar, the list or
 * empty state, errors, and confirmations of added or deleted cards.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;

public interface CreditCardPresenterView {

    public void showProgressBar();
    public void hideProgressBar();
    public void showNoPayMethod();
    public void showCreditCards(ArrayList<GiftCardCreditCard> giftCardCreditCards);
    public void showNetworkError();
    public void creditCardAdded(GiftCardCreditCard giftCardCreditCard);
    public void creditCardDeleted(int adapterPosition);
}
