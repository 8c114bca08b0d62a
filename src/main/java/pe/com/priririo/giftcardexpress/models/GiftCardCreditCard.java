/*
 * A mutable bean built with the empty constructor and filled through setters. One instance may
 * carry only the saved-card fields, or only the form and token fields. Unset strings read as null
 * and unset numbers as 0. No field is checked here, and none is derived from another.
 */
package pe.com.priririo.giftcardexpress.models;

/**
 * Plain object for a payment card: the saved card the server lists (id and masked number), or the
 * card typed into the card form with its owner and the VisaNet token fields of its validation.
 */
public class GiftCardCreditCard {

    /**
     * Stays 0 unless setId is called, which is the case for a card that was only typed in.
     */
    private int id;
    /**
     * Holds exactly the text that was set; nothing in this class masks or formats it.
     */
    private String number;
    private String owner;
    private String type;
    private String first_name;
    private String last_name;
    /**
     * The month and year are kept as numbers apart from expDate, and nothing keeps the numeric and
     * string forms in step.
     */
    private int expirationMonth;
    private int expirationYear;
    /**
     * Stored as a String, so any leading zeros survive.
     */
    private String code;
    private String expDate;
    private String email;
    /**
     * The transaction id and the three token fields are only stored and read back here; nothing in
     * this class fills them in.
     */
    private String transactionId;
    private String userTokenId;
    private String userTokenUUID;
    private String cardTokenUUID;

    public GiftCardCreditCard() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }

    public String getUserTokenUUID() {
        return userTokenUUID;
    }

    public void setUserTokenUUID(String userTokenUUID) {
        this.userTokenUUID = userTokenUUID;
    }

    public String getCardTokenUUID() {
        return cardTokenUUID;
    }

    public void setCardTokenUUID(String cardTokenUUID) {
        this.cardTokenUUID = cardTokenUUID;
    }
}
