// Stand-in for the Realm database library (not the real library): a small in-memory object store,
// because Realm's native code cannot run here.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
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

    private static final Object NOT_STORED = new Object();

    /** The store of the current installation. */
    private static Realm current;

    private final Context appContext;
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> data = new HashMap<>();
    /** Live results that have change listeners. */
    private final List<RealmResults<?>> observed = new ArrayList<>();
    private final Set<Class<?>> changedClasses = new LinkedHashSet<>();
    private boolean inTransaction;
    /** Copy of the contents taken at beginTransaction, restored when executeTransaction fails. */
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> backup;

    /** The block run by {@link #executeTransaction(Transaction)}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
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

    public synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        backup = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : data.entrySet()) {
            backup.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
        changedClasses.clear();
        inTransaction = true;
    }

    public void commitTransaction() {
        List<RealmResults<?>> toNotify = new ArrayList<>();
        synchronized (this) {
            checkInTransaction();
            inTransaction = false;
            backup = null;
            for (RealmResults<?> results : observed) {
                if (changedClasses.contains(results.clazz)) {
                    toNotify.add(results);
                }
            }
            changedClasses.clear();
        }
        for (RealmResults<?> results : toNotify) {
            results.notifyListeners();
        }
    }

    /**
     * Begins a transaction, runs the block and commits. When the block throws, the objects it stored
     * or deleted are put back as they were (field values set through setters stay changed), no
     * listener is called, and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            synchronized (this) {
                if (inTransaction) {
                    data.clear();
                    data.putAll(backup);
                    backup = null;
                    for (LinkedHashMap<Object, RealmObject> objects : data.values()) {
                        for (RealmObject object : objects.values()) {
                            object.realm = this;
                        }
                    }
                    changedClasses.clear();
                    inTransaction = false;
                }
            }
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores the object under the value of its @PrimaryKey field, replacing a stored object of the
     * same class and key in its place. Returns the stored object (the instance passed in).
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<?> clazz = object.getClass();
        Object key = readField(object, primaryKeyField(clazz));
        LinkedHashMap<Object, RealmObject> objects = data.get(clazz);
        if (objects == null) {
            objects = new LinkedHashMap<>();
            data.put(clazz, objects);
        }
        // The same instance stored earlier under another key keeps a single entry.
        Object oldKey = keyOf(objects, object);
        if (oldKey != NOT_STORED && (oldKey == null ? key != null : !oldKey.equals(key))) {
            objects.remove(oldKey);
        }
        RealmObject previous = objects.put(key, object);
        if (previous != null && previous != object && previous.realm == this) {
            previous.realm = null;
        }
        object.realm = this;
        changedClasses.add(clazz);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    // ---- used by RealmObject, RealmQuery and RealmResults ----

    synchronized void delete(RealmObject object) {
        checkInTransaction();
        LinkedHashMap<Object, RealmObject> objects = data.get(object.getClass());
        Object key = objects == null ? NOT_STORED : keyOf(objects, object);
        if (key == NOT_STORED) {
            throw new IllegalStateException("Object is not stored in this Realm");
        }
        objects.remove(key);
        object.realm = null;
        changedClasses.add(object.getClass());
    }

    /** The stored objects of the class, in insertion order, that match every condition. */
    synchronized <E extends RealmObject> List<E> find(Class<E> clazz, List<Object[]> conditions) {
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

    synchronized void observe(RealmResults<?> results) {
        for (RealmResults<?> r : observed) {
            if (r == results) {
                return;
            }
        }
        observed.add(results);
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    synchronized void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- helpers ----

    /** The key the instance is stored under, or NOT_STORED. */
    private static Object keyOf(LinkedHashMap<Object, RealmObject> objects, RealmObject object) {
        for (Map.Entry<Object, RealmObject> e : objects.entrySet()) {
            if (e.getValue() == object) {
                return e.getKey();
            }
        }
        return NOT_STORED;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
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
