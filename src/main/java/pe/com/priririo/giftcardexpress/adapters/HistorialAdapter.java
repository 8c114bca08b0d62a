/*
 * Binds history records to RecyclerView rows showing the amount, send and expiry dates, store name
 * and receiver email, with a background taken from the photo URL. Dates pass through
 * getDateFormat, which turns year-first text into day-first text. Each row has a detail toggle
 * that shows or hides an extra info section and flips the button's label.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.holders.HistorialViewHolder;
import pe.com.priririo.giftcardexpress.models.Historial;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class HistorialAdapter extends RecyclerView.Adapter<HistorialViewHolder> {

    private ArrayList<Historial> historialArrayList;
    private Context context;

    public HistorialAdapter(ArrayList<Historial> historialArrayList, Context context) {
        this.historialArrayList = historialArrayList;
        this.context = context;
    }

    @Override
    public HistorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layoutId     = R.layout.row_historial;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view        = inflater.inflate(layoutId, parent, false);

        return HistorialViewHolder.newInstance(view);
    }

    @Override
    public void onBindViewHolder(final HistorialViewHolder holder, int position) {
        final Historial historial = historialArrayList.get(position);
        // This amount has no grouping: 1500 gives "S/ 1500".
        holder.getGreatAmount().setText("S/ "+historial.getAmount());
        String sendDate = getDateFormat(historialArrayList.get(position).getSendDate());
        String expireDate = getDateFormat(historialArrayList.get(position).getOverDate());

        Utils.setBackGround(context, historial.getPhoto_url(), holder.getmFrameLayout());
        // Thousands are separated by spaces instead of commas
        holder.getAmount().setText("S/"+String.format("%,d", historial.getAmount()).replace(',', ' '));
        // The send date fills both the date field and the send-time field.
        holder.getDate().setText(sendDate);
        holder.getSendTime().setText(sendDate);
        holder.getOverTime().setText(expireDate);
        holder.getShopStore().setText(historial.getShopName());
        holder.getEmail().setText(historial.getEmailReceiver());

        holder.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE is the collapsed state, so the hidden section takes no space; the label
                // text changes together with the state.
                if (holder.getInfoDetail().getVisibility() == View.GONE){
                    holder.getDetail().setText("Ocultar detalles");
                    holder.getInfoDetail().setVisibility(View.VISIBLE);
                }else {
                    holder.getDetail().setText("Ver detalles");
                    holder.getInfoDetail().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Parses with one pattern and formats with the mirrored one, so the first and last fields
     * trade places. Only ParseException is caught: it prints the stack trace and returns the input
     * string unchanged.
     */
    private String getDateFormat(String mDate) {
        try {
            DateFormat inputFormat  = new SimpleDateFormat("yyyy-mm-dd");
            DateFormat outputFormat = new SimpleDateFormat("dd-mm-yyyy");
            Date date = inputFormat.parse(mDate);
            mDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mDate;
    }

    @Override
    public int getItemCount() {
        return historialArrayList.size();
    }
}
