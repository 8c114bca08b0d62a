/*
 * Shows categories in RecyclerView rows so the user can pick favourites. Each row has a plain
 * image, a selected image and a check icon, all following the category's checked flag. The
 * constructor casts the context to SelectCategoriePresenterView, so the context must also
 * implement that view. Each tap first calls showCheckFavorite and then flips the flag.
 * favoriteCategories starts as the same list as mCategorieArrayList, so getFavoriteCategories
 * returns the list with the updated flags.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.selectcategorie.SelectCategoriePresenterView;

public class SelectCategorieAdapter extends RecyclerView.Adapter<SelectCategorieAdapterHolder>{

    private ArrayList<Categorie> mCategorieArrayList;
    /**
     * Starts as the same list object as mCategorieArrayList; the tap handler writes checked flags
     * through this reference.
     */
    private ArrayList<Categorie> favoriteCategories;
    private  Context context;
    private SelectCategoriePresenterView mPresenterView;
    public SelectCategorieAdapter(ArrayList<Categorie> categorieArrayList, Context context){
        this.context = context;
        this.favoriteCategories = categorieArrayList;
        this.mCategorieArrayList = categorieArrayList;
        // Throws ClassCastException at construction if the context does not implement
        // SelectCategoriePresenterView.
        this.mPresenterView          = (SelectCategoriePresenterView) context;

    }
    @Override
    public SelectCategorieAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        int layoutId     = R.layout.item_select_categorie;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view        = inflater.inflate(layoutId, parent, false);

        ImageView mImg = (ImageView) view.findViewById(R.id.img);
        ImageView mImg_selected = (ImageView) view.findViewById(R.id.img_selected);
        ImageView mCheck = (ImageView) view.findViewById(R.id.check);
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.itemSelected);

        SelectCategorieAdapterHolder viewHolder = new SelectCategorieAdapterHolder(view, linearLayout, mImg, mImg_selected, mCheck, mTitle);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SelectCategorieAdapterHolder holder, final int position) {
        holder.getmTitle().setText(mCategorieArrayList.get(position).getName());
        holder.getmImg().setImageResource(mCategorieArrayList.get(position).getImgDraw());
        // Both images get a drawable first; the Glide loads below replace them from the URLs.
        holder.getmImg_selected().setImageResource(mCategorieArrayList.get(position).getImgDrawSelected());
        // A recycled holder may come from another row, so the check icon and both images follow
        // this category's checked flag.
        boolean checked = mCategorieArrayList.get(position).isChecked();
        holder.getmCheck().setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        holder.getmImg_selected().setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        holder.getmImg().setVisibility(checked ? View.INVISIBLE : View.VISIBLE);

        Glide.with(context)
                .load(mCategorieArrayList.get(position).getPhoto_url())
                .thumbnail(0.3f)
                .into(holder.getmImg());
        Glide.with(context)
                .load(mCategorieArrayList.get(position).getPhoto_check_url())
                .thumbnail(0.3f)
                .into(holder.getmImg_selected());

        // Swap between the normal and the selected image when toggling
        holder.getmItemSelected().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is told on every tap, before the flag changes and whichever way it
                // flips.
                mPresenterView.showCheckFavorite();
                // The check icon's visibility decides the new state; bind set it from the flag, so
                // the two start out in agreement.
                if (holder.getmCheck().getVisibility() == View.VISIBLE) {
                    holder.getmCheck().setVisibility(View.INVISIBLE);
                    // position is fixed at bind time, so the item at that index in
                    // favoriteCategories is the one changed.
                    favoriteCategories.get(position).setChecked(false);

                    holder.getmImg_selected().setVisibility(View.INVISIBLE);
                    holder.getmImg().setVisibility(View.VISIBLE);
                } else {
                    favoriteCategories.get(position).setChecked(true);
                    holder.getmCheck().setVisibility(View.VISIBLE);

                    holder.getmImg_selected().setVisibility(View.VISIBLE);
                    holder.getmImg().setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategorieArrayList.size();
    }

    public ArrayList<Categorie> getFavoriteCategories() {
        return favoriteCategories;
    }

    /**
     * Replaces only the list that taps write to; rows are still drawn and counted from
     * mCategorieArrayList.
     */
    public void setFavoriteCategories(ArrayList<Categorie> favoriteCategories) {
        this.favoriteCategories = favoriteCategories;
    }
}
