/*
 * Fills a list view from the ArrayList passed to the constructor, which it keeps by reference
 * rather than copying. Count, item and id are read straight from that list, and each row uses the
 * platform's one-line text layout.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.models.Local;

/**
 * List adapter for the locals of a store: one row per local with its name. ShopStoreFragment reads
 * the picked local from mLocals by position.
 */
public class LocalAdapter extends BaseAdapter {

    /**
     * This is the same list object the caller passed in, so adding to or clearing it changes what
     * the adapter reports once the list view is told the data changed.
     */
    public ArrayList<Local> mLocals;
    private Context context;

    public LocalAdapter(Context context, ArrayList<Local> locals) {
        this.context = context;
        this.mLocals = locals;
    }

    @Override
    public int getCount() {
        return mLocals.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The local's own id is used as the row id, so an item click listener receives that id
        // rather than the row position.
        return mLocals.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row can be reused as is, because every row comes from the same layout and so
        // has the text1 field.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(mLocals.get(position).getName());
        return view;
    }
}
