/*
 * Every field is set by the constructor, and only schedule can change afterwards. The category,
 * store, photo and photo_url fields have no getters, so only id, name, description, address and
 * schedule can be read back.
 */
package pe.com.priririo.giftcardexpress.models;

/**
 * Plain object for one local (branch) of a store.
 */
public class Local {

    private int id;
    private int categorie_id;
    private int store_id;
    private String name;
    private String description;
    private String photo;
    private String photo_url;
    private String address;
    private String schedule;

    /**
     * The arguments are positional and the first three are adjacent ints (id, categorie_id,
     * store_id), so swapping two of them at a call site still compiles.
     */
    public Local(int id, int categorie_id, int store_id, String name, String description, String photo, String photo_url, String address, String schedule) {
        this.id = id;
        this.categorie_id = categorie_id;
        this.store_id = store_id;
        this.name = name;
        this.description = description;
        this.photo = photo;
        this.photo_url = photo_url;
        this.address = address;
        this.schedule = schedule;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getSchedule() {
        return schedule;
    }

    /**
     * The only setter, so a Local's schedule can be replaced after the object is built.
     */
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
}
