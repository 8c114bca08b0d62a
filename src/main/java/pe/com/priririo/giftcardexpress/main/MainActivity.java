/*
 * Runs the app's main screen, which has two areas: a ViewPager of category tabs and a FrameLayout
 * container for secondary screens. Only one of the two is visible at a time, and the choice is
 * driven by the isTabsActives flag through toogle(). A slide-in profile panel and a drop-down
 * notification panel sit over both areas, each toggled by its own flag and dimmed behind by a
 * shared overlay. Fragments and the presenter call back into the interface methods. Through those
 * callbacks the gift-card sending flow builds up one ClientGiftCard draft in Realm, step by step,
 * and OnFormEventReady finally hands it to the presenter. The isForm and isQuit counters record
 * where the user is in that flow and in the back-stack, and onBackPressed reads them to decide
 * what back does.
 */
package pe.com.priririo.giftcardexpress.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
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
import pe.com.priririo.giftcardexpress.adapters.MainFragmentPager;
import pe.com.priririo.giftcardexpress.adapters.NotificationAdapter;
import pe.com.priririo.giftcardexpress.contact.ContactFragment;
import pe.com.priririo.giftcardexpress.creditcards.AddCreditCardFragment;
import pe.com.priririo.giftcardexpress.creditcards.CreditCardFragment;
import pe.com.priririo.giftcardexpress.creditcards.CreditCardFragmentInteraction;
import pe.com.priririo.giftcardexpress.editprofile.EditProfile;
import pe.com.priririo.giftcardexpress.favorites.FavoritesFragment;
import pe.com.priririo.giftcardexpress.historial.HistorialFragment;
import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;
import pe.com.priririo.giftcardexpress.models.Notifications;
import pe.com.priririo.giftcardexpress.models.RealmNotification;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.models.User;
import pe.com.priririo.giftcardexpress.profile.ProfileFragment;
import pe.com.priririo.giftcardexpress.profile.ProfileFragmentPresenterView;
import pe.com.priririo.giftcardexpress.sendgiftcard.DedicationFragment;
import pe.com.priririo.giftcardexpress.sendgiftcard.FinalGiftCardFragment;
import pe.com.priririo.giftcardexpress.sendgiftcard.FormFragment;
import pe.com.priririo.giftcardexpress.sendgiftcard.SendGiftCardPresenter;
import pe.com.priririo.giftcardexpress.sendgiftcard.SuperGiftCardFragment;
import pe.com.priririo.giftcardexpress.shopStore.ShopStoreFragment;
import pe.com.priririo.giftcardexpress.shopStore.ShopStoreFragmentInteraction;
import pe.com.priririo.giftcardexpress.utils.OnSwipeTouchListener;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * Acts as the callback target for the favorites, store, send-gift-card, profile and credit-card
 * fragments and for the main presenter, so every screen change goes through this activity's
 * container and flags.
 */
