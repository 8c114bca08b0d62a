/*
 * Sends profile edits and profile photos to a remote API as JSON POST requests on a shared Volley
 * queue, and reports progress and outcomes to an EditProfilePresenterView. saveUserInformation
 * builds a body in which each empty text field is replaced by the value kept in StorageUtil. On a
 * "success" status it rebuilds a User from the response data, stores it and hands it to the view.
 * updateProfilePicture posts a base64 JPEG and stores the returned photo URL. Both requests take
 * their token from StorageUtil and use a 20-second timeout with no retries.
 */
package pe.com.priririo.giftcardexpress.editprofile;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.models.User;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class EditProfileImpl implements EditProfilePresenter{

    /**
     * Used for string resources, StorageUtil reads and writes, toasts and the request queue; the
     * callbacks use it later, after the calling method has returned.
     */
    private Context context;
    /**
     * The view told about progress, results and errors from both requests.
     */
    private EditProfilePresenterView mPresenter;
    /**
     * Holds the User built from the most recent successful save response; each success replaces
     * it.
     */
    private User user;

    public EditProfileImpl(Context context, EditProfilePresenterView presenterView) {
        this.context = context;
        mPresenter = presenterView;
    }




    @Override
    public void saveUserInformation(String api_token, String email, String first_name, String last_name, String cellphone, String password) {
        mPresenter.showProgressBar();
        // The endpoint path comes from a string resource and is appended to the fixed API base.
        String url = "https://api.shop.example/api/v1" + context.getResources().getString(R.string.editprofile_url);

        final JSONObject parametro = new JSONObject();
        try {
            // Empty fields fall back to the stored profile values
            if (first_name.isEmpty()){
                parametro.put("first_name", StorageUtil.getKeyFirstNamey(context));
            }else{
                parametro.put("first_name", first_name);
            }
            if (last_name.isEmpty()){
                parametro.put("last_name", StorageUtil.getKeyLastName(context));
            }else{
                parametro.put("last_name", last_name);
            }
            if (cellphone.isEmpty()){
                parametro.put("cellphone", StorageUtil.getKeyCellPhone(context));
            }else{
                parametro.put("cellphone", cellphone);
            }
            if (email.isEmpty()){
                parametro.put("email", StorageUtil.getKeyEmail(context));
            }else{
                parametro.put("email", email);
            }
            // This log runs before the token and the password are put, so the logged JSON holds
            // only the four profile fields.
            Log.d("EditUSER",parametro.toString());
            // An empty password leaves the current one unchanged.
            if (!password.isEmpty()){
                parametro.put("password", password);
            }
            // The token is read from StorageUtil when the request is built.
            parametro.put("token", StorageUtil.getKeyApiToken(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can update the view directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parametro,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The bar is hidden before parsing, so it is gone whether the response
                        // succeeds, reports failure or fails to parse.
                        mPresenter.hideProgressBar();
                        Log.d("EditUSER", response.optString("status"));
                        try {
                            // getString throws if "status" is absent, which leads to the catch
                            // below; any value other than "success" counts as a failure.
                            String status = response.getString("status");
                            if ("success".equals(status)) {
                                JSONObject jsonObject = response.getJSONObject("data");

                                // Fields missing from data become empty strings through optString.
                                // The full name joins first and last with one space, so "A" and
                                // "B" give "A B", and two empty names give " ".
                                user = new User();
                                user.setFirst_name(jsonObject.optString("first_name"));
                                user.setLast_name(jsonObject.optString("last_name"));
                                user.setEmail(jsonObject.optString("email"));
                                user.setPhone_number(jsonObject.optString("cellphone"));
                                user.setApiToken(jsonObject.optString("api_token"));
                                user.setFull_name(user.getFirst_name() + " " + user.getLast_name());
                                // The user is stored before the view is updated, so later
                                // StorageUtil reads, including the api_token the server returned,
                                // see the new values.
                                StorageUtil.editUser(context, user);
                                mPresenter.showUserInformation(user);

                            } else {
                                mPresenter.showError();
                                // The server's message text is shown as a toast alongside the
                                // generic error state.
                                Utils.toast(context,response.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed response shows the error; the progress bar is already
                            // hidden.
                            e.printStackTrace();
                            mPresenter.showError();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for timeouts, connection failures and error HTTP replies; the raw
                        // error text is shown to the user as a toast.
                        mPresenter.hideProgressBar();
                        Log.e("Error", error.toString());
                        mPresenter.showNetworkError();
                        Utils.toast(context,error.toString());
                    }
                });
        // 20000 ms timeout and 0 retries, so a slow save fails once after 20 seconds and is not
        // sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins the app-wide queue from NetworkManager and this method returns at
        // once; results arrive through the listeners.
        NetworkManager.getInstance(context).getRequestQueue().add(request);
    }
    /**
     * Expects a base64 string without a data-URI prefix, because the prefix
     * "data:image/jpeg;base64," is added here. It shows no progress bar, and on success it only
     * updates StorageUtil.
     */
    public void updateProfilePicture(String imgBase64){
        String url = "https://api.shop.example/api/v1" + context.getResources().getString(R.string.update_photo_url);

        final JSONObject parametro = new JSONObject();
        try {
            parametro.put("photo_base4", "data:image/jpeg;base64," + imgBase64);
            // Logged before the token is added, so the log contains the image data but not the
            // token.
            Log.d("updateProfilePicture", parametro.toString());
            parametro.put("token", StorageUtil.getKeyApiToken(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parametro,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("updateProfilePicture", response.toString());
                        try {
                            String status = response.getString("status");
                            if ("success".equals(status)) {
                                JSONObject jsonObject = response.getJSONObject("data");
                                // Only the stored picture URL changes; nothing on the view is
                                // refreshed here.
                                StorageUtil.setProfilePicture(context,jsonObject.optString("photo_url"));
                            } else {
                                mPresenter.showError();
                                Utils.toast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed here; the view gets no error
                            // call.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No progress bar is hidden, since none was shown for this request.
                        Log.e("updateProfilePicture", error.toString());
                        mPresenter.showNetworkError();
                        Utils.toast(context, error.toString());
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(context).getRequestQueue().add(request);

    }
}
