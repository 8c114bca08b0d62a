/*
 * Presenter for the main screen: it sends gift card purchases, fetches notifications and loads
 * remote images through the shared Volley queue from NetworkManager, then reports results back to
 * the MainPresenterView it was built with. Each network method builds its URL from a fixed base
 * plus a string resource. It queues a request with a 20-second timeout and no retries, and answers
 * on the view from the response or error listener. Purchases also read the API token, the stored
 * card token and the login state from StorageUtil. Requests are not cancelled here, so the view
 * may get callbacks whenever a queued request finishes.
 */
package pe.com.priririo.giftcardexpress.main;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.Notifications;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.models.Store;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class MainPresenterImpl implements MainPresenter {

    /**
     * Receives every progress, result and error callback from the Volley listeners, which Volley
     * runs on the main thread.
     */
    private MainPresenterView mainPresenterView;
    /**
     * Used for string resources, StorageUtil lookups, toasts and reaching the NetworkManager
     * queue.
     */
    private Context mContext;

    public MainPresenterImpl(Context context, MainPresenterView mainPresenterView) {
        this.mContext = context;
        this.mainPresenterView = mainPresenterView;
    }

    @Override
    public void getStores(ArrayList<Store> storeArrayList) {
        mainPresenterView.showProgress();
    }

    @Override
    public void saveGiftCard(ClientGiftCard clientGiftCard) {
        // Progress is hidden again in both the response and the error listener, so each queued
        // purchase ends the spinner.
        mainPresenterView.showProgress();
        // The token goes into the query string here and into the JSON body below; the log line
        // that follows relies on "?token=" being present to cut it off.
        String url = "https://service.example/api/v1" + mContext.getResources().getString(R.string.save_client_cards) + "?token=" + StorageUtil.getKeyApiToken(mContext);
        // Log the endpoint only, never the API token
        Log.d("Url", "saveGiftCard" + url.substring(0, url.indexOf("?token=")));
        // Body keys are the server's names and differ from the model getters in several places,
        // for example amounts comes from getAmount and visa_nro_order from getNumOrder.
        JSONObject parametro = new JSONObject();
        try{
            parametro.put("token",StorageUtil.getKeyApiToken(mContext));
            parametro.put("card_id",clientGiftCard.getCard_id());
            parametro.put("store_id",clientGiftCard.getStore_id());
            parametro.put("local_id",clientGiftCard.getLocal_id());
            parametro.put("id_transaccion",clientGiftCard.getCvv2Code());
            parametro.put("dedicatoria",clientGiftCard.getDedicatoria());
            parametro.put("sender_name",clientGiftCard.getSender_name());
            parametro.put("amounts",clientGiftCard.getAmount());
            parametro.put("send_name",clientGiftCard.getSend_name());
            parametro.put("send_email",clientGiftCard.getSend_email());
            parametro.put("send_phone",clientGiftCard.getSend_phone());
            parametro.put("visa_nro_order",clientGiftCard.getNumOrder());
            // First and last name are joined by one space; a null part becomes the text null
            // through string concatenation.
            parametro.put("visa_name_card",clientGiftCard.getFirst_name()+" "+clientGiftCard.getLast_name());
            parametro.put("visa_pan",clientGiftCard.getCardNumber());
            // ISO 4217 numeric code for PEN
            parametro.put("visa_coin",604);
            parametro.put("visa_description","Compra de GiftCard");

            // visa_user_token_id is added only when a stored card token exists; an empty string
            // or StorageUtil's "none" counts as none.
            if(!StorageUtil.getKeyUserTokenCard(mContext).isEmpty() && !StorageUtil.getKeyUserTokenCard(mContext).matches("none")){
                parametro.put("visa_user_token_id",StorageUtil.getKeyUserTokenCard(mContext));
            }
            // Guests send remitente_email and guest "1"; logged-in users send guest "0" and no
            // sender email. The model's own isGuest field is not consulted.
            if(!StorageUtil.isUserLogged(mContext)){
                parametro.put("remitente_email",clientGiftCard.getSender_email());
                parametro.put("guest", "1");
            }else{
                parametro.put("guest", "0");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Volley sends parametro as the POST body and parses the reply as a JSON object; a reply
        // that is not JSON goes to the error listener.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parametro, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Progress is hidden before parsing, so a reply without status, which throws
                // JSONException, still clears it.
                mainPresenterView.hideProgress();
                Log.d("saveGiftCard",response.toString());
                try{
                    // Any status other than "success" shows a network error and then a toast with
                    // the server's message; if message is missing, the exception skips the toast.
                    if("success".equals(response.getString("status"))){
                        mainPresenterView.showSuccessGiftCard();
                    }else{
                        mainPresenterView.showNetworkError();
                        Utils.toast(mContext,response.getString("message"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mainPresenterView.hideProgress();
                mainPresenterView.showNetworkError();
                Log.e("Error", error.toString());
            }
        });
        // 20,000 ms timeout and zero retries: the payment POST is sent once, and a timeout reaches
        // onErrorResponse instead of a resend.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(mContext).getRequestQueue().add(request);
    }


    @Override
    public void setImage(String url, final ImageView mImageView){
        Log.d("Url", "saveGiftCard: "+url);
        // Volley decodes the image sized to a 350 by 350 bound under CENTER_CROP rules and in
        // RGB_565, which uses two bytes per pixel instead of four.
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // Delivered on the main thread, so the bitmap can be set on the view directly.
                mImageView.setImageBitmap(response);
            }
        }, 350, 350,  ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only print the stack trace; the ImageView keeps whatever it showed
                // before.
                error.printStackTrace();
            }
        });
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(mContext).getRequestQueue().add(imageRequest);
    }

    @Override
    public void getNotifications() {
        // A new list for each call, captured by the listener; it reaches the view only after every
        // item has been read.
        final ArrayList<Notifications> noticias = new ArrayList<>();
        String url = "https://service.example/api/v1" + mContext.getResources().getString(R.string.get_app_notifications);
        Log.d("Url", "getNotifications: "+url);
        // GET with no body; unlike saveGiftCard, this method neither shows nor hides progress.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getNotifications",response.toString());
                try{
                    if("success".equals(response.getString("status"))){
                        // A missing data object or notificaction array throws JSONException, which
                        // is caught below, so loadNotifications is not called.
                        JSONArray array = response.getJSONObject("data").getJSONArray("notificaction");
                        for(int i = 0; i < array.length(); i++){
                            JSONObject notificacion = array.getJSONObject(i);
                                // optInt and optString fill missing fields with 0 and an empty
                                // string instead of throwing.
                                Notifications notifications = new Notifications(notificacion.optInt("id"), notificacion.optString("description"), notificacion.optString("date"));
                                noticias.add(notifications);
                        }
                        // Called even when the array is empty, which hands the view an empty list.
                        mainPresenterView.loadNotifications(noticias);
                    }else{
                        mainPresenterView.showNetworkError();
                        Utils.toast(mContext,response.getString("message"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mainPresenterView.showNetworkError();
                Log.e("Error", error.toString());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Writes the bitmap as a JPEG at quality 75 into the app-private Images directory under a
     * fixed file name, so each call replaces the previous file. The returned Uri is parsed from
     * the plain absolute path and has no scheme.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap){
        ContextWrapper cw = new ContextWrapper(mContext);
    // getDir creates the directory if it does not exist; Android adds an app_ prefix to its name
    // on disk.
    File file = cw.getDir("Images", Context.MODE_PRIVATE);
    File filePath = new File(file, "UniqueFileName" + ".jpg");

        try {
        OutputStream stream = null;
        stream = new FileOutputStream(filePath);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        stream.flush();
        stream.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    Uri savedImageURI = Uri.parse(filePath.getAbsolutePath());
        return savedImageURI;
}

}
