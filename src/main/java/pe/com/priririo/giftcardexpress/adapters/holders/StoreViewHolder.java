/*
 * Caches the logo, title, description, category logo and card views of one store row. newInstance
 * finds them by id in the inflated row and the constructor stores them, and StoreAdapter then
 * binds through these accessors. The String setters write text into the cached views, while the
 * same-named TextView overloads replace the cached view itself.
 */
package pe.com.priririo.giftcardexpress.adapters.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pe.com.priririo.giftcardexpress.R;

public class StoreViewHolder extends RecyclerView.ViewHolder{
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mLogo;
    private ImageView mLogoCategorie;
    private CardView mCardView;

    public StoreViewHolder(View itemView, ImageView mLogo,
                           TextView title, TextView description,
                           ImageView logoCategorie, CardView mCard) {

        super(itemView);
        this.mLogo = mLogo;
        this.mTitle = title;
        this.mDescription = description;
        this.mLogoCategorie = logoCategorie;
        this.mCardView = mCard;

    }

    /**
     * Looks up views only inside the given row, so each id must exist in the row_tienda layout
     * that StoreAdapter inflates; a missing one stays null until it is used.
     */
    public static StoreViewHolder newInstance(View parent) {
        ImageView mIv_logo = (ImageView) parent.findViewById(R.id.logo);
        TextView mTv_title = (TextView) parent.findViewById(R.id.title);
        TextView mTv_description = (TextView) parent.findViewById(R.id.description);
        ImageView mIv_logoCategorie = (ImageView) parent.findViewById(R.id.logo_categorie);
        CardView mCv_card = (CardView) parent.findViewById(R.id.card_view);

        return new StoreViewHolder(parent, mIv_logo, mTv_title, mTv_description, mIv_logoCategorie, mCv_card);
    }

    public ImageView getmLogo() {
        return mLogo;
    }

    public void setmLogo(ImageView mLogo) {
        this.mLogo = mLogo;
    }

    public TextView getmTitle() {
        return mTitle;
    }

    /**
     * Changes the text shown by the cached title; the title view must already be set, because a
     * null view throws here.
     */
    public void setmTitle(String title) {
        this.mTitle.setText(title);
    }

    public TextView getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription.setText(mDescription);
    }

    public ImageView getmLogoCategorie() {
        return mLogoCategorie;
    }

    public void setmLogoCategorie(ImageView mLogoCategorie) {
        this.mLogoCategorie = mLogoCategorie;
    }

    /**
     * Java picks this overload for a TextView argument and the one above for a String, so a bare
     * null argument would not compile as ambiguous.
     */
    public void setmTitle(TextView mTitle) {
        this.mTitle = mTitle;
    }

    public void setmDescription(TextView mDescription) {
        this.mDescription = mDescription;
    }

    public CardView getmCardView() {
        return mCardView;
    }

    public void setmCardView(CardView mCardView) {
        this.mCardView = mCardView;
    }
}
