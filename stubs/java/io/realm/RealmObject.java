// Stand-in for the Realm database library's RealmObject (not the real library).
package io.realm;

/**
 * Base class of the stored models. The in-memory store keeps the instances themselves, so a stored
 * object is simply one that was passed to Realm.copyToRealmOrUpdate.
 */
public abstract class RealmObject {

    /** The store this object was last stored in; null when it was never stored. */
    transient Realm realm;

    /** Removes this object from the store it is in. Must run inside a transaction. */
    public void deleteFromRealm() {
        realm.delete(this);
    }
}
