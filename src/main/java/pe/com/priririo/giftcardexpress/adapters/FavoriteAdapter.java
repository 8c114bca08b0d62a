/*
 * Shows categories from a Realm query in a RecyclerView and lets the user toggle each one's
 * checked flag, which is written back to Realm at once. The constructor initialises Realm with the
 * context and opens the default instance, and every tap runs its write in a transaction on that
 * instance. Each row first shows a drawable, then Glide loads the photo URL over it. A check icon
 * mirrors the checked flag.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.realm.Realm;
import io.realm.RealmResults;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.holders.FavoriteViewHolder;
import pe.com.priririo.giftcardexpress.models.Categorie;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {

    private RealmResults<Categorie> mCategorieArrayList;
    private Context context;
    /**
     * Opened in the constructor and used by every toggle transaction.
     */
    private final Realm myRealm;

    public FavoriteAdapter(RealmResults<Categorie> categorieArrayList, Context context){
        this.context = context;
        mCategorieArrayList = categorieArrayList;
        // Realm.init must run before getDefaultInstance so that the default configuration exists.
        Realm.init(context);
        myRealm = Realm.getDefaultInstance();
        Log.d("Adaptador", "size: "+ mCategorieArrayList.size());

    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_favorites, parent, false);

        ImageView mImg = (ImageView) view.findViewById(R.id.img);
        ImageView mCheck = (ImageView) view.findViewById(R.id.check);
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.contenedor);

        FavoriteViewHolder viewHolder = new FavoriteViewHolder(view, mImg, mCheck, mTitle, linearLayout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, final int position) {
        // The drawable shows first and is replaced once Glide's load below finishes.
        holder.getmLogo().setImageResource(mCategorieArrayList.get(position).getImgDrawInto());
        holder.getTitle().setText(mCategorieArrayList.get(position).getName());

        Glide.with(context)
                .load(mCategorieArrayList.get(position).getPhoto_url())
                .thumbnail(0.7f)
                .into(holder.getmLogo());

        // Both branches set the visibility because a recycled holder may still show another row's
        // state.
        if (mCategorieArrayList.get(position).isChecked()){
            holder.getCheck().setVisibility(View.VISIBLE);
        }else{
            holder.getCheck().setVisibility(View.INVISIBLE);
        }

        // Toggle the favourite mark and persist it in Realm
        holder.getContainerHolder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's current visibility, not the Realm value, decides the new state; the
                // write that follows makes the two agree again.
                if (holder.getCheck().getVisibility() == View.VISIBLE){
                    holder.getCheck().setVisibility(View.INVISIBLE);
                    // Changing a managed Realm object requires a write transaction;
                    // executeTransaction commits it, or cancels it if the block throws.
                    myRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The object is looked up by the position captured at bind time.
                            mCategorieArrayList.get(position).setChecked(false);
                        }
                    });
                }else {
                    holder.getCheck().setVisibility(View.VISIBLE);
                    myRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            mCategorieArrayList.get(position).setChecked(true);
                        }
                    });
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCategorieArrayList.size();
    }

    public RealmResults<Categorie> getmCategorieArrayList() {
        return mCategorieArrayList;
    }

    public void setmCategorieArrayList(RealmResults<Categorie> mCategorieArrayList) {
        // Only replaces the reference; the caller must notify the adapter before rows redraw.
        this.mCategorieArrayList = mCategorieArrayList;
    }
}
