/*
 * Holds the logo, check mark, title and container views of one favourite row, so an adapter can
 * reach them without looking them up again; the setters replace a stored view reference rather
 * than change its content.
 */
package pe.com.priririo.giftcardexpress.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FavoriteViewHolder extends RecyclerView.ViewHolder{
    private ImageView mLogo;
    private ImageView check;
    private TextView title;
    private LinearLayout containerHolder;

    /**
     * Only stores the given views and does not search itemView for them, so the caller must pass
     * views that belong to that row.
     */
    public FavoriteViewHolder(View itemView, ImageView mLogo, ImageView check, TextView title, LinearLayout containerHolder) {
        super(itemView);
        this.title = title;
        this.mLogo = mLogo;
        this.check = check;
        this.containerHolder = containerHolder;
    }


    public ImageView getmLogo() {
        return mLogo;
    }

    public void setmLogo(ImageView mLogo) {
        this.mLogo = mLogo;
    }

    public ImageView getCheck() {return check;}

    public void setCheck(ImageView check) {this.check = check;}

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView tvTitle) {
        this.title = tvTitle;
    }

    public LinearLayout getContainerHolder(){return containerHolder;}
    public void setContainerHolder(LinearLayout linearLayout){this.containerHolder = linearLayout;}
}
