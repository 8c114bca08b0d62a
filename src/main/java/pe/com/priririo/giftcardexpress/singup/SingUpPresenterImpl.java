/*
 * Sends the sign-up form to the server and turns the reply into a stored user. register shows the
 * view's progress indicator, then validateFields builds a JSON body, posts it with Volley and
 * returns at once. Both listeners hide progress first when a reply or error arrives. A success
 * reply is mapped into a User and handed to saveUser, which stores it and asks the view to
 * navigate; any other status shows the server's message.
 */
package pe.com.priririo.giftcardexpress.singup;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.models.User;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class SingUpPresenterImpl implements SingUpPresenter {

    /**
     * Receives the progress, navigation and other view calls; it is set once in the constructor
     * and used from the Volley listeners.
     */
    private SingUpPresenterView singUpPresenterView;
    /**
     * Used for the URL resource, storage, toasts and the shared request queue.
     */
    private Context context;


    public SingUpPresenterImpl(SingUpPresenterView singUpPresenterView, Context context) {
        this.singUpPresenterView = singUpPresenterView;
        this.context = context;
    }

    /**
     * Progress is shown before the request is queued; it is hidden by the response or error
     * listener once the request completes.
     */
    @Override
    public void register(String nombre, String apellido, String telefono, String email, String password) {
        singUpPresenterView.showProgress();
        validateFields(nombre, apellido, telefono, email, password,"");
    }

    /**
     * The user is written through StorageUtil before sendMain runs, so storage is done before the
     * view starts the next screen and clears the task.
     */
    @Override
    public void saveUser(User user) {

        StorageUtil.saveUser(context,user);
        singUpPresenterView.sendMain();
    }


    /**
     * Builds the registration body and queues a POST; it returns before the server answers, and
     * the results arrive on the listeners below.
     */
    @Override
    public void validateFields(String nombre, String apellido, String telefono, String email, String password, String cpass) {
        // The endpoint is the fixed base plus the path held in the Register_url string resource.
        String url = "https://shop.example/api/v1" + context.getResources().getString(R.string.Register_url);

        JSONObject parametro = new JSONObject();
        // A JSONException here is only printed; the request is still sent with whatever keys were
        // put before it.
        try {
            parametro.put("first_name", nombre);
            parametro.put("last_name", apellido);
            parametro.put("cellphone", telefono);
            parametro.put("email", email);
            parametro.put("password", password);
            // The device's current Firebase messaging token is sent along, tagged with the type
            // android.
            parametro.put("fcm_token", FirebaseInstanceId.getInstance().getToken());
            parametro.put("fcm_token_type", "android");
            Log.d("USER", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parametro,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        singUpPresenterView.hideProgress();
                        Log.d("JSONOBJECT:--", jsonObject.toString());
                        try {

                            // Only the exact string "success" counts as success. Any other status
                            // shows the server's message; a reply with no status or no message
                            // throws, and the exception is only printed.
                            if ("success".equals(jsonObject.getString("status"))) {

                                JSONObject jsonUsuario = jsonObject.getJSONObject("data");

                                // id, cellphone and photo_url are optional: id stays 0 and the two
                                // strings stay empty when the key is absent. email, first_name,
                                // last_name and api_token are required; if one is missing,
                                // getString throws, nothing is saved and the screen does not
                                // change.
                                int id = 0;
                                if (jsonUsuario.has("id"))
                                    id = jsonUsuario.getInt("id");

                                String email = jsonUsuario.getString("email");
                                String first_name = jsonUsuario.getString("first_name");
                                String last_name = jsonUsuario.getString("last_name");
                                String api_token = jsonUsuario.getString("api_token");
                                String cellphone = "";
                                if (jsonUsuario.has("cellphone")) {
                                    cellphone = jsonUsuario.getString("cellphone");
                                }

                                String photo_url = "";
                                if (jsonUsuario.has("photo_url")) {
                                    photo_url = jsonUsuario.getString("photo_url");

                                }

                                User user = new User();
                                user.setId(id);
                                user.setEmail(email);
                                user.setFirst_name(first_name);
                                user.setLast_name(last_name);
                                // The full name joins first and last name with one space, e.g.
                                // "Ana" and "Ruiz" give "Ana Ruiz".
                                user.setFull_name(first_name + " " + last_name);
                                user.setAvatar_url(photo_url);
                                user.setApiToken(api_token);
                                user.setPhone_number(cellphone);

                                // saveUser moves on to the next screen.
                                saveUser(user);

                            } else {
                                Utils.toast(context, jsonObject.getString("message"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures and timeouts only hide progress and log the error; the
                        // user sees no message.
                        singUpPresenterView.hideProgress();
                        Log.e("Error", volleyError.toString());
                    }
                }
        );

        // A 20000 ms timeout with 0 retries means one attempt: after 20 s with no reply the error
        // listener runs, and the backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(context).getRequestQueue().add(request);


    }
}
