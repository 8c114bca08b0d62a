/*
 * Declares a getter and setter pair, using the realmGet$ and realmSet$ prefixes, for each of
 * twelve fields of a category record, for Realm's proxy of that model to implement.
 */
package io.realm;

public interface CategorieRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$photo();
    public String realmGet$photo_check();
    public String realmGet$photo_url();
    public String realmGet$name();
    public String realmGet$descripcion();
    public int realmGet$imgDraw();
    public int realmGet$imgDrawSelected();
    /**
     * checked is typed boolean here, while the image fields come in two forms: int drawable values
     * and String paths or URLs.
     */
    public boolean realmGet$checked();
    public String realmGet$img();
    public int realmGet$imgDrawInto();
    public String realmGet$photo_check_url();
    public void realmSet$id(int value);
    public void realmSet$photo(String value);
    public void realmSet$photo_check(String value);
    public void realmSet$photo_url(String value);
    public void realmSet$name(String value);
    public void realmSet$descripcion(String value);
    public void realmSet$imgDraw(int value);
    public void realmSet$imgDrawSelected(int value);
    public void realmSet$checked(boolean value);
    public void realmSet$img(String value);
    public void realmSet$imgDrawInto(int value);
    public void realmSet$photo_check_url(String value);
}
