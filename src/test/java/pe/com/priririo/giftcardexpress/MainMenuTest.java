/*
 * Tests main's navigation after a seeded login. It covers the profile side bar, opened from the
 * menu or by a swipe and closed by the dark overlay or by a swipe. It also covers the contact,
 * home and invite rows, and the notification bar filled from three notifications stored in Realm.
 * Opening and closing are animated, so steps that need the end state idle the main looper for a
 * second of simulated time. Guests who tap account rows get a login dialog instead of a screen,
 * and its positive button opens the login activity.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import io.realm.Realm;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pe.com.priririo.giftcardexpress.contact.ContactFragment;
import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.main.DialogUserLogin;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.RealmNotification;
import pe.com.priririo.giftcardexpress.models.StorageUtil;

public class MainMenuTest extends AppTestBase {

    /** Main once its notifications have arrived: their arrival opens the notification bar. */
    private MainActivity startMainAfterNotifications() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        // Three stored notifications mean the reply has been saved, and idle() then lets main
        // react by opening the notification bar.
        waitUntil(() -> Realm.getDefaultInstance().where(RealmNotification.class).findAll().size() == 3);
        idle();
        return main;
    }

    @Test
    public void menuOpensTheSideBarAndTheOverlayClosesIt() throws Exception {
        MainActivity main = startMainAfterNotifications();
        View sideBar = main.findViewById(R.id.app_profile);
        View darkness = main.findViewById(R.id.linear_darkness);

        shadowOf(main).clickMenuItem(R.id.action_app_profile);
        idle();
        // Opening shows both the side bar and the dark overlay behind it.
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        assertEquals(View.VISIBLE, darkness.getVisibility());

        // A tap on the overlay starts the close.
        click(darkness);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the slide-out run
        assertEquals(View.GONE, darkness.getVisibility());
        // The width must be positive, or the translation check below would pass with both values
        // at zero.
        assertTrue(sideBar.getWidth() > 0);
        // Closed means the side bar is translated right by its whole width, within half a pixel.
        assertEquals(sideBar.getWidth(), sideBar.getTranslationX(), 0.5f);
    }

    /**
     * Sends a three-event drag along y 50: down at fromX, a move halfway (200 for a drag from 400
     * to 0), and up at toX, 10 ms apart. It then idles for a second so the slide animation can
     * end.
     */
    private void fling(View view, float fromX, float toX) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipesOpenAndCloseTheSideBar() throws Exception {
        MainActivity main = startMainAfterNotifications();
        View sideBar = main.findViewById(R.id.app_profile);
        // A right-to-left drag on the handle opens the bar, which then rests at translation 0.
        fling(main.findViewById(R.id.drawer_handler), 400, 0);
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        assertEquals(0f, sideBar.getTranslationX(), 0.5f);
        // A left-to-right drag on the bar itself closes it and hides the overlay.
        fling(sideBar, 0, 400);
        assertEquals(View.GONE, main.findViewById(R.id.linear_darkness).getVisibility());
        assertEquals(sideBar.getWidth(), sideBar.getTranslationX(), 0.5f);
    }

    @Test
    public void sideBarRowsShowContactHomeAndInvite() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        // The contact screen replaces the container, which is hidden while contact is shown.
        click(main.findViewById(R.id.contac));
        assertTrue(shownFragment(main) instanceof ContactFragment);
        assertEquals(View.GONE, main.findViewById(R.id.container).getVisibility());

        // Home brings the container back and hides mcontainer.
        click(main.findViewById(R.id.home));
        assertEquals(View.VISIBLE, main.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mcontainer).getVisibility());

        // Invite starts a chooser that wraps a send intent, whose text carries the store link for
        // this package.
        click(main.findViewById(R.id.invitar));
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void notificationsAreStoredListedAndDeleted() throws Exception {
        logInSeededUser();
        // The first main is kept as a controller so it can be taken through pause, stop and
        // destroy.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> Realm.getDefaultInstance().where(RealmNotification.class).findAll().size() == 3);
        first.pause().stop().destroy(); // a second main follows, as after saving favourites or a new login
        View firstDarkness = first.get().findViewById(R.id.linear_darkness);
        // The destroyed main's overlay is set to a known hidden state, so a later change to it
        // could only come from that main still reacting.
        firstDarkness.setVisibility(View.GONE);
        MainActivity main = startMain();
        final Realm realm = Realm.getDefaultInstance();
        final ListView list = main.findViewById(R.id.notifications_list);
        final View bar = main.findViewById(R.id.notification_bar);
        waitUntil(() -> bar.getVisibility() == View.VISIBLE); // opened when its notifications arrived
        idle();
        assertEquals(View.GONE, firstDarkness.getVisibility()); // the destroyed main no longer listens
        // Both the adapter count and the child count are 3, so every notification has a drawn row.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, list.getChildCount());

        // Deleting the second row removes notification id 2 from Realm and its row from the list
        // at once.
        click(list.getChildAt(1).findViewById(R.id.delete));
        assertEquals(2, realm.where(RealmNotification.class).findAll().size());
        assertNull(realm.where(RealmNotification.class).equalTo("id", 2).findFirst());
        assertEquals(2, list.getChildCount());

        // With the bar open, the first tap slides it up to a negative translation and hides the
        // overlay. The second tap brings it back to 0 and shows the overlay again.
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.linear_darkness).getVisibility());
        assertTrue(bar.getTranslationY() < 0);
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_darkness).getVisibility());
        assertEquals(0f, bar.getTranslationY(), 0.5f);
    }

    @Test
    public void guestsAreAskedToLogIn() throws Exception {
        // The guest token is fetched from the backend and stored directly, without the login
        // screen, so main starts as a guest.
        String guest = post("/guest/login", new JSONObject()).getJSONObject("data").getString("api_token");
        StorageUtil.setApiToken(app, guest);
        MainActivity main = startMain();
        // Each of the four account rows must open the DialogUserLogin dialog and show no screen.
        for (int row : new int[] {R.id.nav_historial, R.id.tarjetas, R.id.avatar, R.id.favoritos}) {
            click(main.findViewById(row));
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogUserLogin");
            assertTrue(dialog instanceof DialogUserLogin);
            assertNull(shownFragment(main));
            // The dialog is dismissed after every row but favoritos. Dismissing proves the tag is
            // free before the next row's check, and the last dialog stays open for the button
            // press below.
            if (row != R.id.favoritos) {
                dialog.dismiss();
                idle();
                assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogUserLogin"));
            }
        }
        // The positive button of the dialog left open starts the login activity.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent login = nextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
