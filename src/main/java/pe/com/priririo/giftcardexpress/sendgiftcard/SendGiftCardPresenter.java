package pe.com.priririo.giftcardexpress.sendgiftcard;

import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;

public interface SendGiftCardPresenter {
    void pickPayMethod(int amount, String gcCard);
    void OnFormEventReady(String name, String nit, String postalCode, String address);
    void OnDedicationsEvent(String to,String from,String message);
    void OnReadySendGiftCard();
    void sendDedicationFragment(GiftCardCreditCard card);
    void sendDedicationFragment(int cardId);
}
