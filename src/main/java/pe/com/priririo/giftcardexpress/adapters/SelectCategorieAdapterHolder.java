/*
 * Keeps references to one category row's views, found once by SelectCategorieAdapter in
 * onCreateViewHolder, so binding does no view lookups. The LinearLayout is the row's tap target,
 * and the adapter shows or hides the check icon and the two images together.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Package-private, so only classes in this package can build it.
 */
class SelectCategorieAdapterHolder extends RecyclerView.ViewHolder {
    private ImageView mImg, mCheck, mImg_selected;
    private LinearLayout mItemSelected;
    private TextView mTitle;

    public SelectCategorieAdapterHolder(View itemView, LinearLayout linearItem, ImageView img, ImageView img_selected, ImageView check, TextView title) {
        super(itemView);
        this.mImg = img;
        this.mCheck = check;
        this.mTitle = title;
        this.mImg_selected = img_selected;
        this.mItemSelected = linearItem;
    }

    public ImageView getmImg() {
        return mImg;
    }

    public ImageView getmCheck() {
        return mCheck;
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public ImageView getmImg_selected() {
        return mImg_selected;
    }

    public LinearLayout getmItemSelected() {
        return mItemSelected;
    }
}
