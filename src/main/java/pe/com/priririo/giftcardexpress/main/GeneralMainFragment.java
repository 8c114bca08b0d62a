/*
 * Shows a vertical, searchable list of stores fetched from a web API, optionally limited to one
 * category passed in the fragment arguments. onCreateView binds the views, wires the search box
 * and the row tap handler, reads the category id and then calls getStores. getStores sends a
 * Volley GET and, in its response listener, rebuilds stores, allStores and the adapter from the
 * JSON reply. A search filters allStores by name and points stores and the adapter at the matches,
 * and clearing the box reloads from the server. A tap hands the store id at that row to the host
 * activity through OnGeneralMainFragment.
 */
package pe.com.priririo.giftcardexpress.main;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import pe.com.priririo.giftcardexpress.adapters.StoreAdapter;
import pe.com.priririo.giftcardexpress.models.Store;
import pe.com.priririo.giftcardexpress.network.NetworkManager;
import pe.com.priririo.giftcardexpress.utils.RecyclerItemClickListener;
import pe.com.priririo.giftcardexpress.utils.Utils;
import pe.com.priririo.giftcardexpress.utils.VerticalSpaceItemDecoration;

public class GeneralMainFragment extends Fragment {
    /**
     * Bundle key for the category id: newInstance writes it and onCreateView reads it.
     */
    public static final String ARG_PARAM1 = "categorie_id";

    /**
     * The bound fields are not private because the binding class in this package assigns them
     * directly; they stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.tiendalist)
    RecyclerView mTiendaList;
    @BindView(R.id.nostores)
    TextView noStores;
    @BindView(R.id.search)
    SearchView mSearchView;

    private StoreAdapter storeAdapter;
    /**
     * Holds the rows the adapter shows, and tap positions index into it: the full list after a
     * load, the filtered list after a search.
     */
    private ArrayList<Store> stores = new ArrayList<>();
    // Every store of the last load; each search filters these, not the rows left by the last one.
    private ArrayList<Store> allStores = new ArrayList<>();

    // "0" means no category filter
    private String categorie_id = "0";

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnGeneralMainFragment mListener;
    private ProgressDialog progressDialog;

    public GeneralMainFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the category id in the arguments Bundle rather than a field, so the value survives when
     * the framework recreates the fragment through the empty constructor.
     */
    public static GeneralMainFragment newInstance(int categorie_id) {
        GeneralMainFragment fragment = new GeneralMainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, categorie_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_main, container, false);
        // Binding must come first, since every step below touches the bound views.
        ButterKnife.bind(this,view);

