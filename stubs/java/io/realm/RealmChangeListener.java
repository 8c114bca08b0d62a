// Stand-in for the Realm database library's RealmChangeListener (not the real library).
package io.realm;

/** Called after a committed transaction changed the class of the results it listens to. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
