/*
 * Realm-stored gift card order that carries both the gift details and the paying card's details
 * for one purchase. MainPresenterImpl.saveGiftCard reads it field by field to build the purchase
 * request body. The eleven-argument constructor fills only the gift part, so the payer fields must
 * be set through setters before the object is sent.
 */
package pe.com.priririo.giftcardexpress.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ClientGiftCard extends RealmObject {

    /**
     * Primary key; Realm requires it to be unique among stored ClientGiftCard rows.
     */
    @PrimaryKey
    private int id;
    private int card_id;
    private int store_id;
    private int local_id;
    /**
     * Kept on the model but not included in the request body that saveGiftCard builds.
     */
    private int credit_card_id;
    private String dedicatoria;
    /**
     * Whole number, sent unchanged as the amounts field.
     */
    private int amount;
    /**
     * The send_ fields go out as send_name, send_email and send_phone, while sender_name is sent
     * under its own key.
     */
    private String send_name;
    private String send_email;
    private String send_phone;
    private String sender_name;

    /**
     * first_name and last_name are joined with one space into visa_name_card; cardNumber is sent
     * as visa_pan.
     */
    private String first_name;
    private String last_name;
    private String email;
    private String cardNumber;
    /**
     * saveGiftCard sends this value under the id_transaccion key.
     */
    private String cvv2Code;
    /**
     * The expiration year and month are not sent by saveGiftCard; like every int field, they stay
     * 0 when never set.
     */
    private int expirationYear;
    private int expirationMonth;
    private String numOrder;
    /**
     * Defaults to "0"; saveGiftCard takes the guest flag from StorageUtil's login state rather
     * than from this field.
     */
    private String isGuest = "0";
    /**
     * Sent as remitente_email only when no user is logged in.
     */
    private String sender_email;

    public ClientGiftCard() {

    }

    /**
     * The arguments put sender_name before send_name, the reverse of the field order, so swapping
     * them silently exchanges the two names.
     */
    public ClientGiftCard(int id, int card_id, int store_id, int local_id, int credit_card_id, String dedicatoria, int amount, String sender_name, String send_name, String send_email, String send_phone) {
        this.id = id;
        this.card_id = card_id;
        this.store_id = store_id;
        this.local_id = local_id;
        this.credit_card_id = credit_card_id;
        this.dedicatoria = dedicatoria;
        this.amount = amount;
        this.sender_name = sender_name;
        this.send_name = send_name;
        this.send_email = send_email;
        this.send_phone = send_phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public int getCredit_card_id() {
        return credit_card_id;
    }

    public void setCredit_card_id(int credit_card_id) {
        this.credit_card_id = credit_card_id;
    }

    public String getDedicatoria() {
        return dedicatoria;
    }

    public void setDedicatoria(String dedicatoria) {
        this.dedicatoria = dedicatoria;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getSend_email() {
        return send_email;
    }

    public void setSend_email(String send_email) {
        this.send_email = send_email;
    }

    public String getSend_phone() {
        return send_phone;
    }

    public void setSend_phone(String send_phone) {
        this.send_phone = send_phone;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCvv2Code() {
        return cvv2Code;
    }

    public void setCvv2Code(String cvv2Code) {
        this.cvv2Code = cvv2Code;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(int expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(int expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSender_email() {
        return sender_email;
    }

    public void setSender_email(String sender_email) {
        this.sender_email = sender_email;
    }

    public String getNumOrder() {
        return numOrder;
    }

    public void setNumOrder(String numOrder) {
        this.numOrder = numOrder;
    }
}
