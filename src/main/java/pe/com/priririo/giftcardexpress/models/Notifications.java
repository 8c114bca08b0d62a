package pe.com.priririo.giftcardexpress.models;

/**
 * Plain object for one notification as the server sends it. MainActivity stores each one as a
 * RealmNotification.
 */
public class Notifications {

    private int id;
    private String description;
    private String date;

    public Notifications(int id, String description, String date) {
        this.id = id;
        this.description = description;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
