/*
 * Contract the host activity implements for the send-gift-card steps; PickCreditCardFragment calls
 * only the sendDedicationFragment overloads, with a card id or, for guests, the entered card.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;

public interface SendGiftCardPresenter {
    void pickPayMethod(int amount, String gcCard);
    void OnFormEventReady(String name, String email, String phone_number, String transaction_id);
    void OnDedicationsEvent(String dedication, String sender_name, String sender_email);
    void OnReadySendGiftCard();
    void sendDedicationFragment(GiftCardCreditCard card);
    void sendDedicationFragment(int cardId);
}
