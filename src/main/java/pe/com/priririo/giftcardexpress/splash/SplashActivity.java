/*
 * Launch screen that starts crash reporting and Realm, logs the app's signing key hashes, and
 * fires two GET requests at once. The categories reply is written to Realm, keeping each
 * category's checked flag. The configuration reply stores the show-categories flag and, only on
 * success, opens MainActivity for a logged-in user or LoginActivity otherwise, then finishes.
 * Configuration errors leave the splash screen showing with a toast.
 */
package pe.com.priririo.giftcardexpress.splash;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Default Realm opened in onCreate and used by the categories listener to read and write
     * categories.
     */
    private Realm MyRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_slash);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Realm.init has to run before getDefaultInstance, or the default configuration is not set
        // up.
        Realm.init(this);
        MyRealm = Realm.getDefaultInstance();

        // Print out the key hash
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "pe.com.priririo.giftcardexpress",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each signing certificate is digested with SHA-1 and logged as Base64; failures
                // to find the package or the algorithm are ignored and startup goes on.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // Both requests are queued at once and complete in no fixed order. Navigation waits only
        // on the configuration reply, so categories may be stored before or after the screen
        // changes.
        getCategories();
        getAppConfiguration();
    }

    /**
     * GETs the app configuration; only a success reply moves the app on. A non-success status
     * shows the server message, a malformed reply shows "Error", and a network error shows the
     * Volley error text; in all three cases the user stays here.
     */
    private void getAppConfiguration() {

        String url = "https://shop.example/api/v1" + getResources().getString(R.string.file_configuration_url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.d("getAppConfiguration", jsonObject.toString());

                        try {

                            if ("success".equals(jsonObject.getString("status"))) {

                                JSONObject configuration = jsonObject.getJSONObject("data");
                                // Only the first configuration entry is read. An empty array
                                // throws: an error is shown and the app stays on the splash screen.
                                String active = configuration.getJSONArray("configurations").getJSONObject(0).getString("active");
                                // The stored flag is read later by the sign-up screen's sendMain,
                                // where "1" opens the category picker.
                                StorageUtil.setKeyShowCategoriesView(SplashActivity.this,active);

                              // A logged-in user goes straight to MainActivity; anyone else goes
                              // to LoginActivity. Both clear the task.
                              if(StorageUtil.isUserLogged(SplashActivity.this))
                              {
                                  Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                                  startActivity(intent);
                              }else {
                                  Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                  startActivity(intent);
                              }

                                // The activity is finished only on the success path.
                                finish();

                            } else {
                                Utils.toast(getBaseContext(), jsonObject.getString("message"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.toast(getBaseContext(), "Error");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("Error", volleyError.toString());
                        Utils.toast(getBaseContext(),volleyError.toString());
                    }
                }
        );

        // One attempt with a 20 s timeout and no retries, the same as the other requests here.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(getBaseContext()).getRequestQueue().add(request);
    }

    /**
     * Sleeps five times for 500 ms, 2.5 s in all, publishing 20, 40, 60, 80 and 100 as progress,
     * and checks for cancellation after each step. onPostExecute routes to MainActivity or
     * LoginActivity the same way as the configuration reply; AsyncTask does not call it when the
     * task is cancelled.
     */
    private class SimulateLoadingTaskAsync extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 1; i <= 5; i++) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(i * 20);
                if (isCancelled()) {
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (StorageUtil.isUserLogged(SplashActivity.this)) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * GETs the category list and upserts each category into Realm. A non-success status shows
     * "Error"; a network error is only logged.
     */
    private void getCategories() {

        String url = "https://shop.example/api/v1" + getBaseContext().getResources().getString(R.string.listCategorie_url);


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.d("getCategories", jsonObject.toString());

                        try {

                            if ("success".equals(jsonObject.getString("status"))) {

                                JSONObject object = jsonObject.getJSONObject("data");
                                JSONArray categories = object.getJSONArray("categories");

                                for (int i = 0; i < categories.length(); i++) {

                                    JSONObject categorie = categories.getJSONObject(i);

                                    // id and name are required; if either is missing the exception
                                    // ends the loop, and categories already committed stay stored.
                                    // The other fields use optString, which gives an empty string
                                    // when the key is absent.
                                    int cat_id = categorie.getInt("id");
                                    String name = categorie.getString("name");
                                    String description = categorie.optString("description");
                                    String photo = categorie.optString("photo");
                                    String photo_url = categorie.optString("photo_url");

                                    String photo_check = categorie.optString("photo_check");
                                    String photo_check_url = categorie.optString("photo_check_url");

                                    Categorie modelCategorie = new Categorie();
                                    modelCategorie.setId(cat_id);
                                    modelCategorie.setName(name);
                                    modelCategorie.setDescripcion(description);
                                    modelCategorie.setPhoto(photo);
                                    modelCategorie.setPhoto_check(photo_check);
                                    modelCategorie.setPhoto_check_url(photo_check_url);
                                    modelCategorie.setPhoto_url(photo_url);
                                    // Keep the user's pick of favourite categories across starts
                                    Categorie stored = MyRealm.where(Categorie.class).equalTo("id", cat_id).findFirst();
                                    // The stored checked flag must be read before
                                    // copyToRealmOrUpdate overwrites the object. A new category
                                    // starts unchecked; one the user had checked stays checked.
                                    modelCategorie.setChecked(stored != null && stored.isChecked());

                                    // Persist the category in Realm
                                    MyRealm.beginTransaction();
                                     // copyToRealmOrUpdate replaces any stored object that has the
                                     // same primary key, so repeated launches update categories
                                     // instead of adding copies.
                                     Categorie categorieRealm = MyRealm.copyToRealmOrUpdate(modelCategorie);
                                    MyRealm.commitTransaction();
                                }

                            } else {
                                Utils.toast(getBaseContext(), "Error");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Category network errors are only logged; the screen does not change.
                        Log.e("getCategories Error", volleyError.toString());
                    }
                }
        );

        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(getBaseContext()).getRequestQueue().add(request);
    }
}
