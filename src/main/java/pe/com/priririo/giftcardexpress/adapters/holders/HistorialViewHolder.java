/*
 * Caches the views of one history row for a RecyclerView adapter. newInstance looks up each child
 * by id inside the inflated row and passes them to the constructor, which only stores them. The
 * getters then give the adapter direct access for binding. The setters replace a cached view
 * reference and do not change what it shows.
 */
package pe.com.priririo.giftcardexpress.adapters.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import pe.com.priririo.giftcardexpress.R;

public class HistorialViewHolder extends RecyclerView.ViewHolder{

    private TextView greatAmount;
    private TextView date;
    private TextView detail;
    private TextView sendTime;
    private TextView overTime;
    private TextView shopStore;
    private TextView amount;
    private TextView email;
    private CardView infoDetail;

    /**
     * Views are stored by argument position in the order newInstance finds them, with the
     * FrameLayout second to last and the detail CardView last; reordering parameters of the same
     * type would silently swap the stored views.
     */
    public HistorialViewHolder(View itemView, TextView mTv_gAmount, TextView mTv_date, TextView mTv_detail, TextView mTv_sendTime, TextView mTv_overTime, TextView mTv_shopStore, TextView mTv_amount, TextView mTv_email, FrameLayout mFrameLayout, CardView mCv_details) {
        super(itemView);

        this.greatAmount = mTv_gAmount;
        this.date = mTv_date;
        this.detail = mTv_detail;
        this.sendTime = mTv_sendTime;
        this.overTime = mTv_overTime;
        this.shopStore = mTv_shopStore;
        this.amount = mTv_amount;
        this.email = mTv_email;
        this.mFrameLayout = mFrameLayout;
        this.infoDetail = mCv_details;
    }

    /**
     * Each findViewById searches only within the given row view, so every id must exist in that
     * row's layout; a missing id stores null, which surfaces as a NullPointerException only when
     * the adapter uses that view.
     */
    public static HistorialViewHolder newInstance(View parent) {
        TextView mTv_gAmount = (TextView) parent.findViewById(R.id.great_amount);
        TextView mTv_date = (TextView) parent.findViewById(R.id.date);
        TextView mTv_detail = (TextView) parent.findViewById(R.id.showdetail);
        TextView mTv_sendTime = (TextView) parent.findViewById(R.id.send_time);
        TextView mTv_overTime = (TextView) parent.findViewById(R.id.over_time);
        TextView mTv_shopStore = (TextView) parent.findViewById(R.id.shopStore);
        TextView mTv_amount = (TextView) parent.findViewById(R.id.amount);
        TextView mTv_email = (TextView) parent.findViewById(R.id.emailReciver);
        FrameLayout frameLayout = (FrameLayout) parent.findViewById(R.id.framebackground);
        CardView mCv_details = (CardView) parent.findViewById(R.id.details);

        return new HistorialViewHolder(parent, mTv_gAmount, mTv_date, mTv_detail, mTv_sendTime, mTv_overTime, mTv_shopStore, mTv_amount, mTv_email, frameLayout, mCv_details);
    }

    /**
     * Declared after newInstance but set in the constructor like the other fields; it holds the
     * view found under R.id.framebackground and has a getter but no setter.
     */
    private FrameLayout mFrameLayout;

    public TextView getGreatAmount() {
        return greatAmount;
    }
    public void setGreatAmount(TextView greatAmount) {
        this.greatAmount = greatAmount;
    }
    public TextView getDate() {
        return date;
    }
    public void setDate(TextView date) {
        this.date = date;
    }
    public TextView getDetail() {
        return detail;
    }
    public void setDetail(TextView detail) {
        this.detail = detail;
    }
    public TextView getSendTime() {
        return sendTime;
    }
    public void setSendTime(TextView sendTime) {
        this.sendTime = sendTime;
    }
    public TextView getOverTime() {
        return overTime;
    }
    public void setOverTime(TextView time) {
        this.overTime = time;
    }
    public TextView getShopStore() {
        return shopStore;
    }
    public void setShopStore(TextView shopStore) {
        this.shopStore = shopStore;
    }
    public TextView getAmount() {
        return amount;
    }
    public void setAmount(TextView amount) {
        this.amount = amount;
    }
    public TextView getEmail() {
        return email;
    }
    public void setEmail(TextView email) {
        this.email = email;
    }
    public CardView getInfoDetail() {return infoDetail;}
    public void setInfoDetail(CardView infoDetail) {this.infoDetail = infoDetail;}
    public FrameLayout getmFrameLayout() {
        return mFrameLayout;
    }
}
