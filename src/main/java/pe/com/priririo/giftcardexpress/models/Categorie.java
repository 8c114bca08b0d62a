/*
 * Realm-stored category record holding a name, several image values, two photo and URL pairs and a
 * selection flag. The no-argument constructor lets Realm create instances. The five-argument one
 * fills the id, the name and the three int image fields, and leaves the strings null and checked
 * false.
 */
package pe.com.priririo.giftcardexpress.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Categorie extends RealmObject {

    /**
     * Primary key: Realm keeps it unique, so two stored categories cannot share an id.
     */
    @PrimaryKey
    private int id;

    private String name;

    private String img;

    /**
     * Set together with imgDrawInto and imgDrawSelected by the five-argument constructor, in that
     * argument order.
     */
    private int imgDraw;

    private int imgDrawInto;

    private int imgDrawSelected;

    /**
     * Selection flag, false until setChecked is called; as a Realm field it is stored with the
     * other values.
     */
    private boolean checked = false;

    private String descripcion;

    /**
     * Each photo string has a matching _url field; nothing here links the two, so each must be set
     * on its own.
     */
    private String photo;

    private String photo_url;

    private String photo_check;

    private String photo_check_url;

    public Categorie() {
    }

    public Categorie(int id, String name, int imgDraw, int imgDrawInto, int imgDrawSelected) {
        this.id = id;
        this.name = name;
        this.imgDraw = imgDraw;
        this.imgDrawInto = imgDrawInto;
        this.imgDrawSelected = imgDrawSelected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImgDraw() {
        return imgDraw;
    }

    public void setImgDraw(int imgDraw) {
        this.imgDraw = imgDraw;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getImgDrawInto() {
        return imgDrawInto;
    }

    public void setImgDrawInto(int imgDrawInto) {
        this.imgDrawInto = imgDrawInto;
    }

    public int getImgDrawSelected() {
        return imgDrawSelected;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getPhoto() {
        return photo;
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

    public String getPhoto_check() {
        return photo_check;
    }

    public void setPhoto_check(String photo_check) {
        this.photo_check = photo_check;
    }

    public String getPhoto_check_url() {
        return photo_check_url;
    }

    public void setPhoto_check_url(String photo_check_url) {
        this.photo_check_url = photo_check_url;
    }

    public void setImgDrawSelected(int imgDrawSelected) {
        this.imgDrawSelected = imgDrawSelected;
    }
}