public class MainActivity extends AppCompatActivity implements FavoritesFragment.OnFragmentInteractionListener, MainPresenterView,
                                                                GeneralMainFragment.OnGeneralMainFragment, ShopStoreFragmentInteraction,
                                                                SendGiftCardPresenter, ProfileFragmentPresenterView, CreditCardFragmentInteraction{


    @BindView(R.id.menuTab) TabLayout tabLayout;
    @BindView(R.id.container) ViewPager mViewPager;
    @BindView(R.id.drawer_handler) LinearLayout drawer;
    @BindView(R.id.contac) LinearLayout lyContac;
    @BindView(R.id.home) LinearLayout lyHome;
    @BindView(R.id.favoritos) LinearLayout lyfavoritos;
    @BindView(R.id.tarjetas) LinearLayout lyTarjetas;
    @BindView(R.id.invitar) LinearLayout lyInvitar;
    @BindView(R.id.nav_historial) LinearLayout lyHistoria;
    @BindView(R.id.app_profile) LinearLayout appProfile;
    @BindView(R.id.notification_bar) LinearLayout mNotificationBar;
    @BindView(R.id.notifications_list) ListView mLv_notification;
    @BindView(R.id.linear_darkness) LinearLayout linearDarkness;
    @BindView(R.id.mcontainer) FrameLayout contenedor;
    @BindView(R.id.avatar) ImageView avatar;
    @BindView(R.id.user_name) TextView user_name;
    /**
     * Chooses which area toogle() shows: true means the tab pager, false means the fragment
     * container.
     */
    private boolean isTabsActives = true;
    /**
     * Not a plain "visible" flag: toogleProfileBar() reads it as the direction of its next move
     * and rewrites it. Callers set it to false right before the call to force the panel to hide.
     */
    private boolean isProfileActive = true;
    /**
     * Works like isProfileActive, but for the notification panel and toogleNotificationBar().
     */
    private boolean isNotificationBar = false;
    private ProgressDialog progressDialog;
    private MainPresenterImpl mainPresenter;
    private Realm myRealm;
    private MainFragmentPager adapterFragment;
    private NotificationAdapter notificationAdapter;
    private Menu profileBarItem;
    private User mUser;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Tracks the step of the sending flow: -1 is ordinary navigation, 0 is the store screen, 1 is
     * card picked and 2 is the form. onBackPressed reads it when the back-stack is empty.
     */
    private int isForm = -1;
    /**
     * Counts back presses while exactly one fragment is stacked. addStackFragment resets it to 0
     * and onBackPressed finishes the activity once it passes 1.
     */
    public int isQuit = 0;
    @BindView(R.id.notification_sec) LinearLayout notification_sec;

    /**
     * Tapping the dim overlay closes both panels. Both flags are set to false first, because each
     * toggle method hides its panel when its flag is false.
     */
    @OnClick(R.id.linear_darkness)
    void onHideBarProfile(){
        isProfileActive = false;
        isNotificationBar = false;
        linearDarkness.setVisibility(View.GONE);
        toogleProfileBar();
        toogleNotificationBar();
    }

    @OnClick(R.id.avatar)
    void onClick() {
        Log.d("onClick", "avatar");
        // Guests get a login dialog instead of the profile screen. The same check guards
        // favorites, history and cards.
        if (StorageUtil.isUserLogged(this)) {
            isForm = -1;
            // Clears any stacked screens before pushing the profile, so back starts from a single
            // entry.
            deleteFragmentStack();
            ProfileFragment fragment = new ProfileFragment();
            addStackFragment(fragment);
            isTabsActives = false;
            isProfileActive = false;
            isNotificationBar = false;
            // Order matters: hide notifications, swap to the container, then hide the profile
            // panel. Every drawer entry below repeats this sequence.
            toogleNotificationBar();
            toogle();
            toogleProfileBar();
        } else {
            DialogUserLogin dialog = new DialogUserLogin();
            dialog.show(getSupportFragmentManager(), "DialogUserLogin");
        }
    }


    @OnClick(R.id.home)
    void onClickHome() {
        Log.d("onClick", "home");
        // Home pushes no fragment. It clears the stack, and toogle() with isTabsActives true shows
        // the pager again.
        isForm = -1;
        deleteFragmentStack();
        isTabsActives = true;
        isProfileActive = false;
        isNotificationBar = false;
        toogleNotificationBar();
        toogle();
        toogleProfileBar();

    }


    @OnClick(R.id.favoritos)
    void onClickFavoritos() {
        Log.d("onClick", "favoritos");
        isForm = -1;
        // Here the stack is cleared even for guests, who then see the login dialog over whatever
        // area was showing.
        deleteFragmentStack();
        if (StorageUtil.isUserLogged(this)) {
            FavoritesFragment fragment = new FavoritesFragment();
            addStackFragment(fragment);
            isTabsActives = false;
            isProfileActive = false;
            isNotificationBar = false;
            toogleNotificationBar();
            toogle();
            toogleProfileBar();
        } else {
            DialogUserLogin dialog = new DialogUserLogin();
            dialog.show(getSupportFragmentManager(), "DialogUserLogin");
        }



    }

    @OnClick(R.id.nav_historial)
    void onClickHistorial() {
        Log.d("onClick", "nav_historial");
        isForm = -1;
        deleteFragmentStack();
        if (StorageUtil.isUserLogged(this)) {
            HistorialFragment fragment = new HistorialFragment();
            addStackFragment(fragment);
            isTabsActives = false;
            isProfileActive = false;
            isNotificationBar = false;
            toogleNotificationBar();
            toogle();
            toogleProfileBar();
        } else {
            DialogUserLogin dialog = new DialogUserLogin();
            dialog.show(getSupportFragmentManager(), "DialogUserLogin");
        }




    }

    @OnClick(R.id.invitar)
    void onClickShare() {
        Log.d("onClick", "invitar");

        // Builds a plain-text send intent and wraps it in the system chooser, so the user picks
        // the target app. No navigation state changes.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Descárgate GiftCard Xpress: ");
        sendIntent.putExtra(Intent.EXTRA_TEXT,"Descárgate GiftCard Xpress: https://play.google.com/store/apps/details?id=pe.com.priririo.giftcardexpress&hl=es");
        startActivity(Intent.createChooser(sendIntent,"Descárgate GiftCard Xpress"));
    }

    @OnClick(R.id.tarjetas)
    void onClickPays() {
        Log.d("onClick", "tarjetas");
        isForm = -1;
        deleteFragmentStack();
        if (StorageUtil.isUserLogged(this)) {
            CreditCardFragment fragment = new CreditCardFragment();
            addStackFragment(fragment);
            isTabsActives = false;
            isProfileActive = false;
            isNotificationBar = false;
            toogleNotificationBar();
            toogle();
            toogleProfileBar();
        } else {
            DialogUserLogin dialog = new DialogUserLogin();
            dialog.show(getSupportFragmentManager(), "DialogUserLogin");
        }




    }

    @OnClick(R.id.contac)
    void onClickConctacs() {
        Log.d("onClick", "tarjetas");
        // Contact needs no login, so the fragment is pushed unconditionally.
        isForm = -1;
        deleteFragmentStack();
        ContactFragment fragment = new ContactFragment();
        addStackFragment(fragment);
        isTabsActives = false;
        isProfileActive = false;
        isNotificationBar = false;
        toogleNotificationBar();
        toogle();
        toogleProfileBar();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appbar = findViewById(R.id.appbar);
        // Binding must come after setContentView, because ButterKnife looks the annotated views up
        // in the inflated layout.
        ButterKnife.bind(this);
        // Realm.init has to run before getDefaultInstance. The instance opened here is shared by
        // every query in the activity and closed in onDestroy.
        Realm.init(getBaseContext());
        myRealm = Realm.getDefaultInstance();
        mainPresenter = new MainPresenterImpl(this, this);
        setSupportActionBar(toolbar);




        // Both panels start gone. The toggle methods make them visible on their first show.
        appProfile.setVisibility(View.GONE);
        mNotificationBar.setVisibility(View.GONE);


        // On the drawer handle, a right swipe hides the profile panel and a left swipe forces it
        // open by setting the flag to true before toggling.
        drawer.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this){

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                isProfileActive = false;
                toogleProfileBar();
            }

            @Override
            public void onSwipeLeft() {
                isProfileActive = true;
                toogleProfileBar();
            }

            @Override
            public void onSwipeBottom() {
            }

        });


        // Once the panel is open, only a right swipe does something: it hides the panel again.
        appProfile.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this){
            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                isProfileActive = false;
                toogleProfileBar();
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeBottom() {
            }

        });

        fragmentManager = getSupportFragmentManager();

        // The pager must have its adapter before setupWithViewPager, because the tabs are built
        // from the adapter's pages. setupTabIcons then relabels those tabs.
        setupViewPager();
        notificationAdapter = new NotificationAdapter(this);
        mLv_notification.setAdapter(notificationAdapter);

        tabLayout.setupWithViewPager(mViewPager);

        // The override does not call super, so it moves the pager itself. Selecting any tab also
        // drops stacked fragments and returns to the tab area.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("Pos",String.valueOf(tab.getPosition()));
                deleteFragmentStack();
                isTabsActives = true;
                isProfileActive = false;
                toogle();
                toogleProfileBar();
                tabLayout.getTabAt(tab.getPosition()).select();
                mViewPager.setCurrentItem(tab.getPosition(),true);
            }
        });
        setupTabIcons();

        // Shows the stored name and avatar in the panel header at startup. showUserInfo does
        // nothing for guests.
        User user = new User();
        user.setFull_name(StorageUtil.getFullName(MainActivity.this));
        user.setEmail(StorageUtil.getKeyEmail(MainActivity.this));
        user.setAvatar_url(StorageUtil.getImage(this));
        showUserInfo(user);

    }

    @Override
    public void onBackPressed() {

        try {
            Log.d("MainActivity", "getSupportFragmentManager().getBackStackEntryCount() " + getSupportFragmentManager().getBackStackEntryCount());
            // With fragments stacked, a single entry is never popped: the tabs are shown over it
            // instead. Deeper stacks pop one entry per press.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                Log.d("MainActivity", "getFragmentManager");
                Log.d("MainActivity", "isQuit: " + isQuit);

                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    // Example: with one entry, press 1 shows tabs (isQuit becomes 1), press 2
                    // keeps tabs (isQuit becomes 2), and press 3 finishes the activity.
                    if (isQuit > 1) {
                        finish();
                    } else {
                        isTabsActives = true;
                        isProfileActive = false;
                        toogle();
                        toogleProfileBar();
                        isQuit++;
                    }
                } else {
                    getSupportFragmentManager().popBackStack();
                }

            } else {
                Log.d("MainActivity", "isForm: " + isForm);
                // With an empty stack, the store screen (isForm 0) falls back to the tabs. Flow
                // steps 1 and 2 use the default back handling.
                if (isForm > -1) {
                    if (isForm == 0) {
                        Log.d("MainActivity", "isTabsActives");
                        isTabsActives = true;
                        isProfileActive = false;
                        toogle();
                        toogleProfileBar();
                    } else {
                        Log.d("MainActivity", "onBackPressed");
                        super.onBackPressed();
                    }

                } else {
                    // Outside the flow, a hidden pager is rebuilt from the current checked
                    // categories before being shown. A visible pager means back leaves the
                    // activity.
                    if (isTabsActives == false) {
                        Log.d("MainActivity", "isTabsActives FALSE");
                        setupViewPager();
                        setupTabIcons();
                        isTabsActives = true;
                        isProfileActive = false;
                        toogle();
                        toogleProfileBar();
                    } else {
                        Log.d("MainActivity", "isTabsActives TRUE ONBACKPRESSED");
                        super.onBackPressed();
                    }
                }
            }
        }catch(Exception e){
            Log.e("Exception",e.toString());

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu is kept because showAppProfile and hideAppProfile swap the icon of its item at
        // index 1. Those two methods therefore need this callback to have run first.
        profileBarItem = menu;
        // The notification bar toggles the menu's icons, so notifications are fetched once it exists.
        mainPresenter.getNotifications();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Notifications toggle by their own flag after the profile panel is forced shut. The
        // profile item works the other way round.
        if (id == R.id.action_notifications) {
            isProfileActive = false;
            toogleProfileBar();
            toogleNotificationBar();
        } else if(id == R.id.action_app_profile){
            isNotificationBar = false;
            toogleNotificationBar();
            toogleProfileBar();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Besides swapping visibility, returning to the tabs resets isForm to -1, so back no longer
     * treats the user as inside the sending flow.
     */
    private void toogle(){
        if(isTabsActives) {
            isForm = -1;
            mViewPager.setVisibility(View.VISIBLE);
            contenedor.setVisibility(View.GONE);
        }else{
            mViewPager.setVisibility(View.GONE);
            contenedor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentInteraction() {

        // Rebuilds the pager and tab labels from the checked categories, so category changes made
        // in the favorites screen show up as tabs.
        setupViewPager();
        setupTabIcons();


    }

    @Override
    public void showProgress() {
        // The dialog is kept so hideProgress can dismiss it. hideProgress does nothing if no
        // dialog was ever shown or it is already gone.
        progressDialog = Utils.showProgressDialog(this, "Espere un momento por favor.");
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void showTabLayout() {

    }

    @Override
    public void hideTabLayout() {

    }



    @Override
    public void showProfileBar() {

    }

    @Override
    public void hideProfileBar() {

    }

    @Override
    public void showNetworkError() {
        Utils.toast(this, "NetworkError on MainActivity");
    }

    @Override
    public void showDialogLogin() {
        // NEW_TASK together with CLEAR_TASK removes this activity's task, so back from the login
        // screen does not return here.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void loadNotifications(final ArrayList<Notifications> notificaciones) {
        // All notifications are written in one transaction. copyToRealmOrUpdate updates rows whose
        // primary key is already stored instead of adding duplicates.
        myRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Notifications notificacion : notificaciones) {
                    RealmNotification realmNotification = new RealmNotification();
                    realmNotification.setId(notificacion.getId());
                    realmNotification.setDescripcion(notificacion.getDescription());
                    realm.copyToRealmOrUpdate(realmNotification);
                }
            }
        });
    }

    @Override
    public void showNotificactionBar() {

        linearDarkness.setVisibility(View.VISIBLE);
        // Slides the panel back to its laid-out position, decelerating as it arrives.
        mNotificationBar.animate().translationY(0f).setInterpolator(new DecelerateInterpolator(2));

    }

    @Override
    public void hideNotificationBar() {
        linearDarkness.setVisibility(View.GONE);
        // Moves the panel up by its own height plus the list height, so the whole thing sits above
        // the screen edge.
        int heigth = mNotificationBar.getHeight() + mLv_notification.getHeight();
        mNotificationBar.animate().translationY(-heigth).setInterpolator(new AccelerateInterpolator(2));
    }

    @Override
    public void showSuccessGiftCard() {
        // popBackStack is asynchronous, so the entry count stays fixed while the loop runs, and
        // the loop queues one pop per entry present at the start.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        // The finished screen is outside the flow, so back from it falls through to the
        // single-entry handling.
        isForm = -1;
        FinalGiftCardFragment fragment = new FinalGiftCardFragment();
        addStackFragment(fragment);
        isTabsActives = false;
        isProfileActive = false;
        toogle();
        toogleProfileBar();
    }

    @Override
    public void onItemClick(int tienda_id) {

        // Entering a store starts the flow at step 0, with the stack emptied first.
        isForm = 0;
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

        ShopStoreFragment fragment = new ShopStoreFragment();

        Bundle args = new Bundle();
        // The store fragment reads the store id under this key.
        args.putInt("store_id", tienda_id);
        fragment.setArguments(args);

        addStackFragment(fragment);

        isTabsActives = false;
        isProfileActive = false;
        toogle();
        toogleProfileBar();
    }


    @Override
    public void onGiftCardPicked(int card_id, int store_id, int localId, int amount, String giftCarName) {
        isForm = 1;
        DedicationFragment fragment = new DedicationFragment();
        addStackFragment(fragment);

        isTabsActives = false;
        isProfileActive = false;
        toogle();
        toogleProfileBar();

        myRealm.beginTransaction();
        ClientGiftCard clientGiftCard = new ClientGiftCard();
        // The draft always uses id 1, so picking a card replaces any earlier draft. The later
        // steps rely on that by reading findAll().get(0).
        clientGiftCard.setId(1);
        clientGiftCard.setCard_id(card_id);
        clientGiftCard.setStore_id(store_id);
        clientGiftCard.setLocal_id(localId);
        clientGiftCard.setAmount(amount);

        ClientGiftCard card = myRealm.copyToRealmOrUpdate(clientGiftCard);
        myRealm.commitTransaction();
    }


    @Override
    public void onSuperGiftCardPicked(String localName, int card_id, int store_id, int localId) {
        isForm = 1;
        // The store name and id go to the fragment as arguments. The local id and card id go only
        // into the draft.
        SuperGiftCardFragment fragment = new SuperGiftCardFragment();

        Bundle args = new Bundle();
        args.putString("localName", localName);
        args.putInt("storeId", store_id);
        fragment.setArguments(args);

        addStackFragment(fragment);

        isTabsActives = false;
        isProfileActive = false;
        toogle();
        toogleProfileBar();

        myRealm.beginTransaction();
        ClientGiftCard clientGiftCard = new ClientGiftCard();
        // No amount is set on this draft: the copy saved is the new object as built here, with no
        // amount written.
        clientGiftCard.setId(1);
        clientGiftCard.setCard_id(card_id);
        clientGiftCard.setStore_id(store_id);
        clientGiftCard.setLocal_id(localId);

        ClientGiftCard card = myRealm.copyToRealmOrUpdate(clientGiftCard);
        myRealm.commitTransaction();
    }

    @Override
    public void pickPayMethod(int amount, String giftCarName){
        // Only pushes the dedication screen; the amount and name are not stored.
        DedicationFragment fragment = new DedicationFragment();
        addStackFragment(fragment);
    }

    @Override
    public void sendDedicationFragment(int credit_card_id) {
        DedicationFragment fragment = new DedicationFragment();
        addStackFragment(fragment);

        // If no draft exists, the screen is still pushed but the card id is dropped.
        RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
        if (clientGiftCardRealmResults.size() > 0) {
            ClientGiftCard clientGiftCard = clientGiftCardRealmResults.get(0);
            myRealm.beginTransaction();
            // clientGiftCard is already a Realm-managed object, so these setters only work between
            // begin and commit.
            clientGiftCard.setCredit_card_id(credit_card_id);
            ClientGiftCard card = myRealm.copyToRealmOrUpdate(clientGiftCard);
            myRealm.commitTransaction();
        }
    }

    @Override
    public void sendDedicationFragment(GiftCardCreditCard cardCreditCard) {
        DedicationFragment fragment = new DedicationFragment();
        addStackFragment(fragment);
        RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
        if (clientGiftCardRealmResults.size() > 0) {
            ClientGiftCard clientGiftCard = clientGiftCardRealmResults.get(0);
            myRealm.beginTransaction();

            clientGiftCard.setCredit_card_id(1);
            clientGiftCard.setFirst_name(cardCreditCard.getFirst_name());
            clientGiftCard.setLast_name(cardCreditCard.getLast_name());
            // Only a masked number is kept (first six and last four digits), and no security code.
            String number = cardCreditCard.getNumber();
            // Example: "1234567890123456" becomes "123456******3456". A number shorter than six
            // characters makes substring throw.
            clientGiftCard.setCardNumber(number.substring(0, 6) + "******" + number.substring(number.length() - 4));
            clientGiftCard.setExpirationMonth(cardCreditCard.getExpirationMonth());
            clientGiftCard.setExpirationYear(cardCreditCard.getExpirationYear());
            // Marks the draft as a guest purchase paid with a card entered on the spot, not with a
            // stored card id.
            clientGiftCard.setIsGuest("1");

            ClientGiftCard card = myRealm.copyToRealmOrUpdate(clientGiftCard);
            myRealm.commitTransaction();
        }
    }

    @Override
    public void OnDedicationsEvent(String dedication, String sender_name, String sender_email) {
        Log.d("enviar", "Enviar");
        FormFragment fragment = new FormFragment();
        // Moves to form step 2, which onBackPressed treats like step 1.
        isForm = 2;
        addStackFragment(fragment);
        RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
        if (clientGiftCardRealmResults.size() > 0) {
            ClientGiftCard clientGiftCard = clientGiftCardRealmResults.get(0);
            myRealm.beginTransaction();
            clientGiftCard.setDedicatoria(dedication);
            clientGiftCard.setSender_name(sender_name);
            clientGiftCard.setSender_email(sender_email);

            ClientGiftCard card = myRealm.copyToRealmOrUpdate(clientGiftCard);
            myRealm.commitTransaction();
        }
    }

    @Override
    public void OnFormEventReady(String name, String email, String phone_number, String transaction_id) {
        // This is the last step: after the recipient data is saved, the full draft is logged and
        // passed to the presenter.
        RealmResults<ClientGiftCard> clientGiftCardRealmResults = myRealm.where(ClientGiftCard.class).findAll();
        if (clientGiftCardRealmResults.size() > 0) {
            ClientGiftCard clientGiftCard = clientGiftCardRealmResults.get(0);
            myRealm.beginTransaction();

            clientGiftCard.setSend_name(name);
            clientGiftCard.setSend_email(email);
            clientGiftCard.setSend_phone(phone_number);
            clientGiftCard.setCvv2Code(transaction_id);

            ClientGiftCard card = myRealm.copyToRealmOrUpdate(clientGiftCard);
            myRealm.commitTransaction();

            Log.i("ClientGiftCard", "getId: "+ clientGiftCard.getId());
            Log.i("ClientGiftCard", "getCard_id: "+ clientGiftCard.getCard_id());
            Log.i("ClientGiftCard", "getLocal_id: "+ clientGiftCard.getLocal_id());
            Log.i("ClientGiftCard", "getAmount: "+ clientGiftCard.getAmount());
            Log.i("ClientGiftCard", "getCredit_card_id: "+ clientGiftCard.getCredit_card_id());
            Log.i("ClientGiftCard", "getDedicatoria: "+ clientGiftCard.getDedicatoria());
            Log.i("ClientGiftCard", "getSender_name: "+ clientGiftCard.getSender_name());
            Log.i("ClientGiftCard", "getSend_name: "+ clientGiftCard.getSend_name());
            Log.i("ClientGiftCard", "getSend_email: "+ clientGiftCard.getSend_email());
            Log.i("ClientGiftCard", "getSend_phone: "+ clientGiftCard.getSend_phone());
            Log.i("ClientGiftCard", "getIsGuest: "+ clientGiftCard.getIsGuest());

            // The managed Realm object itself is passed, not a detached copy.
            mainPresenter.saveGiftCard(clientGiftCard);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the Realm it was created alongside is closed. This close
        // matches the getDefaultInstance call in onCreate.
        notificationAdapter.release();
        myRealm.close();
        super.onDestroy();
    }

    @Override
    public void OnReadySendGiftCard() {
        // Same asynchronous clear as in showSuccessGiftCard. Afterwards the user lands on the tabs
        // and toogle() resets isForm.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        isTabsActives = true;
        isProfileActive = false;
        toogle();
        toogleProfileBar();
    }

    @Override
    public void onEditClick() {


        // The stack is not cleared here, so back from editing returns to the profile screen below
        // it.
        EditProfile fragment = new EditProfile();
        addStackFragment(fragment);
        isTabsActives = false;
        isProfileActive = false;
        toogle();
        toogleProfileBar();

    }

    @Override
    public void onAddCreditCard() {
        // Pushed on top of the cards list without clearing, so back returns to that list.
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        addStackFragment(fragment);
        isTabsActives = false;
        isProfileActive = false;
        toogle();
        toogleProfileBar();
    }

    private void deleteFragmentStack(){
        // Queues one asynchronous pop per current entry. The stack is therefore only empty after
        // the manager runs them, not when this method returns.
        FragmentManager fm = getSupportFragmentManager();
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }


    private void toogleProfileBar(){
        // Re-reads the stored name and avatar on every toggle, so edits made elsewhere appear the
        // next time the panel moves.
        mUser = new User();
        mUser.setFull_name(StorageUtil.getFullName(MainActivity.this));
        mUser.setEmail(StorageUtil.getKeyEmail(MainActivity.this));
        mUser.setAvatar_url(StorageUtil.getImage(this));
        showUserInfo(mUser);
        // Trace: the panel starts gone with the flag true. The first toggle makes it visible and
        // leaves the flag true, so a second toggle shows it again and sets the flag to false. A
        // toggle with the flag false hides the panel and sets the flag back to true.
        if(isProfileActive){
            isProfileActive = false;
            if(appProfile.getVisibility() != View.VISIBLE) {
                appProfile.setVisibility(View.VISIBLE);
                isProfileActive = true;
                showAppProfile();
            }
            showAppProfile();

        } else {
            isProfileActive = true;
            hideAppProfile();
        }
    }

    private void toogleNotificationBar() {
        // Mirrors toogleProfileBar: the flag is read as the next direction and rewritten, and the
        // view is made visible only on its first show.
        if (isNotificationBar) {
            isNotificationBar = false;
            if (mNotificationBar.getVisibility() != View.VISIBLE) {
                mNotificationBar.setVisibility(View.VISIBLE);
                isNotificationBar = true;
                showNotificactionBar();
            }
            showNotificactionBar();
        } else {
            isNotificationBar = true;
            hideNotificationBar();
        }
    }

    private void setupViewPager(){
        // Only categories marked checked get a page of their own.
        RealmResults<Categorie> categorieRealmRealmResults = myRealm.where(Categorie.class)
                .equalTo("checked", true).findAll();
        adapterFragment = new MainFragmentPager(getSupportFragmentManager());
        adapterFragment.setCategorieRealmRealmResults(categorieRealmRealmResults);

        // Page 0 is always the unfiltered list, so the pager has one page more than there are
        // checked categories.
        adapterFragment.addFragment(new GeneralMainFragment());

        if(categorieRealmRealmResults.size() > 0){
            for(Categorie categorie : categorieRealmRealmResults){
                GeneralMainFragment fragment = new GeneralMainFragment();
                Bundle args = new Bundle();
                Log.d("getStore", "categorie.getId(): "+categorie.getId());
                // The id is passed as a string, and the fragment filters its stores by it.
                args.putString("categorie_id",""+categorie.getId());
                fragment.setArguments(args);
                adapterFragment.addFragment(fragment);
            }
        }

        mViewPager.setAdapter(adapterFragment);

    }


    private void setupTabIcons(){
        RealmResults<Categorie> categorieRealmRealmResults = myRealm.where(Categorie.class)
                .equalTo("checked", true).findAll();
        // Relies on the same checked query as setupViewPager, so tab pos+1 lines up with that
        // category's page.
        tabLayout.getTabAt(0).setText("Todas");
        if(categorieRealmRealmResults.size()>0) {
            tabLayout.setVisibility(View.VISIBLE);
            int pos = 0;
            for(Categorie categorie: categorieRealmRealmResults){
                tabLayout.getTabAt(pos+1).setText(categorie.getName());
                pos++;
            }

        }else{
            // With no checked categories there is only the all-stores page, so the tab strip is
            // hidden.
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void showAppProfile() {
        linearDarkness.setVisibility(View.VISIBLE);
        // Slides the panel in from the right to its laid-out position.
        appProfile.animate().translationX(0f).setInterpolator(new DecelerateInterpolator(2));
        profileBarItem.getItem(1).setIcon(getResources().getDrawable(R.drawable.equis));


    }

    public void hideAppProfile() {
        linearDarkness.setVisibility(View.GONE);
        // Pushes the panel right by its full width, so it sits just off-screen.
        appProfile.animate().translationX(appProfile.getWidth()).setInterpolator(new AccelerateInterpolator(2));
        profileBarItem.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_menu_white_24dp));
    }


    private void showUserInfo(User user){
        // Guests keep the default header. For logged users, only the avatar URL of the passed user
        // is used, and the name is read again from storage.
        if(StorageUtil.isUserLogged(MainActivity.this)){
            // Looks the views up again by the same ids that ButterKnife already bound.
            avatar = findViewById(R.id.avatar);
            user_name = findViewById(R.id.user_name);
            String full_name = StorageUtil.getFullName(this);
            int index = full_name.indexOf(" ");
            // Names without a space are shown whole
            String first_name = index < 0 ? full_name : full_name.substring(0,index);
            // Example: "Ana Maria" gives index 3 and first name "Ana", so the header reads "¡HOLA
            // ANA!".
            user_name.setText("¡HOLA "+first_name.toUpperCase()+"!");
            mainPresenter.setImage(user.getAvatar_url(), avatar);

        }

    }

    public void changeFragment(Fragment fragment){
        // Replaces the container content without adding a back-stack entry, so back does not
        // return to the previous fragment.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mcontainer, fragment);
        fragmentTransaction.commit();
    }

    public void addStackFragment(Fragment fragment){
        // Every caller passes a new fragment, so the check is false unless a fragment is pushed
        // twice. A skipped push leaves isQuit unchanged.
        if(fragment.isAdded() == false) {
            isQuit = 0;
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.mcontainer, fragment);
            // A null name means the entry is only reached by popping, never by name.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }


    public void onNotificationRecibe(RealmNotification realmModel){
        // A received notification forces the notification panel open and the profile panel closed.
        isNotificationBar = true;
        isProfileActive = false;
        toogleProfileBar();
        toogleNotificationBar();


    }

}
