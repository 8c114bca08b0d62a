/*
 * Declares paired realmGet$ and realmSet$ accessors for the twenty-one fields of a stored
 * gift-card record: the store, the amount, buyer and recipient contact details, the paying card's
 * data and an order number. Each field has one getter and one setter of the same type, so a new
 * field needs both.
 */
package io.realm;

public interface ClientGiftCardRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$local_id();
    public int realmGet$store_id();
    /**
     * amount is an int, so no fractional value can be stored in it.
     */
    public int realmGet$amount();
    public String realmGet$email();
    public int realmGet$credit_card_id();
    /**
     * isGuest is typed String, not boolean; this interface fixes no set of accepted values for it.
     */
    public String realmGet$isGuest();
    public String realmGet$dedicatoria();
    public String realmGet$first_name();
    public String realmGet$last_name();
    public String realmGet$send_email();
    public String realmGet$send_name();
    public String realmGet$send_phone();
    public String realmGet$sender_name();
    public String realmGet$sender_email();
    public int realmGet$card_id();
    public String realmGet$cardNumber();
    /**
     * Expiration month and year are separate ints, and nothing here limits their ranges.
     */
    public int realmGet$expirationMonth();
    public int realmGet$expirationYear();
    public String realmGet$cvv2Code();
    public String realmGet$numOrder();
    public void realmSet$id(int value);
    public void realmSet$local_id(int value);
    public void realmSet$store_id(int value);
    public void realmSet$amount(int value);
    public void realmSet$email(String value);
    public void realmSet$credit_card_id(int value);
    public void realmSet$isGuest(String value);
    public void realmSet$dedicatoria(String value);
    public void realmSet$first_name(String value);
    public void realmSet$last_name(String value);
    public void realmSet$send_email(String value);
    public void realmSet$send_name(String value);
    public void realmSet$send_phone(String value);
    public void realmSet$sender_name(String value);
    public void realmSet$sender_email(String value);
    public void realmSet$card_id(int value);
    public void realmSet$cardNumber(String value);
    public void realmSet$expirationMonth(int value);
    public void realmSet$expirationYear(int value);
    public void realmSet$cvv2Code(String value);
    public void realmSet$numOrder(String value);
}
