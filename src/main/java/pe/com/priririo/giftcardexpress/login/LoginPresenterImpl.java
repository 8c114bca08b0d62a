/*
 * Drives the login screen's sign-in paths (email and password, guest, Facebook) and the
 * forgotten-password mail. Screen calls go through validateFields to login and apiLogin, or
 * through facebookLogin, which reads the Graph profile and hands a User to apiFbLogin. Each path
 * builds a JSON body and queues a Volley request on the shared NetworkManager queue. The reply
 * listeners check the status field, store the user or token through StorageUtil, and then drive
 * the view: progress off, followed by sendMain, an error or a toast. The view, context and
 * fragment callback set at construction are shared by every one of those callbacks.
 */
package pe.com.priririo.giftcardexpress.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.models.User;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class LoginPresenterImpl implements LoginPresenter {

    /**
     * Every reply and error listener reports here; progress shown by validateFields or login is
     * hidden only by the listeners, not by the code that sends the request.
     */
    private LoginPresenterView loginPresenterView;
    private Context context;
    /**
     * Used only by guestLogin, after the guest token has been stored.
     */
    private LoginButtonsFragment.onLoginFragmentInteraction onLoginFragmentInteraction;


    /**
     * None of the three collaborators is checked for null, so a null value fails only when a
     * method or a reply first uses it.
     */
    public LoginPresenterImpl(LoginPresenterView loginPresenterView, Context context, LoginButtonsFragment.onLoginFragmentInteraction onLoginFragmentInteraction) {
        this.loginPresenterView = loginPresenterView;
        this.context = context;
        this.onLoginFragmentInteraction = onLoginFragmentInteraction;
    }


    @Override
    public void login(String email, String password) {
        // Shows progress itself so login also works when called directly; through validateFields
        // the progress is already showing.
        loginPresenterView.showProgress();
        apiLogin(context, email, password);
    }

    @Override
    public void guestLogin() {
        // The endpoint is the fixed API base followed by the guest login path from string
        // resources.
        String URL = "https://shop-backend.example/api/v1"+context.getResources().getString(R.string.guest_login_url);
        JSONObject parametro = new JSONObject();

        try {
            // If no FCM token has been generated yet, getToken returns null, and JSONObject.put
            // with a null value leaves the key out of the body.
            parametro.put("fcm_token", FirebaseInstanceId.getInstance().getToken());
            parametro.put("fcm_token_type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley sends parametro as the request body and parses the reply as a JSONObject.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, parametro,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        loginPresenterView.hideProgress();
                        Log.d("guestLogin:--", response.toString());

                        try {
                            // Only a status of exactly "success" counts; any other value shows the
                            // generic toast, and a missing status key throws JSONException, which
                            // shows the same toast.
                            if ("success".equals(response.getString("status"))) {

                                JSONObject jsonUsuario = response.getJSONObject("data");
                                String api_token = jsonUsuario.optString("api_token");
                                // The token is stored before onClickGuestLogin runs, so it is
                                // already in storage when the fragment reacts.
                                StorageUtil.setApiToken(context,api_token);
                                onLoginFragmentInteraction.onClickGuestLogin();

                            } else {
                                Utils.toast(context, "Error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.toast(context, "Error");
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only the progress is hidden; no message reaches the user.
                loginPresenterView.hideProgress();
                Log.e("Error", error.toString());
            }
        });

        //Se inhabilita el sistema de reintentos
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With the retry policy above, a request makes a single attempt with a 20000 ms timeout;
        // Volley delivers the listener on the main thread.
        NetworkManager.getInstance(context).getRequestQueue().add(jsonObjReq);
    }

    @Override
    public void facebookLogin(final AccessToken accessToken) {
        Log.i("facebookLogin", "facebookLogin");

        // The callback runs once Graph answers; the Graph profile is never sent to the backend
        // until this callback builds a User.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                // A Graph error ends the flow here with the Facebook error view; apiFbLogin is not
                // called.
                if (response.getError() != null) {
                    // handle error
                    Log.e("error", response.getError().getErrorMessage());
                    loginPresenterView.showFacebookLoginError();
                } else {
                    Log.i("fb response", response.getRawResponse());

                    try {
                        // getString throws when a field is absent, for example when Graph returns
                        // no email, and the catch below then shows the Facebook error.
                        String id = object.getString("id");
                        String firstName = object.getString("first_name");
                        String lastName = object.getString("last_name");
                        String email = object.getString("email");
                        JSONObject jsonPicture = object.getJSONObject("picture");
                        JSONObject jsonData = jsonPicture.getJSONObject("data");
                        String img_url = jsonData.getString("url");

                        User user = new User();
                        // This id is a placeholder; apiFbLogin replaces it with the server's
                        // user_id on success.
                        user.setId(1);
                        user.setFbId(id);
                        user.setEmail(email);
                        user.setFirst_name(firstName);
                        user.setLast_name(lastName);
                        user.setFull_name(firstName + " " + lastName);
                        user.setAvatar_url(img_url);
                        // The access token is kept on the User, but apiFbLogin does not put it in
                        // the request body.
                        user.setFbAccessToken(accessToken.getToken());

                        apiFbLogin(context, user);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loginPresenterView.showFacebookLoginError();
                    }
                }
            }
        });

        Bundle parameters = new Bundle();
        // picture.type(large) nests the image address as picture, then data, then url, which is
        // how the callback reads it; birthday is requested but not read.
        parameters.putString("fields", "id,first_name,last_name,email, birthday, picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();

    }


    @Override
    public void saveUser(User user) {
        // Both login replies call this before sendMain, so the stored user is in place when the
        // next screen opens.
        StorageUtil.saveUser(context, user);
    }

    @Override
    public void validateFields(String email, String password) {
        // Progress goes up first; each rejecting branch hides it again, and only the valid branch
        // leaves it showing.
        loginPresenterView.showProgress();

        // TextUtils.isEmpty is true for both null and "", so either missing field gives
        // showLoginError.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            // Length is checked before the email format, so "abc12" (5 chars) gives the password
            // error even when the email is also malformed, while "abc123" passes on to the format
            // check.
            if (password.length() < 6) {
                loginPresenterView.hideProgress();
                loginPresenterView.showPasswordLengthCharsError();

            } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // The progress stays up until the login reply arrives.
                login(email, password);

            } else {
                loginPresenterView.hideProgress();
                loginPresenterView.showEmailFormatError();

            }
        } else {
            loginPresenterView.hideProgress();
            loginPresenterView.showLoginError();
        }
    }

    @Override
    public void sendMailToForgotPassword(final String email) {
        // The endpoint is the API base plus the forgot-password path resource; the body carries
        // only the email.
        String URL = "https://shop-backend.example/api/v1"+context.getResources().getString(R.string.forgot_pass_url);
        JSONObject parametro = new JSONObject();

        try {
            parametro.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, parametro,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Progress is hidden here even though this method never showed it.
                        loginPresenterView.hideProgress();

                        Log.d("sendMailToForgotP", response.toString());

                        try {
                            // On success the view confirms with the same address that was sent;
                            // otherwise the server's message is toasted, and a missing message key
                            // falls into the catch.
                            if ("success".equals(response.getString("status"))) {
                                loginPresenterView.showSendMail(email);
                            } else {
                                Utils.toast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loginPresenterView.hideProgress();
                            loginPresenterView.showNetworkError();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the progress; the user sees no message.
                loginPresenterView.hideProgress();
                Log.e("Error", error.toString());
            }
        });
        //Se agrega el nuevo request como le tiempo de conexion, en caso de no responde ingrese el valor en cero (0)
        //Se inhabilita el sistema de reintentos,Si no desea que ningun otro del sistema vuelva a ingresar en 2 do plano
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This request is queued like the others: one attempt and a 20 second timeout.
        NetworkManager.getInstance(context).getRequestQueue().add(jsonObjReq);
    }


    /**
     * Sends the credentials and FCM token as a POST; the result reaches the caller only through
     * the view and storage, never as a return value.
     */
    public void apiLogin(Context ctx, final String email, final String password) {

        String URL = "https://shop-backend.example/api/v1"+ctx.getResources().getString(R.string.login_url);

        final JSONObject parametro = new JSONObject();

        try {
            parametro.put("email", email);
            parametro.put("password", password);
            parametro.put("fcm_token", FirebaseInstanceId.getInstance().getToken());
            parametro.put("fcm_token_type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, URL, parametro,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loginPresenterView.hideProgress();

                        Log.d("apiLogin:--", response.toString());

                        try {
                            // A non-success status toasts the server's message, while a missing
                            // status or message key shows the network error instead.
                            if ("success".equals(response.getString("status"))) {

                                JSONObject jsonUsuario = response.getJSONObject("data");


                                // Optional fields take defaults: a missing id becomes 0, a missing
                                // photo_url becomes "", and a missing cellphone becomes "0". A
                                // missing email or name throws and ends in showNetworkError.
                                int id = jsonUsuario.has("id") ? jsonUsuario.getInt("id") : 0;
                                String email = jsonUsuario.getString("email");
                                String first_name = jsonUsuario.getString("first_name");
                                String last_name = jsonUsuario.getString("last_name");
                                String img_profile = jsonUsuario.has("photo_url") ? jsonUsuario.getString("photo_url") : "";
                                String phone_number = jsonUsuario.has("cellphone") ? jsonUsuario.getString("cellphone") : "0";
                                String api_token = jsonUsuario.optString("api_token");

                                User user = new User();
                                user.setId(id);
                                user.setFirst_name(first_name);
                                user.setLast_name(last_name);
                                // For example, "Ana" and "Ruiz" give the full name "Ana Ruiz".
                                user.setFull_name(first_name + " " + last_name);
                                user.setEmail(email);
                                user.setAvatar_url(img_profile);
                                user.setApiToken(api_token);
                                user.setPhone_number(phone_number);

                                // The card token is stored only when the key is present in data;
                                // otherwise any stored value is left untouched.
                                String visaTokenId = jsonUsuario.optString("visa_user_token_id", null);
                                if(visaTokenId!=null){
                                    StorageUtil.setKeyUserTokenCard(context, visaTokenId);
                                }

                                // The user is saved before navigation so that the main screen can
                                // read it from storage.
                                saveUser(user);
                                loginPresenterView.sendMain();

                            } else {
                                Utils.toast(ctx, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loginPresenterView.showNetworkError();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loginPresenterView.hideProgress();
                // Unlike the guest and forgot-password flows, a failed request here also shows the
                // network error.
                loginPresenterView.showNetworkError();
                Log.e("Error", error.toString());
            }

        });

        //Se agrega el nuevo request como le tiempo de conexion, en caso de no responde ingrese el valor en cero (0)
        //Se inhabilita el sistema de reintentos,Si no desea que ningun otro del sistema vuelva a ingresar en 2 do plano
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(ctx).getRequestQueue().add(jsonObjReq);
    }

    /**
     * Updates the User built by facebookLogin in place with the server's values, then saves it.
     */
    public void apiFbLogin(final Context ctx, final User user) {

        String URL = "https://shop-backend.example/api/v1"+ctx.getResources().getString(R.string.LoginClientFb_url);
        final JSONObject parametro = new JSONObject();

        try {
            parametro.put("social_id", user.getFbId());
            parametro.put("first_name", user.getFirst_name());
            parametro.put("last_name", user.getLast_name());
            parametro.put("email", user.getEmail());
            // The photo and names come from the Graph profile; the FCM token is added the same way
            // as in apiLogin.
            parametro.put("photo_url", user.getAvatar_url());
            parametro.put("fcm_token", FirebaseInstanceId.getInstance().getToken());
            parametro.put("fcm_token_type", "android");

            Log.d("USER", parametro.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, URL, parametro,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loginPresenterView.hideProgress();

                        Log.d("JSONOBJECT:--", response.toString());

                        try {
                            // This reply is checked under "state", not "status". User fields are
                            // split between a client object (ids, photo, phone) and a data object
                            // (email, names, token).
                            if ("success".equals(response.getString("state"))) {

                                JSONObject jsonUsuario = response.getJSONObject("client");

                                // The opt calls return 0 or "" for absent fields instead of
                                // throwing; only a missing state, client, data or message key
                                // reaches the catch.
                                int id = jsonUsuario.optInt("user_id");
                                String fbId = jsonUsuario.optString("social_id");
                                String img_profile = jsonUsuario.optString("photo_url");
                                String phone_number = jsonUsuario.optString("cellphone");

                                JSONObject jsonData = response.getJSONObject("data");
                                String email = jsonData.optString("email");
                                String first_name = jsonData.optString("first_name");
                                String last_name = jsonData.optString("last_name");
                                String api_token = jsonData.optString("api_token");

                                user.setId(id);
                                user.setFbId(fbId);
                                user.setEmail(email);
                                user.setFirst_name(first_name);
                                user.setLast_name(last_name);
                                user.setFull_name(first_name + " " + last_name);
                                user.setAvatar_url(img_profile);
                                user.setApiToken(api_token);
                                user.setPhone_number(phone_number);
                                // Here the card token is read from client, whereas apiLogin reads
                                // it from data.
                                String visaTokenId = jsonUsuario.optString("visa_user_token_id", null);
                                if(visaTokenId!=null){
                                    StorageUtil.setKeyUserTokenCard(context, visaTokenId);
                                }

                                saveUser(user);
                                // The greeting is shown first, then the view moves to the main
                                // screen.
                                loginPresenterView.showGreetings(user.getFull_name());
                                loginPresenterView.sendMain();

                            } else {
                                // The Facebook session is logged out on every failure path here: a
                                // rejected status, a malformed reply, and the network error below.
                                LoginManager.getInstance().logOut();
                                Utils.toast(ctx, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            LoginManager.getInstance().logOut();
                            e.printStackTrace();

                            loginPresenterView.hideProgress();
                            loginPresenterView.showFacebookLoginError();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoginManager.getInstance().logOut();
                loginPresenterView.hideProgress();
                loginPresenterView.showNetworkError();
                Log.e("Error", error.toString());
            }
        });


        //Se agrega el nuevo request como le tiempo de conexion, en caso de no responde ingrese el valor en cero (0)
        //Se inhabilita el sistema de reintentos,Si no desea que ningun otro del sistema vuelva a ingresar en 2 do plano
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued with the same single-attempt, 20 second policy as the other requests.
        NetworkManager.getInstance(ctx).getRequestQueue().add(jsonObjReq);

    }


}
