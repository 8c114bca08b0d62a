/*
 * Declares one callback that passes the chosen amount and gift card name onward.
 */
package pe.com.priririo.giftcardexpress.sendgiftcard;

public interface SendGiftCardFragmentInteraction {
        void pickPayMethod(int amount, String gcCard);
}
