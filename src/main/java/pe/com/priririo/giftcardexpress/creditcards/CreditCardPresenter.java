/*
 * Declares the credit-card operations a screen can request: listing, adding, validating with the
 * card processor, and deleting by adapter position.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;

public interface CreditCardPresenter {

    public void getCreditCards();
    public void addCreditCard(GiftCardCreditCard giftCardCreditCard);
    public void validateCreditCardVisa(GiftCardCreditCard giftCardCreditCard);
    public void deleteCreditCard(GiftCardCreditCard giftCardCreditCard, int adapterPosition);

}
