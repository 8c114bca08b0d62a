/*
 * Loads the user's purchase history from the server each time the view is created, then shows it
 * in a vertical list or, when it is empty, a "no history" label. A progress dialog opens before
 * the request and is dismissed in both the success and the error callback. The request is a POST
 * with no body and the stored API token in the query string. The reply's list is parsed into
 * Historial objects and handed to a new HistorialAdapter.
 */
package pe.com.priririo.giftcardexpress.historial;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.HistorialAdapter;
import pe.com.priririo.giftcardexpress.models.Historial;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * The user's gift card purchases, as the server lists them for the stored token.
 */
public class HistorialFragment extends Fragment {

    private RecyclerView mRv_historial;
    private TextView mTv_noHistorial;
    /**
     * This is a field so the response callbacks, which run later, can dismiss the dialog that
     * getHistorial opened.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historial, container, false);
        mRv_historial = view.findViewById(R.id.historial_list);
        mTv_noHistorial = view.findViewById(R.id.no_historial);
        // The layout manager is set at once, but the adapter is set only when the reply arrives,
        // so the list stays empty until then.
        mRv_historial.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This runs on every view creation, so coming back to this fragment after its view was
        // destroyed fetches the history again.
        getHistorial();
        return view;
    }

    private void getHistorial() {
        progressDialog = Utils.showProgressDialog(getContext(), "Cargando historial");
        String url = "https://service.example/api/v1" + getResources().getString(R.string.get_historial) + "?token=" + StorageUtil.getKeyApiToken(getContext());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // Only the "success" status reads data. Any other status shows the server's
                    // message and leaves the list as it was.
                    if ("success".equals(response.getString("status"))) {
                        JSONArray jHistorial = response.getJSONObject("data").getJSONArray("lst_historial");
                        ArrayList<Historial> historials = new ArrayList<>();
                        for (int i = 0; i < jHistorial.length(); i++) {
                            JSONObject jH = jHistorial.getJSONObject(i);
                            Historial historial = new Historial(jH.getInt("id"), jH.getInt("amount"),
                                    jH.getString("send_date"), jH.getString("over_date"),
                                    jH.getString("store_name"), jH.getString("send_email"));
                            // optString lets a record without photo_url still load. The other
                            // fields use the get methods, so one missing field throws and drops
                            // the whole reply.
                            historial.setPhoto_url(jH.optString("photo_url"));
                            historials.add(historial);
                        }
                        mTv_noHistorial.setVisibility(historials.isEmpty() ? View.VISIBLE : View.GONE);
                        mRv_historial.setAdapter(new HistorialAdapter(historials, getContext()));
                    } else {
                        Utils.toast(getContext(), response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("Error", error.toString());
                Utils.toast(getContext(), "Error de conexión vuelva a intentarlo");
            }
        });
        // The timeout is 20000 ms with zero retries, so a slow POST times out once rather than
        // being sent again. The backoff multiplier stays at the default.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the shared application queue, and Volley delivers both callbacks on
        // the main thread, which is where they touch the views.
        NetworkManager.getInstance(getContext()).getRequestQueue().add(request);
    }
}
