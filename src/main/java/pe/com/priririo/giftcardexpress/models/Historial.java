/*
 * Plain record with an id, an amount, two date strings, a shop name, a receiver email and a photo
 * URL. It does not extend RealmObject, so unlike the other models here it is not stored by Realm.
 */
package pe.com.priririo.giftcardexpress.models;

public class Historial {

    private int id;
    private int amount;
    /**
     * Both dates are kept as the strings given; nothing here parses or checks their format.
     */
    private String sendDate;
    private String overDate;
    private String shopName;
    private String emailReceiver;
    private String photo_url;

    public Historial() {
    }

    /**
     * Leaves photo_url null; it has to be set through setPhoto_url.
     */
    public Historial(int id, int amount, String sendDate, String overDate, String shopName, String emailReceiver) {
        this.id = id;
        this.amount = amount;
        this.sendDate = sendDate;
        this.overDate = overDate;
        this.shopName = shopName;
        this.emailReceiver = emailReceiver;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getEmailReceiver() {
        return emailReceiver;
    }

    public void setEmailReceiver(String emailReceiver) {
        this.emailReceiver = emailReceiver;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
