package pe.com.priririo.giftcardexpress.models;

/**
 * Plain object for one gift card of a store. type is "standard" for a fixed amount; any other
 * value marks the super gift card, whose amount the user chooses.
 */
public class GiftCard {

    private int id;
    private int store_id;
    private String name;
    private String description;
    private String photo;
    private String photo_url;
    private int amount;
    private String type;

    public GiftCard(int id, int store_id, String name, String description, String photo, String photo_url, int amount) {
        this.id = id;
        this.store_id = store_id;
        this.name = name;
        this.description = description;
        this.photo = photo;
        this.photo_url = photo_url;
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
