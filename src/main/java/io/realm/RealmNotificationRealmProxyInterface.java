/*
 * Declares Realm accessors for a notification record's int id and its description text.
 */
package io.realm;

public interface RealmNotificationRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$descripcion();
    public void realmSet$id(int value);
    public void realmSet$descripcion(String value);
}