        progressDialog = new ProgressDialog(this.getContext());
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The search box takes its searchable settings from the host activity's component.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.length()>2){
                    filter(query);
                    mSearchView.clearFocus();
                    return true;
                }else{
                    return  false;
                }
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.isEmpty()){
                    getStores();
                    mSearchView.clearFocus();
                    return true;
                }else{
                    return false;
                }
            }
        });

        // With no arguments the id stays "0", so stores of every category are requested.
        if (getArguments() != null) {
            // newInstance stores the id as an int, so read it whatever its type
            Object categorieArg = getArguments().get(ARG_PARAM1);
            if (categorieArg != null) {
                categorie_id = String.valueOf(categorieArg);
            }
        }

        // Tells the RecyclerView that adapter changes do not alter its own size.
        mTiendaList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mTiendaList.setLayoutManager(layoutManager);
        mTiendaList.addItemDecoration(new VerticalSpaceItemDecoration(25));
        mTiendaList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), mTiendaList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes stores, which is kept as the list last handed to the adapter,
                // so the id belongs to the tapped row.
                mListener.onItemClick(stores.get(position).getId());
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        mTiendaList.setVisibility(View.VISIBLE);
        // This call comes after categorie_id is read, because getStores builds its URL from that
        // value.
        getStores();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callback interface, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnGeneralMainFragment) {
            mListener = (OnGeneralMainFragment) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnGeneralMainFragment {
        /**
         * Receives the id of the store in the tapped row.
         */
        void onItemClick(int store_id);
    }

    private void showProgress(){
    }

    private void hideProgress(){
    }

    /**
     * Requests the store list and replaces what is shown. The reply arrives later in a listener,
     * so stores is not yet refilled when this method returns.
     */
    public void getStores() {
        showProgress();
        String getProductListURL = "https://store-api.example/api/v1"+getActivity().getResources().getString(R.string.getstorelist)+"?categorie_id="+categorie_id;
        // An id of "5" adds "?categorie_id=5" to the list path, while "0" requests the bare list
        // path with no query string.
        if (categorie_id.matches("0")){
            getProductListURL = "https://store-api.example/api/v1"+getActivity().getResources().getString(R.string.getstorelist);
        }
        Log.d("getStores",getProductListURL);
        JsonObjectRequest getProductRequest = new JsonObjectRequest(Request.Method.GET, getProductListURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgress();
                        try {
                            // Any status other than "success" shows the server's message as a
                            // toast and leaves the shown list unchanged.
                            if ("success".equals(response.getString("status"))) {
                                JSONArray storeJsonArray = response.getJSONObject("data").getJSONArray("stores");
                                // The list is refilled in place, and the old rows are dropped even
                                // when the reply holds no stores.
                                stores.clear();

                                // An empty array hides both the list and the search box and shows
                                // the no-stores text instead.
                                if (storeJsonArray.length()>0){
                                    noStores.setVisibility(View.GONE);
                                    mTiendaList.setVisibility(View.VISIBLE);
                                    mSearchView.setVisibility(View.VISIBLE);
                                }else{
                                    noStores.setVisibility(View.VISIBLE);
                                    mTiendaList.setVisibility(View.GONE);
                                    mSearchView.setVisibility(View.GONE);
                                }
                                for (int i = 0; i < storeJsonArray.length(); i++) {
                                    // Every key read here must be present with the expected type.
                                    // Otherwise a JSONException jumps to the catch, and allStores
                                    // and the adapter keep their previous values.
                                    JSONObject json_store = storeJsonArray.getJSONObject(i);
                                    int id = json_store.getInt("id");
                                    int country_id = json_store.getInt("country_id");
                                    String name = json_store.getString("name");
                                    String description = json_store.getString("description");
                                    String logo = json_store.getString("logo");
                                    String logo_url = json_store.getString("logo_url");
                                    String photo = json_store.getString("photo");
                                    String photo_url = json_store.getString("photo_url");
                                    String web = json_store.getString("web");
                                    String logo_categorie = json_store.getString("logo_categorie_url");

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
                                    store.setLogo_categorie(logo_categorie);

                                    stores.add(store);
                                }

                                // allStores is a separate copy, so a later clear or reassignment
                                // of stores cannot empty the set that searches run over.
                                allStores = new ArrayList<>(stores);
                                // Each successful load sets a fresh adapter.
                                storeAdapter = new StoreAdapter(stores, getContext());
                                mTiendaList.setAdapter(storeAdapter);
                            } else {

                                Utils.toast(getContext(),response.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged, and no view visibility changes here.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error is shown the same way as an empty result.
                        hideProgress();
                        noStores.setVisibility(View.VISIBLE);
                        mTiendaList.setVisibility(View.GONE);
                        mSearchView.setVisibility(View.GONE);
                    }
                });

        // Makes a single attempt with a 20000 ms timeout and no retries.
        getProductRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto the queue that NetworkManager returns, and Volley runs the
        // listeners above on the main thread.
        NetworkManager.getInstance(getContext()).getRequestQueue().add(getProductRequest);
    }


    /**
     * Keeps the stores whose name contains the text, ignoring case: "ni" keeps "Nike" and
     * "Nintendo" but not "Zara". It expects a load to have finished first, since it updates
     * storeAdapter.
     */
    void filter(String text) {
        ArrayList<Store> temp = new ArrayList();
        for (Store d : allStores) {
            if (d.getName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }

        // With no match the list is only hidden, not changed.
        if (temp.size()>0){
            //update recyclerview
            stores = temp;
            // The adapter and stores now share the matches, so a tap at position 0 reads the first
            // match.
            storeAdapter.updateList(temp);
            noStores.setVisibility(View.GONE);
            mTiendaList.setVisibility(View.VISIBLE);
        }else{
            noStores.setVisibility(View.VISIBLE);
            mTiendaList.setVisibility(View.GONE);
        }

    }

}
