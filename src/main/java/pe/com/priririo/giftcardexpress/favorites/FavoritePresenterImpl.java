/*
 * Loads the category catalogue from the API into Realm and later posts back the categories the
 * user has checked. Construction calls getCategories at once. getCategories first clears every
 * local checked flag, then upserts each server category with its checked state and asks the view
 * to show the list. setFavoritesCategories reads the checked rows from the same Realm and sends
 * their ids. On success it starts MainActivity and finishes the current context as a MainActivity.
 * The Realm instance comes from the caller and is used here and in the Volley callbacks, which run
 * on the main thread.
 */
package pe.com.priririo.giftcardexpress.favorites;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class FavoritePresenterImpl implements FavoritePresenter {
    private Context mContext;
    private FavoritePresenterView mPresenter;
    /**
     * Realm passed in by the fragment; all reads and writes here use it, and the view builds its
     * list from the same instance.
     */
    private Realm myRealm;
    private FavoritesFragment.OnFragmentInteractionListener mFragmentInteraction;
    /**
     * Reused across saves and cleared at the start of each one, so ids from an earlier save don't
     * carry over.
     */
    private ArrayList<Integer> checkedCategoryIds = new ArrayList<>();

    public FavoritePresenterImpl(Context context, FavoritePresenterView presenter, Realm realm, FavoritesFragment.OnFragmentInteractionListener fragmentInteraction) {
        this.mContext = context;
        this.mPresenter = presenter;
        this.myRealm = realm;
        mFragmentInteraction = fragmentInteraction;
        // The network load starts during construction, so the view must already be able to show
        // and hide its progress bar when it builds this presenter.
        getCategories();
    }

    @Override
    public void getCategories() {
        mPresenter.showProgressBar();
        // The token goes in the query string and the body is null, so this POST carries no JSON
        // body.
        String url = "https://api.shop.example/api/v1" + mContext.getResources().getString(R.string.get_favorites_categories) + "?token=" + StorageUtil.getKeyApiToken(mContext);
        Log.d("Url", "getCategories: " + mContext.getResources().getString(R.string.get_favorites_categories));
        // Clear the local checked state before reloading it from the server
        RealmResults<Categorie> categorieRealmRealmResults = myRealm.where(Categorie.class).equalTo("checked", true).findAll();
        if (categorieRealmRealmResults.size() > 0) {
            for (Categorie categorie : categorieRealmRealmResults) {
                // Realm objects can only be changed inside a transaction, so each reset is wrapped
                // in begin and commit.
                myRealm.beginTransaction();
                categorie.setChecked(false);
                myRealm.commitTransaction();
            }
        }


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mPresenter.hideProgressBar();
                Log.d("getCategories", response.toString());
                try {
                    String status = response.getString("status");
                    // Any other status shows the server message as a toast, and the list is not
                    // shown.
                    if ("success".equals(status)) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("categories");
                        for (int i = 0; i<jsonArray.length(); i++) {

                            JSONObject json_data = jsonArray.getJSONObject(i);

                            // id and name are required: getInt or getString throws when the key is
                            // missing, which ends the loop, and categories already written stay
                            // stored.
                            int cat_id = json_data.getInt("id");
                            String name = json_data.getString("name");
                            String description = json_data.optString("description");
                            String photo = json_data.optString("photo");
                            String photo_url = json_data.optString("photo_url");
                            String photo_check = json_data.optString("photo_check");
                            String photo_check_url =json_data.optString("photo_check_url");
                            // optInt gives 0 when "check" is absent or unparsable, so such a
                            // category is stored unchecked; any nonzero value, such as 1, means
                            // checked.
                            int check = json_data.optInt("check");

                            Categorie modelCategorie = new Categorie();
                            modelCategorie.setId(cat_id);
                            modelCategorie.setName(name);
                            modelCategorie.setDescripcion(description);
                            modelCategorie.setPhoto(photo);
                            modelCategorie.setPhoto_check(photo_check);
                            modelCategorie.setPhoto_check_url(photo_check_url);
                            modelCategorie.setPhoto_url(photo_url);
                            modelCategorie.setChecked(check !=0);
                            myRealm.beginTransaction();
                            // copyToRealmOrUpdate matches on the primary key, so a category whose
                            // id is already stored replaces that row instead of adding a second
                            // one.
                            Categorie categorie = myRealm.copyToRealmOrUpdate(modelCategorie);
                            myRealm.commitTransaction();
                        }
                        // Called only after every category is stored, so the view reads the full
                        // set from Realm.
                        mPresenter.showFavoriteListInformation();
                    }else {
                        Utils.toast(mContext, response.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the bar; the view gets no list and no message.
                mPresenter.hideProgressBar();
                Log.e("Error", error.toString());
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(mContext).getRequestQueue().add(request);
    }


    @Override
    public void setFavoritesCategories() {
        mPresenter.showProgressBar();

        checkedCategoryIds.clear();
        // The ids of all rows currently checked in Realm become the payload; with none checked, an
        // empty array is sent.
        RealmResults<Categorie> categorieRealmRealmResults = myRealm.where(Categorie.class).equalTo("checked", true).findAll();
        if (categorieRealmRealmResults.size() > 0) {
            for (Categorie categorie : categorieRealmRealmResults) {
                checkedCategoryIds.add(categorie.getId());
            }

        }
        JSONObject param = new JSONObject();
        try {
            param.put("token", StorageUtil.getKeyApiToken(mContext));
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < checkedCategoryIds.size(); i++) {
                // Ids are sent as strings, so ids 3 and 7 become ["3","7"] under "categorie_id".
                list.add(checkedCategoryIds.get(i).toString());
            }
            JSONArray jsonArray = new JSONArray(list);
            param.put("categorie_id", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://api.shop.example/api/v1" + mContext.getResources().getString(R.string.set_favorites_categories);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mPresenter.hideProgressBar();
                try {
                    String status = response.getString("status");
                    if ("success".equals(status)) {
                        // Success opens MainActivity and then finishes the current one, which
                        // requires mContext to be a MainActivity instance.
                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                        ((MainActivity) mContext).finish();
                    } else {
                        // A failure status shows a fixed "Error" toast, not the server's message.
                        Utils.toast(mContext, "Error");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPresenter.hideProgressBar();
                Utils.toast(mContext, "Error subiendo categorias favotitas " + error.toString());
                Log.e("getCategories Error", error.toString());

            }
        });

        // Same policy as getCategories: 20-second timeout, no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(mContext).getRequestQueue().add(request);
    }


}
