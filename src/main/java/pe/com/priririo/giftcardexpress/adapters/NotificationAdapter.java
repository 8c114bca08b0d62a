/*
 * Lists every stored RealmNotification in a list widget and deletes one when its row's delete
 * control is tapped. Each constructor opens the default Realm, queries all notifications as a live
 * result set and registers a change listener that refreshes the list, so a deletion redraws the
 * rows without any further call. Rows are drawn from that result set, and release must be called
 * to remove the listener and close the Realm.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Notifications;
import pe.com.priririo.giftcardexpress.models.RealmNotification;

public class NotificationAdapter extends BaseAdapter {
    public ArrayList<Notifications> mNotifications = new ArrayList<>();
    private final RealmResults<RealmNotification> realmNotification;
    private Context context;
    /**
     * Owned by this adapter: opened in each constructor and closed in release.
     */
    private Realm mRealm;

    public NotificationAdapter(Context context) {
        this.context = context;
        mRealm = Realm.getDefaultInstance();
        // findAll returns a live result that Realm updates after each committed write, which fires
        // the listener below.
        realmNotification = mRealm.where(RealmNotification.class).findAll();

        // This constructor needs context to be a MainActivity: after each change the listener
        // redraws the list and then calls onNotificationRecibe with null.
        realmNotification.addChangeListener(new RealmChangeListener<RealmResults<RealmNotification>>() {
            @Override
            public void onChange(RealmResults<RealmNotification> realmNotifications) {
                notifyDataSetChanged();
                ((MainActivity) context).onNotificationRecibe(null);
            }
        });

    }
    public NotificationAdapter(Context context, ArrayList<Notifications> notifications) {
        this.context = context;
        this.mNotifications = notifications;
        mRealm = Realm.getDefaultInstance();
        realmNotification = mRealm.where(RealmNotification.class).findAll();

        realmNotification.addChangeListener(new RealmChangeListener<RealmResults<RealmNotification>>() {
            @Override
            public void onChange(RealmResults<RealmNotification> realmNotifications) {
                notifyDataSetChanged();
            }
        });

    }

    /** Stops listening to the notifications and closes this adapter's Realm; the activity calls it at destroy. */
    public void release() {
        // Listeners are removed before the Realm closes, since results from a closed Realm can no
        // longer be used.
        realmNotification.removeAllChangeListeners();
        mRealm.close();
    }

    @Override
    public int getCount() {
        return realmNotification.size();
    }

    @Override
    public Object getItem(int position) {
        return realmNotification.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the notification's stored id.
        return realmNotification.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View rowView = inflater.inflate(R.layout.row_notification, parent, false);

        TextView description = (TextView) rowView.findViewById(R.id.description);
        TextView mTv_delete = (TextView) rowView.findViewById(R.id.delete);
        // Prefixing an empty string keeps setText on its text overload and shows "null" for a
        // missing description.
        description.setText("" + realmNotification.get(position).getDescripcion());
        mTv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The record is looked up again by id inside the transaction. Once the
                        // delete commits, the live results shrink and the listener redraws the
                        // list.
                        RealmNotification toDetele = mRealm.where(RealmNotification.class).equalTo("id", realmNotification.get(position).getId()).findFirst();
                        toDetele.deleteFromRealm();
                    }
                });
            }
        });


        return rowView;
    }
}
