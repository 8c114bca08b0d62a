/*
 * Fetches one store's details from the remote API with Volley and turns the JSON reply into Store,
 * GiftCard and Local objects for the view. getStoreInformation shows the progress bar, queues a
 * POST on the shared NetworkManager queue and returns at once. Later, one of two listeners hides
 * the bar. On a success status the view receives locals, then gift cards, then the store, then the
 * super gift card limits. Any other status, a missing required key or a transport error ends in
 * showNetworkError instead. Because all parsing runs before the first view call, a bad reply never
 * hands the view partial data.
 */
package pe.com.priririo.giftcardexpress.shopStore;

import android.content.Context;
import android.util.Log;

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
import pe.com.priririo.giftcardexpress.models.GiftCard;
import pe.com.priririo.giftcardexpress.models.Local;
import pe.com.priririo.giftcardexpress.models.Store;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class ShopStorePresenterImpl implements ShopStorePresenter {

    /**
     * Used to read the endpoint path from string resources, to reach the shared request queue and
     * to show toasts.
     */
    private Context context;
    /**
     * The view this presenter reports to; every result, error and progress change goes through it.
     */
    private ShopStorePresenterView mPresenter;

    public ShopStorePresenterImpl(Context context, ShopStorePresenterView presenter) {
        this.context = context;
        mPresenter = presenter;
    }

    @Override
    public void getStoreInformation(int store_id) {
        // Shown before the request is queued; both listeners hide it, so it stays up until Volley
        // answers or gives up.
        mPresenter.showProgressBar();
        // The path comes from the getstoredetails string resource, and store_id travels in the
        // query string although the request is a POST with no body; for example store_id 7 appends
        // ?store_id=7.
        String url = "https://shop-api.example/api/v1" + context.getResources().getString(R.string.getstoredetails) + "?store_id=" + store_id;
        Log.d("Url", "getStoreInformation: "+url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new
                Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hidden first so the bar goes away whatever the parse outcome.
                        mPresenter.hideProgressBar();
                        Log.d("getStoreInformation", response.toString());
                        try {
                            String status = response.getString("status");

                            // Only the exact string success is accepted; a missing status key
                            // throws into the catch.
                            if("success".equals(status)){
                                JSONObject data = response.getJSONObject("data");
                                // lst_store is a single object while lst_locals and lst_cards are
                                // arrays; getJSONObject and getJSONArray throw JSONException if a
                                // key is missing or holds another type.
                                JSONObject jStore = data.getJSONObject("lst_store");
                                JSONArray jLocals = data.getJSONArray("lst_locals");
                                JSONArray jCards = data.getJSONArray("lst_cards");
                                // Every get call is required: one missing store key aborts the
                                // whole reply into showNetworkError before the view hears
                                // anything.
                                int id = jStore.getInt("id");
                                int country_id = jStore.getInt("country_id");
                                String name = jStore.getString("name");
                                String description = jStore.getString("description");
                                String logo = jStore.getString("logo");
                                String logo_url = jStore.getString("logo_url");
                                String photo = jStore.getString("photo");
                                String photo_url = jStore.getString("photo_url");
                                String web = jStore.getString("web");

                                Store store = new Store();
                                store.setId(id);
                                store.setCountry_id(country_id);
                                store.setName(name);
                                store.setDescription(description);
                                store.setLogo(logo);
                                store.setLogo_url(logo_url);
                                store.setPhoto(photo);
                                store.setPhoto_url(photo_url);
                                store.setWeb(web);

                                ArrayList<GiftCard> giftCards = new ArrayList<>();
                                JSONObject jG;
                                Log.d("GiftCard", jCards.toString());
                                // For cards, id, store_id, name and description are required,
                                // while photo, photo_url, amounts and type use opt calls that
                                // default to an empty string or 0; a card without amounts gets 0.
                                for (int i=0; i<jCards.length(); i++){
                                    jG = jCards.getJSONObject(i);
                                    GiftCard giftCard =
                                            new GiftCard(jG.getInt("id"),
                                                    jG.getInt("store_id"),
                                                    jG.getString("name"),
                                                    jG.getString("description"),
                                                    jG.optString("photo"),
                                                    jG.optString("photo_url"),
                                                    jG.optInt("amounts"));
                                    giftCard.setType(jG.optString("type"));
                                    giftCards.add(giftCard);
                                }

                                ArrayList<Local> locals = new ArrayList<>();
                                JSONObject jLocal;
                                for (int i=0; i<jLocals.length(); i++){
                                    jLocal = jLocals.getJSONObject(i);
                                    // Unlike cards, every local field passed here is required,
                                    // including photo and address; the last argument is always an
                                    // empty string.
                                    Local local = new Local(
                                            jLocal.getInt("id"),
                                            jLocal.getInt("categorie_id"),
                                            jLocal.getInt("store_id"),
                                            jLocal.getString("name"),
                                            jLocal.getString("description"),
                                            jLocal.getString("photo"),
                                            jLocal.getString("photo_url"),
                                            jLocal.getString("address"), "");
                                    // working_hours is the one optional local field and becomes an
                                    // empty string when absent.
                                    local.setSchedule(jLocal.optString("working_hours"));
                                    locals.add(local);
                                }

                                mPresenter.showLocalInformation(locals);
                                mPresenter.showStoreGiftCards(giftCards);
                                mPresenter.showStoreInformation(store);
                                // The limits are read from the store object with optInt, so a
                                // store lacking them yields a min and max of 0.
                                mPresenter.setMinMaxSuper(jStore.optInt("amount_min_gift"), jStore.optInt("amount_max_gift"));
                            }else{
                                // Non-success replies show the error state and then toast the
                                // server's message text.
                                mPresenter.showNetworkError();
                                Utils.toast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Reached on any malformed or incomplete reply; the progress bar is
                            // already hidden by then.
                            e.printStackTrace();
                            mPresenter.showNetworkError();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes transport failures, non-2xx responses and the timeout here.
                mPresenter.hideProgressBar();
                mPresenter.showNetworkError();
                Log.e("Error", error.toString());
            }
        });

        // 20 s timeout, no retries
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding to the shared queue sends the request asynchronously; Volley delivers the
        // listeners on the main thread, so they can touch the view directly.
        NetworkManager.getInstance(context).getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void getLocalsInformation() {
    }
}
