/*
 * Realm-stored notification record with an integer id and a description string, read and written
 * through plain getters and setters.
 */
package pe.com.priririo.giftcardexpress.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmNotification extends RealmObject {
    /**
     * Realm treats this id as the record's unique key.
     */
    @PrimaryKey
    private int id;

    private String descripcion;

    public RealmNotification() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
