/*
 * Talks to the shop's REST API and to a card-validation endpoint through Volley, and reports
 * results back through CreditCardPresenterView. Each operation shows the progress bar and builds a
 * URL from string resources. It then queues a request on the NetworkManager queue with a 20-second
 * timeout and no retries. Both the success and the error callbacks hide the progress bar first.
 * Adding a card is a chain: validateCreditCardVisa sends the card to the validation endpoint and
 * copies the returned tokens into the same GiftCardCreditCard. Only when errorCode reads 0 does it
 * call addCreditCard to store the card through the shop API.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.Utils;

public class CreditCardPresenterImpl implements CreditCardPresenter {

    /**
     * Receives every progress, result and error callback from the request listeners below.
     */
    private CreditCardPresenterView mPresenterView;
    private Context mContext;

    public CreditCardPresenterImpl(Context context, CreditCardPresenterView presenterView) {
        this.mContext = context;
        this.mPresenterView = presenterView;
    }

    @Override
    public void getCreditCards() {

        mPresenterView.showProgressBar();
        // Filled only inside the response callback; final so the anonymous listener can capture
        // it.
        final ArrayList<GiftCardCreditCard> giftCardCreditCards = new ArrayList<>();
        // The API token travels as a query parameter; add and delete also repeat it in the JSON
        // body.
        String urlApi = "https://api.shop.example/api/v1"+mContext.getResources().getString(R.string.get_credit_cards)+"?token="+StorageUtil.getKeyApiToken(mContext);
        Log.d("Url", "getCreditCards"+mContext.getResources().getString(R.string.get_credit_cards));

        // POST with a null body, so the token in the URL is the only input the server gets.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                urlApi, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mPresenterView.hideProgressBar();
                Log.d("getCreditCards", response.toString());

                try {
                    // getString throws if "status" is missing, which lands in the catch and leaves
                    // the screen without a list or an empty state.
                    if("success".equals(response.getString("status"))){
                        JSONArray arrayCards = response.getJSONObject("data").getJSONArray("lst_credit_card");

                        // An empty array shows the no-pay-method state instead of an empty list.
                        if(arrayCards.length()>0){

                            for(int i=0; i < arrayCards.length(); i++){

                                JSONObject jsonObject = arrayCards.getJSONObject(i);
                                GiftCardCreditCard giftCardCreditCard = new GiftCardCreditCard();
                                // optInt and optString fall back to 0 and "" when a key is absent,
                                // so a card without "id" gets id 0, which deleteCreditCard would
                                // later send.
                                giftCardCreditCard.setId(jsonObject.optInt("id"));
                                giftCardCreditCard.setNumber(jsonObject.optString("number"));

                                giftCardCreditCards.add(giftCardCreditCard);

                            }
                            mPresenterView.showCreditCards(giftCardCreditCards);

                        }else{
                            mPresenterView.showNoPayMethod();
                        }

                    }else{
                        // A non-success status only toasts the server message; neither the list
                        // nor the empty state is updated.
                        Utils.toast(mContext,response.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the progress bar is already hidden at this
                    // point.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPresenterView.hideProgressBar();
                // Covers timeouts and HTTP failures alike; Volley reports both through this
                // listener.
                mPresenterView.showNetworkError();
                Log.e("Error", error.toString());
            }
        });

        // 20000 ms timeout with 0 retries, so a POST that times out is never resent; with no
        // retries the backoff multiplier has no effect.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);

    }

    @Override
    public void addCreditCard(GiftCardCreditCard giftCardCreditCard) {

        mPresenterView.showProgressBar();
        String urlApi = "https://api.shop.example/api/v1"+mContext.getResources().getString(R.string.add_credit_card)+"?token="+StorageUtil.getKeyApiToken(mContext);
        Log.d("Url", "addCreditCard"+mContext.getResources().getString(R.string.add_credit_card));

        // Besides the form fields, the body carries the four tokens that validateCreditCardVisa
        // copied into the card before calling here.
        JSONObject parametro = new JSONObject();
        try {
            parametro.put("token",StorageUtil.getKeyApiToken(mContext));
            parametro.put("name",giftCardCreditCard.getOwner());
            parametro.put("number",giftCardCreditCard.getNumber());
            parametro.put("security_code",giftCardCreditCard.getCode());
            parametro.put("expiration_date",giftCardCreditCard.getExpDate());
            parametro.put("first_name",giftCardCreditCard.getFirst_name());
            parametro.put("last_name",giftCardCreditCard.getLast_name());
            parametro.put("email",giftCardCreditCard.getEmail());
            parametro.put("type",giftCardCreditCard.getType());
            parametro.put("userTokenId",giftCardCreditCard.getUserTokenId());
            parametro.put("cardTokenUUID",giftCardCreditCard.getCardTokenUUID());
            parametro.put("userTokenUUID",giftCardCreditCard.getUserTokenUUID());
            parametro.put("transactionId",giftCardCreditCard.getTransactionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                urlApi, parametro, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mPresenterView.hideProgressBar();
                Log.d("addCreditCard", response.toString());

                try {
                    if("success".equals(response.getString("status"))){

                        // Success hands the view a new, empty card rather than the one sent, so
                        // the view gets no card data from this call.
                        mPresenterView.creditCardAdded(new GiftCardCreditCard());

                    }else{
                        // A refused add triggers both the generic error and a toast with the
                        // server's message.
                        mPresenterView.showNetworkError();
                        Utils.toast(mContext,response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPresenterView.hideProgressBar();
                mPresenterView.showNetworkError();
                Log.e("Error", error.toString());
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);

    }

    @Override
    public void validateCreditCardVisa(final GiftCardCreditCard giftCardCreditCard) {

        mPresenterView.showProgressBar();
        // Built from two string resources with no shop base URL and no token; the merchant id sits
        // between them and "/validateCard" ends the path.
        String urlApi = mContext.getResources().getString(R.string.validate_credit_card)+mContext.getResources().getString(R.string.merchantId)+"/validateCard";

        Log.d("Url","validateCreditCardVisa"+urlApi);
        // A StringRequest is used so the raw text can be edited before JSON parsing; the PUT body
        // comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, urlApi, new Response.Listener<String>() {
            @Override
            public void onResponse(String responses) {
                mPresenterView.hideProgressBar();

                JSONObject response = null;

                try {
                    // Commas after "userTokenUUID" are stripped before the response is parsed
                    int index = responses.indexOf("userTokenUUID");
                    String input = responses;
                    // When "userTokenUUID" does not appear, index is -1 and the raw text is parsed
                    // unchanged.
                    if (index >= 0) {
                        String auxString = responses.substring(index);
                        String newAuxString = auxString.replace(",", "");
                        input = responses.substring(0, index)+newAuxString;
                    }
                    // Text that still isn't valid JSON throws here and goes to the catch, so
                    // neither an error nor an add follows.
                    response = new JSONObject(input);

                    // The tokens are written into the caller's card before errorCode is checked,
                    // so a refused card keeps whatever values came back.
                    giftCardCreditCard.setTransactionId(response.optString("transactionId"));
                    giftCardCreditCard.setUserTokenId(response.optString("userTokenId"));

                    // A refusal may come without "data"; its tokens are then empty.
                    JSONObject auxjson = response.has("data") ? response.getJSONObject("data") : new JSONObject();
                    giftCardCreditCard.setUserTokenUUID(auxjson.optString("userTokenUUID"));
                    giftCardCreditCard.setCardTokenUUID(auxjson.optString("cardTokenUUID"));

                    // optInt also yields 0 when errorCode is missing or not numeric, so such a
                    // response proceeds to addCreditCard.
                    if(response.optInt("errorCode")==0){ //0 es exitoso

                        // Starts the second request on the same card object; addCreditCard shows
                        // the progress bar again because it was hidden above.
                        addCreditCard(giftCardCreditCard);

                    }else{
                        mPresenterView.showNetworkError();
                        // If "errorMessage" is missing, getString throws after the error was
                        // already shown, and the toast is skipped.
                        Utils.toast(mContext,response.getString("errorMessage"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPresenterView.hideProgressBar();
                mPresenterView.showNetworkError();
                Log.e("Error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> parametro = new HashMap<>();
                parametro.put("comment","");
                parametro.put("firstName",giftCardCreditCard.getFirst_name());
                parametro.put("lastName",giftCardCreditCard.getLast_name());
                parametro.put("cardNumber",giftCardCreditCard.getNumber());
                parametro.put("cvv2Code",giftCardCreditCard.getCode());
                // Month and year are turned into strings by concatenation with an empty string.
                parametro.put("expirationMonth",""+giftCardCreditCard.getExpirationMonth());
                parametro.put("expirationYear",""+giftCardCreditCard.getExpirationYear());
                parametro.put("createAlias",String.valueOf(false));
                parametro.put("currencyId","604");
                parametro.put("email",giftCardCreditCard.getEmail());
                // The same fixed value goes out with every validation request.
                parametro.put("externalTransactionId","pe.com.priririo.giftcardexpress");
                return parametro;
            }
        };

        // Same policy as the other calls: one attempt of up to 20 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(mContext).getRequestQueue().add(stringRequest);

    }

    @Override
    public void deleteCreditCard(final GiftCardCreditCard giftCardCreditCard, final int adapterPosition) {

        mPresenterView.showProgressBar();
        String urlApi = "https://api.shop.example/api/v1"+mContext.getResources().getString(R.string.remove_credit_card)+"?token="+StorageUtil.getKeyApiToken(mContext);
        Log.d("Url","deleteCreditCard"+mContext.getResources().getString(R.string.remove_credit_card));

        JSONObject parametro = new JSONObject();
        try {
            parametro.put("token",StorageUtil.getKeyApiToken(mContext));
            // Only the card id identifies the card; it is the id read in getCreditCards, which is
            // 0 if the server omitted it.
            parametro.put("id_credit_card",giftCardCreditCard.getId());

            Log.d("TDC","id_credit_card "+giftCardCreditCard.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                urlApi, parametro, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mPresenterView.hideProgressBar();
                Log.d("deleteCreditCard", response.toString());

                try {
                    if("success".equals(response.getString("status"))){

                        // The position is passed back unchanged so the view can remove that row;
                        // it is not checked against any list here.
                        mPresenterView.creditCardDeleted(adapterPosition);

                    }else{
                        mPresenterView.showNetworkError();
                        Utils.toast(mContext,response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPresenterView.hideProgressBar();
                mPresenterView.showNetworkError();
                Log.e("Error", error.toString());
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);

    }
}
