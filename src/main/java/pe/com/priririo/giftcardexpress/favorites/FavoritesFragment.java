/*
 * Screen that lists categories the user can mark as favourites, with a save bar that slides out of
 * view on scroll. onCreateView opens the default Realm, binds the views and builds a
 * FavoritePresenterImpl, whose constructor starts the load at once. Once the categories are
 * stored, the presenter calls showFavoriteListInformation, which fills the RecyclerView from every
 * Categorie row. The save button sends the checked rows, but only while the fragment is attached
 * to a host that implements OnFragmentInteractionListener.
 */
package pe.com.priririo.giftcardexpress.favorites;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmResults;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.FavoriteAdapter;
import pe.com.priririo.giftcardexpress.listener.HidingScrollListener;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.utils.Utils;
import pe.com.priririo.giftcardexpress.utils.VerticalSpaceItemDecoration;

public class FavoritesFragment extends Fragment implements FavoritePresenterView {


    @BindView(R.id.save_button)
    LinearLayout linearLayout_save;
    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null when handed to the
     * presenter; cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private FavoriteAdapter favoriteAdapter;
    private FavoritePresenterImpl mPresenter;
    private Realm myRealm;
    private ProgressDialog mProgressDialog;
    @BindView(R.id.favorite_list)
    RecyclerView mRv_favorite_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        // Realm must be initialised before getDefaultInstance; this instance is shared with the
        // presenter.
        Realm.init(getActivity());
        myRealm = Realm.getDefaultInstance();

        // Fills the @BindView fields; mRv_favorite_list and linearLayout_save stay null until this
        // runs.
        ButterKnife.bind(this, view);

        // Building the presenter shows the progress dialog and queues the category request
        // immediately.
        mPresenter = new FavoritePresenterImpl(getContext(), this, myRealm, mListener);

        mRv_favorite_list.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRv_favorite_list.setLayoutManager(layoutManager);
        mRv_favorite_list.addItemDecoration(new VerticalSpaceItemDecoration(12));
        mRv_favorite_list.addOnScrollListener(new HidingScrollListener() {

            @Override
            public void onUp(int scrollUpValue) {

            }

            @Override
            public void onDown(int scrollDownValue) {
            }

            @Override
            public void onHide() {
                // Slides the save bar down by its own height; a 120-pixel bar, for example, moves
                // 120 pixels down.
                linearLayout_save.animate().translationY(linearLayout_save.getHeight()).setInterpolator(new AccelerateInterpolator(4));
            }

            @Override
            public void onShow() {
                // Moves the bar back to its laid-out position.
                linearLayout_save.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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

    @Override
    public void showProgressBar() {
        // Each call replaces the stored dialog, so hideProgressBar can only dismiss the most
        // recent one.
        mProgressDialog = Utils.showProgressDialog(getActivity(),"Cargando categorias");
    }

    @Override
    public void hideProgressBar() {
        // Requires showProgressBar to have run first, since mProgressDialog is null until then.
        mProgressDialog.dismiss();
    }

    @Override
    public void showFavoriteListInformation() {
        // Uses every stored category, not only the checked ones, and creates a new adapter on each
        // call.
        RealmResults<Categorie> categorieRealmRealmResults = myRealm.where(Categorie.class).findAll();
        favoriteAdapter = new FavoriteAdapter(categorieRealmRealmResults,getContext());
        mRv_favorite_list.setAdapter(favoriteAdapter);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    @OnClick(R.id.save_button)
    void onClick() {
        // The listener is never called here; whether it is set only decides if the save request is
        // sent.
        if (mListener != null) {
            mPresenter.setFavoritesCategories();
        }
    }
}
