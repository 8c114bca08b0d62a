/*
 * Shows Store entries in a RecyclerView, one row_tienda card each. onCreateViewHolder inflates a
 * row and lets StoreViewHolder.newInstance find its child views. onBindViewHolder fills in the
 * text and images for a position and tints the card. The list is held by reference, and updateList
 * swaps it and redraws every row.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.holders.StoreViewHolder;
import pe.com.priririo.giftcardexpress.models.Store;

public class StoreAdapter extends RecyclerView.Adapter<StoreViewHolder> {
    private ArrayList<Store> mStores;
    private Context context;

    // Cycles 1..3 to pick the card background colour of each bound row
    private int background_item = 1;

    public StoreAdapter(ArrayList<Store> stores, Context context) {
        this.mStores = stores;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        int layoutIdForListItem = R.layout.row_tienda;
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;

        View view = inflater.inflate(layoutIdForListItem, parent, shouldAttachToParentImmediately);
        StoreViewHolder storeViewHolder = StoreViewHolder.newInstance(view);
        return storeViewHolder;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder viewHolder, int position) {
        // Any exception during binding is printed and dropped, so the row keeps whatever was set
        // before the failure.
        try {
            // The colour comes from a counter that advances once per bind call, not from the
            // position: three binds in a row use colours 1, 2 and 3, and the fourth wraps back to
            // 1, whichever positions they are for.
            if(background_item == 1){viewHolder.getmCardView().setCardBackgroundColor(context.getResources().getColor(R.color.background_item_1));}
            if(background_item == 2){viewHolder.getmCardView().setCardBackgroundColor(context.getResources().getColor(R.color.background_item_2));}
            if(background_item == 3){viewHolder.getmCardView().setCardBackgroundColor(context.getResources().getColor(R.color.background_item_3));}
        background_item++;
        if(background_item==4){background_item=1;}

            viewHolder.setmTitle(mStores.get(position).getName());
            viewHolder.setmDescription(mStores.get(position).getDescription());

        // Glide shows the placeholder, then a half-size thumbnail, then the full logo; the
        // category image below uses a tenth-size thumbnail.
        Glide.with(context).load(mStores.get(position).getLogo_url()).thumbnail(0.5f).placeholder(R.drawable.tienda_place_holder).into(viewHolder.getmLogo());
        Glide.with(context).load(mStores.get(position).getLogo_categorie()).thumbnail(0.1f).placeholder(R.drawable.no_image).into(viewHolder.getmLogoCategorie());
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }

    public void updateList(ArrayList<Store> store) {
        mStores = store;
        notifyDataSetChanged();
    }
}
