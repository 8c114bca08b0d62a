/*
 * A mutable bean built empty and filled field by field through setters; any field never set reads
 * as null or 0. country_id, logo and photo have setters but no getters, so callers can only read
 * back the URL forms, logo_url and photo_url. Nothing checks that the related fields agree with
 * each other.
 */
package pe.com.priririo.giftcardexpress.models;

/**
 * Plain object for one store of the list and of the store page.
 */
public class Store {

    /**
     * Stays 0 until setId is called, so 0 means the id was never filled in.
     */
    private int id;
    private int country_id;
    private String name;
    private String description;
    private String logo;
    private String logo_url;
    private String photo;
    private String photo_url;
    private String web;
    private String logo_categorie;

    /**
     * No defaults are applied, so callers must set every field they later read.
     */
    public Store() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getLogo_categorie() {
        return logo_categorie;
    }

    public void setLogo_categorie(String logo_categorie) {
        this.logo_categorie = logo_categorie;
    }
}
