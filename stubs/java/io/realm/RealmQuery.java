// Stand-in for the Realm database library's RealmQuery (not the real library).
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions on one model class. Each equalTo compares the named field (read by reflection) with the
 * value using equals; conditions are ANDed.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    /** Pairs of {field name, value}. */
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    /** Live results: each read re-runs this query on the store's current contents. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, new ArrayList<>(conditions));
    }

    /** The first match in insertion order, or null when none matches. */
    public E findFirst() {
        List<E> found = realm.find(clazz, conditions);
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        conditions.add(new Object[] {fieldName, value});
        return this;
    }
}
