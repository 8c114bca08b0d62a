/*
 * Lists the user's saved credit cards and lets the user start adding one. After the view is bound,
 * a presenter is created with this fragment as its view and asked for the cards, both on first
 * show and on each swipe to refresh. Results arrive through the view callbacks: showCreditCards
 * installs a new adapter, showNoPayMethod swaps the list for the no-payment panel, and a network
 * error shows a toast. The add button is forwarded to the host activity, which must implement
 * CreditCardFragmentInteraction.
 */
package pe.com.priririo.giftcardexpress.creditcards;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.CreditCardAdapter;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CreditCardFragmentInteraction} interface
 * to handle interaction events.
 * Use the {@link CreditCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CreditCardFragment extends Fragment implements CreditCardPresenterView{
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.card_list) ListView cardList;
    @BindView(R.id.no_pay_method) LinearLayout mLinear_noPayMethod;
    @BindView(R.id.add_card_button) LinearLayout mBtn_addCard;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout mSwipeRefreshLayout;

    private CreditCardPresenterImpl mPresenter;
    private CreditCardAdapter creditCardAdapter;
    private CreditCardFragmentInteraction mListener;
    private ProgressDialog progressDialog;

    /**
     * Delegates to the host activity; mListener is set in onAttach and cleared in onDetach, so a
     * click after detach has no listener.
     */
    @OnClick(R.id.add_card_button)
    void onAddCreditCard(){
        mListener.onAddCreditCard();}

    private String mParam1;
    private String mParam2;

    public CreditCardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CreditCardFragment.
     */
    public static CreditCardFragment newInstance(String param1, String param2) {
        CreditCardFragment fragment = new CreditCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_credit_card, container, false);
        // Binding must come before the refresh listener is set, because mSwipeRefreshLayout is a
        // bound field and is null until then.
        ButterKnife.bind(this,view);
        mPresenter = new CreditCardPresenterImpl(getContext(), this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("OnRefresh", "Refresh");
                // The swipe spinner stops right away rather than when the cards arrive; the result
                // callbacks below stop it again.
                mSwipeRefreshLayout.setRefreshing(false);
                mPresenter.getCreditCards();
            }
        });
        // Runs on every view creation, so the list reloads each time this screen's view is
        // rebuilt.
        mPresenter.getCreditCards();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked at attach time, so a missing interface fails early with a message
        // naming the host, not at the first click.
        if (context instanceof CreditCardFragmentInteraction) {
            mListener = (CreditCardFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CreditCardFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void showProgressBar() {
        progressDialog = Utils.showProgressDialog(getContext(), "Cargando Tarjetas de Credito");
    }

    @Override
    public void hideProgressBar() {
        // Does nothing when no dialog was shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void showCreditCards(ArrayList<GiftCardCreditCard> giftCardCreditCards) {
        mSwipeRefreshLayout.setRefreshing(false);
        cardList.setVisibility(View.VISIBLE);
        mLinear_noPayMethod.setVisibility(View.GONE);
        // Each result builds a fresh adapter that holds the list and the presenter, replacing the
        // previous adapter.
        creditCardAdapter = new CreditCardAdapter(getContext(), giftCardCreditCards,mPresenter);
        cardList.setAdapter(creditCardAdapter);
    }

    @Override
    public void creditCardAdded(GiftCardCreditCard giftCardCreditCard) {

    }

    @Override
    public void showNetworkError() {
        mSwipeRefreshLayout.setRefreshing(false);
        Utils.toast(getContext(), "Erro de conexión vuelva a intentarlo");
    }

    @Override
    public void showNoPayMethod() {
        mSwipeRefreshLayout.setRefreshing(false);
        cardList.setVisibility(View.GONE);
        mLinear_noPayMethod.setVisibility(View.VISIBLE);
    }

    /**
     * Removes by index from the current adapter's list, so the position must refer to that list;
     * it requires showCreditCards to have run, since the adapter is only created there.
     */
    @Override
    public void creditCardDeleted(int adapterPosition) {
        creditCardAdapter.giftCardCreditCards.remove(adapterPosition);
        creditCardAdapter.notifyDataSetChanged();
    }
}
