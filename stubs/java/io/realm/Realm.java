// Stand-in for the Realm database library (not the real library): a small in-memory object store,
// because Realm's native code cannot run here.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One Realm instance is one store. There is one store per application context: Realm.init with a
 * context whose application context differs from the current one starts a new, empty store (like a
 * fresh install, whose data folder is empty). Objects are kept per class, keyed by their
 * {@link PrimaryKey} field, in insertion order. The stored object is the instance that was passed in.
 *
 * <p>Writes (copyToRealmOrUpdate, deleteFromRealm, deleteAllFromRealm) must run inside a
 * transaction. After commitTransaction, the listeners of every live RealmResults of a class that the
 * transaction stored, replaced or deleted objects of are called on the calling thread.
 */
public class Realm {

    /** The store of the current installation. */
    private static Realm current;

    private final Context appContext;
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> data = new HashMap<>();
    /** Live results that have change listeners. */
    private final List<RealmResults<?>> observed = new ArrayList<>();
    private final Set<Class<?>> changedClasses = new LinkedHashSet<>();
    private boolean inTransaction;

    /** The block run by {@link #executeTransaction(Transaction)}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (current == null || current.appContext != app) {
            current = new Realm(app);
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (current == null) {
            current = new Realm(null);
        }
        return current;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        changedClasses.clear();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        List<RealmResults<?>> toNotify = new ArrayList<>();
        for (RealmResults<?> results : observed) {
            if (changedClasses.contains(results.clazz)) {
                toNotify.add(results);
            }
        }
        for (RealmResults<?> results : toNotify) {
            results.notifyListeners();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            inTransaction = false;
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores the object under the value of its @PrimaryKey field, replacing a stored object of the
     * same class and key in its place. Returns the stored object (the instance passed in).
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Class<?> clazz = object.getClass();
        LinkedHashMap<Object, RealmObject> objects = data.get(clazz);
        if (objects == null) {
            objects = new LinkedHashMap<>();
            data.put(clazz, objects);
        }
        objects.put(readField(object, primaryKeyField(clazz)), object);
        object.realm = this;
        changedClasses.add(clazz);
        return object;
    }

    /** Unmanaged copies of the objects, which may be changed outside a transaction. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            try {
                @SuppressWarnings("unchecked")
                E copy = (E) object.getClass().newInstance();
                for (Field f : object.getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(copy, f.get(object));
                    }
                }
                copies.add(copy);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Nothing to release: the store stays in memory for the installation, as Realm's file stays on disk. */
    public void close() {
    }

    // ---- used by RealmObject, RealmQuery and RealmResults ----

    void delete(RealmObject object) {
        checkInTransaction();
        LinkedHashMap<Object, RealmObject> objects = data.get(object.getClass());
        objects.values().remove(object);
        object.realm = null;
        changedClasses.add(object.getClass());
    }

    /** The stored objects of the class, in insertion order, that match every condition. */
    <E extends RealmObject> List<E> find(Class<E> clazz, List<Object[]> conditions) {
        List<E> found = new ArrayList<>();
        LinkedHashMap<Object, RealmObject> objects = data.get(clazz);
        if (objects == null) {
            return found;
        }
        for (RealmObject object : objects.values()) {
            boolean matches = true;
            for (Object[] condition : conditions) {
                Object value = readField(object, field(clazz, (String) condition[0]));
                if (value == null ? condition[1] != null : !value.equals(condition[1])) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                found.add(clazz.cast(object));
            }
        }
        return found;
    }

    void observe(RealmResults<?> results) {
        // By identity: equals compares contents, and another results object with the same rows has
        // listeners of its own.
        for (RealmResults<?> each : observed) {
            if (each == results) {
                return;
            }
        }
        observed.add(results);
    }

    void unobserve(RealmResults<?> results) {
        observed.removeIf(each -> each == results);
    }

    static Field field(Class<?> clazz, String name) {
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field f : clazz.getDeclaredFields()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                f.setAccessible(true);
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " does not have a primary key.");
    }

    private static Object readField(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
