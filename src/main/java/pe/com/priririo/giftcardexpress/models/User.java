/*
 * A mutable bean filled through setters after the empty constructor. fbAccessToken has a setter
 * but no getter, so it can be stored on the object but not read back. The name is kept both as
 * first and last name and as full_name, and nothing here keeps those consistent.
 */
package pe.com.priririo.giftcardexpress.models;

/**
 * Plain object for the logged-in user, filled from the server's replies and kept through
 * StorageUtil.
 */
public class User {

    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String fbId;
    private String email;
    private String first_name;
    private String last_name;
    private String full_name;
    private String avatar_url;
    /**
     * HistorialFragment reads its token from StorageUtil, not from a User instance, so changing
     * this field alone does not change what that request sends.
     */
    private String apiToken;
    private String phone_number;
    private String fbAccessToken;

    public User() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    /**
     * This is the only setter without a matching getter, so the value cannot be read back through
     * this class.
     */
    public void setFbAccessToken(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
    }
}
