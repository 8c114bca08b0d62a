/*
 * Runs the first category pick in two phases that share one Realm instance and one list. The
 * activity is passed to FavoritePresenterImpl as its FavoritePresenterView. The callbacks defined
 * here show and hide the progress dialog, and they fill the list that the adapter already holds.
 * The continue button writes every row back to Realm in one transaction, then posts the checked
 * ids with the stored API token. Only a reply whose status is "success" clears the task and opens
 * MainActivity. Any other reply, or a network error, leaves the user on this screen to try again.
 */
package pe.com.priririo.giftcardexpress.selectcategorie;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.SelectCategorieAdapter;
import pe.com.priririo.giftcardexpress.favorites.FavoritePresenterImpl;
import pe.com.priririo.giftcardexpress.favorites.FavoritePresenterView;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * First pick of favourite categories, shown after login or sign up. Lists every category the server
 * has (loaded into Realm as the favourites screen does), all unchecked; "continue" stores the
 * checked flags, sends the checked ids to the server and opens main, whose tabs follow the checked
 * categories.
 */
public class SelectCategorieActivity extends AppCompatActivity implements SelectCategoriePresenterView, FavoritePresenterView {

    private Realm myRealm;
    /**
     * Shared by reference with SelectCategorieAdapter, so it must be filled in place and followed
     * by a notify. A new list object would leave the adapter showing the old one.
     */
    private ArrayList<Categorie> categories = new ArrayList<>();
    private RecyclerView categorieList;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_categorie);
        // Realm must be initialised before getDefaultInstance is called on the next line.
        Realm.init(this);
        myRealm = Realm.getDefaultInstance();

        categorieList = findViewById(R.id.categorie_list);
        categorieList.setLayoutManager(new LinearLayoutManager(this));
        categorieList.setAdapter(new SelectCategorieAdapter(categories, this));
        // Stores every category in Realm, whatever this install held before (a logout deletes them)
        new FavoritePresenterImpl(this, this, myRealm, null);

        findViewById(R.id.continuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFavoriteCategories();
            }
        });
    }

    @Override
    public void showCheckFavorite() {
        // The adapter keeps the checked flag on each category; they are stored on "continue".
    }

    @Override
    public void showProgressBar() {
        // Kept in a field so that hideProgressBar and the request callbacks dismiss whichever
        // dialog was shown last.
        progressDialog = Utils.showProgressDialog(this, "Cargando categorias");
    }

    @Override
    public void hideProgressBar() {
        progressDialog.dismiss();
    }

    @Override
    public void showFavoriteListInformation() {
        // Unmanaged copies, unchecked as their rows start: the adapter toggles their checked flags
        // outside a transaction.
        for (Categorie categorie : myRealm.copyFromRealm(myRealm.where(Categorie.class).findAll())) {
            categorie.setChecked(false);
            categories.add(categorie);
        }
        // The adapter was bound to an empty list in onCreate, so the rows only appear after this
        // notify.
        categorieList.getAdapter().notifyDataSetChanged();
    }

    private void saveFavoriteCategories() {
        JSONArray checkedIds = new JSONArray();
        // A single transaction covers all rows, so the stored checked flags change together and
        // before the request is sent. They stay stored even if the server refuses the request.
        myRealm.beginTransaction();
        for (Categorie categorie : categories) {
            // Writes every row, unchecked ones too, so a flag left over in Realm is overwritten
            // with false. copyToRealmOrUpdate matches each row to the stored one by primary key.
            myRealm.copyToRealmOrUpdate(categorie);
            if (categorie.isChecked()) {
                // Ids are sent as strings: with categories 3 and 7 checked, categorie_id is
                // ["3","7"]. With none checked it is an empty array.
                checkedIds.put(String.valueOf(categorie.getId()));
            }
        }
        myRealm.commitTransaction();

        JSONObject param = new JSONObject();
        try {
            param.put("token", StorageUtil.getKeyApiToken(this));
            param.put("categorie_id", checkedIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressDialog = Utils.showProgressDialog(this, "Guardando categorias");
        // The string resource holds only the endpoint path, which is appended to the API base.
        String url = "https://api.shop.example/api/v1" + getResources().getString(R.string.set_favorites_categories);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // optString gives an empty string when status is missing, so such a reply goes to
                // the message toast.
                if ("success".equals(response.optString("status"))) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // Clearing the task drops this screen and everything below it, so pressing
                    // back from main does not return to the pick.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Utils.toast(SelectCategorieActivity.this, response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("Error", error.toString());
                Utils.toast(SelectCategorieActivity.this, "Error de conexión verifique e intente de nuevo.");
            }
        });
        // Sets a 20000 ms timeout with zero retries. Volley sends the POST once, and a timeout
        // reaches the error listener after 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(this).getRequestQueue().add(request);
    }
}
