// Stand-in for the Realm database library's RealmResults (not the real library).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Live query results: size() and get() re-run the query against the store's current contents. An
 * iteration re-runs the query when it starts and then walks that result, so changing the matched
 * objects inside a for-each loop does not skip elements.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    final Class<E> clazz;
    private final List<Object[]> conditions;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(Realm realm, Class<E> clazz, List<Object[]> conditions) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
    }

    @Override
    public E get(int index) {
        return realm.find(clazz, conditions).get(index);
    }

    @Override
    public int size() {
        return realm.find(clazz, conditions).size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(realm.find(clazz, conditions)).iterator();
    }

    /** The listener is called after each committed transaction that wrote objects of this class. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        realm.observe(this);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.unobserve(this);
    }

    /** Removes every matching object from the store (inside a transaction); true when any was removed. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> found = realm.find(clazz, conditions);
        for (E object : found) {
            realm.delete(object);
        }
        return !found.isEmpty();
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
