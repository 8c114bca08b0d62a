// Stand-in for the credit card entry library's CreditCard (not the real library).
package com.devmarvel.creditcardentry.library;

/** The card entered in a CreditCardForm. */
public class CreditCard {

    private final String cardNumber;
    private final String securityCode;
    private final String expDate;
    private final Integer expMonth;
    private final Integer expYear;
    private final CardType cardType;

    CreditCard(String cardNumber, String securityCode, String expDate, Integer expMonth, Integer expYear,
            CardType cardType) {
        this.cardNumber = cardNumber;
        this.securityCode = securityCode;
        this.expDate = expDate;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cardType = cardType;
    }

    /** Digits only. */
    public String getCardNumber() {
        return cardNumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    /** "MM/YY" as typed. */
    public String getExpDate() {
        return expDate;
    }

    /** 1-12, or null when the expiry is not MM/YY. */
    public Integer getExpMonth() {
        return expMonth;
    }

    /** Four-digit year (2000 + YY), or null when the expiry is not MM/YY. */
    public Integer getExpYear() {
        return expYear;
    }

    public CardType getCardType() {
        return cardType;
    }
}
