/*
 * Shows one store's page: onCreateView asks the presenter for the store, and the presenter answers
 * through the view callbacks that fill the logo, description, local list, super card bounds and up
 * to four fixed-amount card slots. The user must pick a local from the list first, because each
 * purchase path checks that a local name and id are set. Then a tap on a fixed card slot, or an
 * amount typed for the super card, saves the choice in a Realm ClientGiftCard record. It is then
 * handed to the host activity through ShopStoreFragmentInteraction. State is shared across
 * callbacks in fields such as mStore, localId, giftCardId and the min/max bounds, so a later
 * callback relies on earlier ones having run.
 */
package pe.com.priririo.giftcardexpress.shopStore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.adapters.LocalAdapter;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.GiftCard;
import pe.com.priririo.giftcardexpress.models.Local;
import pe.com.priririo.giftcardexpress.models.Store;
import pe.com.priririo.giftcardexpress.utils.Utils;
import pe.com.priririo.giftcardexpress.widgets.CustomEditText;
import pe.com.priririo.giftcardexpress.widgets.CustomTextView;

public class ShopStoreFragment extends Fragment implements ShopStorePresenterView,View.OnClickListener{

    // the fragment initialization parameters
    public static final String ARG_PARAM1 = "store_id";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.logo_addidas)
    ImageView mLogo;
    @BindView(R.id.min_amount)
    CustomTextView mTv_MinAmount;
    @BindView(R.id.max_amount)
    CustomTextView mTv_MaxAmount;
    @BindView(R.id.g1)
    ImageView mIvGc1;
    @BindView(R.id.g2)
    ImageView mIvGc2;
    @BindView(R.id.g3)
    ImageView mIvGc3;
    @BindView(R.id.g4)
    ImageView mIvGc4;
    @BindView(R.id.textgc1)
    TextView mTextGc1;
    @BindView(R.id.textgc2)
    TextView mTextGc2;
    @BindView(R.id.textgc3)
    TextView mTextGc3;
    @BindView(R.id.textgc4)
    TextView mTextGc4;
    @BindView(R.id.store_button)
    Button mButtonStore;
    @BindView(R.id.web)
    TextView mTv_web;
    @BindView(R.id.store_picked)
    TextView mTvStorePicked;
    @BindView(R.id.local_list)
    ListView mLvLocalList;
    @BindView(R.id.btnSuperBuy)
    CardView btnSuperBuy;
    @BindView(R.id.txtAmountSuper)
    CustomEditText txtAmountSuper;
    @BindView(R.id.container_super)
    LinearLayout superGiftCard;
    @BindView(R.id.icMinus)
    CustomTextView btnMinus;
    @BindView(R.id.icPlus)
    CustomTextView btnPlus;
    @BindView(R.id.container_gc1)
    FrameLayout contGv1;
    @BindView(R.id.container_gc2)
    FrameLayout contGv2;
    @BindView(R.id.container_gc3)
    FrameLayout contGv3;
    @BindView(R.id.container_gc4)
    FrameLayout contGv4;
    /**
     * Set by showStoreInformation; the local item click reads its web address, so the presenter
     * must deliver the store before a local can be picked.
     */
    private Store mStore;
    private String localName;
    private int mParamAmountMin;
    private int mParamAmountMax;

    /**
     * Mirrors whether the local list was last asked to show or hide; both the store button toggle
     * and an item pick update it.
     */
    private boolean isLocalListOpen = false;
    private boolean isLocalPicked = false;
    private ArrayList<Local> locals = new ArrayList<>();
    private ArrayList<GiftCard> giftCards = new ArrayList<>();
    private LocalAdapter localAdapter;
    private ProgressDialog progressBar;

    /**
     * An id of 0 means "not chosen yet", and the purchase checks reject any of these that is still
     * 0.
     */
    private int localId = 0;
    private int giftCardId = 0;
    private int mAmount = 0;
    private int mStoreId = 0;
    private Realm myRealm;
    private String mParam2;
    private ShopStorePresenterImpl mPresenter;

    /**
     * Toggles the local list: the first tap shows it, the next hides it, and picking an item also
     * marks it closed.
     */
    @OnClick(R.id.store_button)
    void onClickTiendas() {
        if (isLocalListOpen == true) {
            isLocalListOpen = false;
            hideLocals();

        } else {
            isLocalListOpen = true;
            showLocals();
        }
    }

    private ShopStoreFragmentInteraction mListener;

    public ShopStoreFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the store id in the arguments under ARG_PARAM1, which onCreate reads back; without
     * arguments mStoreId stays 0.
     */
    public static ShopStoreFragment newInstance(int param1) {
        ShopStoreFragment fragment = new ShopStoreFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStoreId = getArguments().getInt(ARG_PARAM1);
        }
        // Realm must be initialised before getDefaultInstance can return the shared instance used
        // for ClientGiftCard writes.
        Realm.init(getActivity());
        myRealm = Realm.getDefaultInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shop_store, container, false);
        // Binds the annotated view fields; every view access below depends on it running before
        // use.
        ButterKnife.bind(this, view);

        Realm.init(getContext());
        myRealm = Realm.getDefaultInstance();
        // The presenter receives this fragment as its view, so its results arrive through the show
        // and set callbacks below.
        mPresenter = new ShopStorePresenterImpl(getContext(), this);
        // Position i indexes the adapter's own mLocals list, the same list passed to
        // showLocalInformation.
        mLvLocalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Click", "Click Item" + localAdapter.mLocals.get(i).getName());
                isLocalListOpen = false;
                isLocalPicked = true;
                hideLocals();
                localName = localAdapter.mLocals.get(i).getName();
                localId = localAdapter.mLocals.get(i).getId();
                String toShow = "";
                // Each part is added only when it is neither empty nor the literal text "null";
                // e.g. description "" and schedule "9-18" with a real address gives " \nDirección:
                // <address> \nHorario: 9-18".
                toShow += ((!localAdapter.mLocals.get(i).getDescription().matches("null") && !localAdapter.mLocals.get(i).getDescription().isEmpty()) ?
                        localAdapter.mLocals.get(i).getDescription() : "");
                toShow += ((!localAdapter.mLocals.get(i).getAddress().matches("null") && !localAdapter.mLocals.get(i).getAddress().isEmpty()) ?
                        " \nDirección: " + localAdapter.mLocals.get(i).getAddress() : "");
                toShow += ((!localAdapter.mLocals.get(i).getSchedule().matches("null") && !localAdapter.mLocals.get(i).getSchedule().isEmpty()) ?
                        " \nHorario: " + localAdapter.mLocals.get(i).getSchedule() : "");
                // The store web line is shown or hidden by the same "null"/empty rule each time a
                // local is picked.
                if (!mStore.getWeb().matches("null") && !mStore.getWeb().isEmpty()) {
                    mTv_web.setVisibility(View.VISIBLE);
                    mTv_web.setText(mStore.getWeb());
                } else {
                    mTv_web.setVisibility(View.GONE);
                }
                mDescription.setText(toShow);
                SpannableStringBuilder sb = new SpannableStringBuilder("HAZ ELEGIDO " + localName.toUpperCase() + " SELECCIONA LA GIFTCARD QUE QUIERES REGALAR");
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                sb.setSpan(boldSpan, 10, 10 + localName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The chosen local's name is shown uppercase and bold through HTML; this string,
                // not the SpannableStringBuilder above, is what the TextView receives.
                String aux = "HAZ ELEGIDO <strong>" + localName.toUpperCase() + "</strong> SELECCIONA LA GIFTCARD QUE QUIERES REGALAR";

                mTvStorePicked.setText(Html.fromHtml(aux));
            }
        });

        mIvGc1.setOnClickListener(this);
        mIvGc2.setOnClickListener(this);
        mIvGc3.setOnClickListener(this);
        mIvGc4.setOnClickListener(this);
        // The id is 0 here when the fragment was created without arguments.
        mPresenter.getStoreInformation(mStoreId);


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface, otherwise attaching fails
        // with a RuntimeException; the reference is cleared again in onDetach.
        if (context instanceof ShopStoreFragmentInteraction) {
            mListener = (ShopStoreFragmentInteraction) context;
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
       progressBar=Utils.showProgressDialog(getContext(),"Espere un momento por favor");
    }

    /**
     * Dismissal is posted to run 3000 ms later, so the dialog stays up at least three seconds
     * after the presenter finishes; the runnable skips a null or already closed dialog.
     */
    @Override
    public void hideProgressBar() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if (progressBar != null) {
                    if (progressBar.isShowing())
                        progressBar.dismiss();
                }
            }
        };

        handler.postDelayed(r, 3000);
    }

    /**
     * Fades the list to full opacity over 500 ms and sets it VISIBLE only when that animation
     * ends.
     */
    @Override
    public void showLocals() {
        Log.d("event", "showLocals");
        mLvLocalList.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLvLocalList.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Fades the list out over 500 ms, then sets it GONE so it stops taking space and touches.
     */
    @Override
    public void hideLocals() {
        Log.d("event", "hideLocals");
        mLvLocalList.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLvLocalList.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Replaces the adapter each time, so the item click always reads the latest list.
     */
    @Override
    public void showLocalInformation(ArrayList<Local> locals) {
        this.locals = locals;
        localAdapter = new LocalAdapter(getContext(), locals);
        mLvLocalList.setAdapter(localAdapter);
    }

    @Override
    public void showStoreInformation(Store store) {
        mStore = store;
        Utils.setImage(getContext(), store.getPhoto_url(), mLogo);
        mDescription.setText(store.getDescription());
    }

    /**
     * These bounds are the inclusive range the super card purchase accepts, shown as text such as
     * "S/ 50".
     */
    @Override
    public void setMinMaxSuper(int min, int max) {
        Log.d("MIN0", String.valueOf(min));
        mParamAmountMin = min;
        mParamAmountMax = max;
        mTv_MinAmount.setText(String.format("S/ %s", min));
        mTv_MaxAmount.setText(String.format("S/ %s", max));
    }

    /**
     * Keeps the list for onClick and the super buy handler, which both read it by index or type
     * after this call.
     */
    @Override
    public void showStoreGiftCards(final ArrayList<GiftCard> giftCards) {
        this.giftCards = giftCards;
        TextView tempTv;
        ImageView tempIv;
        FrameLayout container = contGv1;

        // The card at list index i fills slot i+1. There are four slots, so standard cards past
        // index 3 are not shown. A non-standard card leaves its slot hidden. onClick reads
        // giftCards by the same index.
        for (int i = 0; i < giftCards.size(); i++) {
            if (giftCards.get(i).getType().matches("standard")) {
                tempTv = mTextGc1;
                tempIv = mIvGc1;
                container = contGv1;
                switch (i) {
                    case 0:
                        tempTv = mTextGc1;
                        tempIv = mIvGc1;
                        container = contGv1;
                        break;

                    case 1:
                        tempTv = mTextGc2;
                        tempIv = mIvGc2;
                        container = contGv2;
                        break;

                    case 2:
                        tempTv = mTextGc3;
                        tempIv = mIvGc3;
                        container = contGv3;
                        break;

                    case 3:
                        tempTv = mTextGc4;
                        tempIv = mIvGc4;
                        container = contGv4;
                        break;

                    default:
                        continue;
                }
                container.setVisibility(View.VISIBLE);
                tempTv.setText((giftCards.get(i) != null) ? giftCards.get(i).getAmount() + "" : "");
                Utils.setImage(getContext(), (giftCards.get(i) != null) ? giftCards.get(i).getPhoto_url() : "", tempIv);
            } else {
                // Any non-standard card reveals the super card panel and (re)binds its buy, plus
                // and minus buttons; with several such cards the listeners are simply set again.
                superGiftCard.setVisibility(View.VISIBLE);
                btnSuperBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order: a local must be picked, then both store and local
                        // ids must be non-zero, then the amount must be in range.
                        if (localName != null && !localName.matches("")) {
                            if (mStoreId != 0 && localId != 0) {
                                // Takes the id of the last non-standard card in the list, so with
                                // one super card that card is used.
                                for (GiftCard superg : giftCards) {
                                    if (!superg.getType().matches("standard")) {
                                        giftCardId = superg.getId();
                                    }
                                }
                                Log.e("GIFT SELECTED", String.valueOf(giftCardId));
                                int amount = 0;
                                // Text that is not a whole number leaves amount at 0, which then
                                // passes only if the minimum is 0 or below.
                                try {
                                    amount = Integer.parseInt(txtAmountSuper.getText().toString());
                                } catch (NumberFormatException e) {
                                    // keeps 0 when the text is not a number
                                }
                                // Both ends are inclusive: with min 50 and max 500, 50 and 500
                                // pass while 40 shows the range toast.
                                if (amount >= mParamAmountMin && amount <= mParamAmountMax) {
                                    myRealm.beginTransaction();
                                    ClientGiftCard clientGiftCard = new ClientGiftCard();
                                    // The id is always 1 here, so each super purchase is written
                                    // under the same id through copyToRealmOrUpdate.
                                    clientGiftCard.setId(1);
                                    clientGiftCard.setCard_id(giftCardId);
                                    clientGiftCard.setStore_id(mStoreId);
                                    clientGiftCard.setLocal_id(localId);
                                    clientGiftCard.setAmount(amount);
                                    final ClientGiftCard card = myRealm.copyToRealmOrUpdate(clientGiftCard);
                                    myRealm.commitTransaction();
                                    // The record is committed before the host is asked for a
                                    // payment method, so the host can read it from Realm.
                                    mListener.pickPayMethod(amount, "SUPER GIFT CARD");
                                } else {
                                    Utils.toast(getContext(), "Debe estar entre " + mParamAmountMin + " y " + mParamAmountMax);
                                }

                            } else {
                                Utils.toast(getContext(), "Verifique los datos");
                            }
                        } else {
                            Utils.toast(getContext(), "Debe seleccionar una tienda.");
                        }
                    }
                });
                // Reads the current amount (0 when not a number), applies one step through
                // changePicker and writes it back.
                btnPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int actualQuantity = 0;

                        try {
                            actualQuantity = Integer.parseInt(txtAmountSuper.getText().toString());
                        } catch (NumberFormatException e) {
                            // keeps 0 when the text is not a number
                        }
                        Log.e("QUAN actual", String.valueOf(actualQuantity));
                        txtAmountSuper.setText(String.valueOf(changePicker("plus", actualQuantity)));
                        txtAmountSuper.clearFocus();
                    }
                });
                btnMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int actualQuantity = 0;

                        try {
                            actualQuantity = Integer.parseInt(txtAmountSuper.getText().toString());
                        } catch (NumberFormatException e) {
                            // keeps 0 when the text is not a number
                        }
                        Log.e("QUAN actual", String.valueOf(actualQuantity));
                        txtAmountSuper.setText(String.valueOf(changePicker("minus", actualQuantity)));
                        txtAmountSuper.clearFocus();
                    }
                });
            }
        }
    }

    /**
     * Any value other than "plus" counts as minus; minus only goes down while the value is above
     * 1, e.g. 1 stays 1, while plus on an empty field (read as 0) gives 1.
     */
    private int changePicker(String minusPlus, int quantity) {
        if (minusPlus.equals("plus")) {
            quantity++;
        } else {
            if (quantity > 1) {
                quantity--;
            }
        }
        Log.e("QUAN change", String.valueOf(quantity));

        return quantity;

    }

    @Override
    public void showNetworkError() {
        Utils.toast(getContext(), "NetworkError");
    }

    /**
     * Each of the four slot image ids maps to the card at the same index of giftCards, matching
     * how showStoreGiftCards filled the slots.
     */
    @Override
    public void onClick(View view) {
        for (GiftCard superg : giftCards) {
            if (superg.getType().matches("standard")) {
                giftCardId = superg.getId();
            }
        }
        switch (view.getId()) {
            case R.id.g1:
                giftCardId = giftCards.get(0).getId();
                mAmount=giftCards.get(0).getAmount();
                // The amount is read back from the slot's label, which showStoreGiftCards set to
                // the card amount as text.
                sendGiftFix(Integer.valueOf(mTextGc1.getText().toString()));
                break;
            case R.id.g2:
                giftCardId = giftCards.get(1).getId();
                mAmount=giftCards.get(1).getAmount();
                sendGiftFix(Integer.valueOf(mTextGc2.getText().toString()));
                break;
            case R.id.g3:
                giftCardId = giftCards.get(2).getId();
                mAmount=giftCards.get(2).getAmount();
                sendGiftFix(Integer.valueOf(mTextGc3.getText().toString()));
                break;
            case R.id.g4:
                giftCardId = giftCards.get(3).getId();
                mAmount=giftCards.get(3).getAmount();
                sendGiftFix(Integer.valueOf(mTextGc4.getText().toString()));
                break;
        }

    }

    /**
     * Forwards the store name and ids to the host without an amount, after the same local and id
     * checks as sendGiftFix.
     */
    private void sendSuperGift() {
        Log.d("GiftCardInfo", "" + giftCardId);
        if (localName != null && !localName.matches("")) {
            if (giftCardId != 0 && mStoreId != 0 && localId != 0) {
                mListener.onSuperGiftCardPicked(mStore.getName(),giftCardId,mStoreId,localId);
            } else {
                Utils.toast(getContext(), "Verifique los datos");
            }
        } else {
            Utils.toast(getContext(), "Debe seleccionar una tienda.");
        }
    }

    /**
     * First updates the amount on the first stored ClientGiftCard, if there is one, then asks the
     * host to continue with the chosen card.
     */
    private void sendGiftFix(int amount) {
        Log.d("GiftCardInfo", "" + giftCardId);
        // Only the first result is changed; with no stored record the amount is not saved, but the
        // host is still called when the checks pass.
        RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
        if (clientGiftCardRealmResults.size()>0){
            ClientGiftCard clientGiftCard=clientGiftCardRealmResults.get(0);
            myRealm.beginTransaction();
            clientGiftCard.setAmount(amount);
            final ClientGiftCard card = myRealm.copyToRealmOrUpdate(clientGiftCard);
            myRealm.commitTransaction();
        }
        // A local must be picked and the card, store and local ids must all be non-zero; otherwise
        // a toast is shown and the host is not called.
        if (localName != null && !localName.matches("")) {
            if (giftCardId != 0 && mStoreId != 0 && localId != 0) {
                mListener.onGiftCardPicked(giftCardId,mStoreId,localId,amount,"HAZ SELECCIONADO GIFT CARD");
            } else {
                Utils.toast(getContext(), "Verifique los datos");
            }
        } else {
            Utils.toast(getContext(), "Debe seleccionar una tienda.");
        }

    }


}
