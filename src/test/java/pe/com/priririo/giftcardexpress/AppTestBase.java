package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import giftcard.backend.BackendStandIn;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.models.User;
import pe.com.priririo.giftcardexpress.network.NetworkManager;

/**
 * Starts the backend stand-in on a free port of 127.0.0.1 for each test and points the app's
 * network setting at it; helpers to wait for replies, tap views and log the seeded user in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String SEEDED_EMAIL = "cliente@example.com";
    protected static final String SEEDED_PASSWORD = "clave123";

    protected BackendStandIn backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty(NetworkManager.BACKEND_PROPERTY, backend.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        signApp(app);
    }

    /** A device gives every installed app its signing certificate; Robolectric's package has none. */
    static void signApp(Application app) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102030405")};
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met within 10 s");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps the row at this position of a laid-out RecyclerView. */
    protected void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks the row at this position of a ListView, as a tap on it does. */
    protected void pickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE / _NEGATIVE) of the latest support AlertDialog. */
    protected void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mcontainer);
    }

    /** Sends a JSON POST straight to the backend stand-in and returns its reply. */
    protected JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + "/api/v1" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Logs the seeded user in on the backend and stores the session as the login screen does. */
    protected String logInSeededUser() throws Exception {
        JSONObject data = post("/login", new JSONObject().put("email", SEEDED_EMAIL).put("password", SEEDED_PASSWORD))
                .getJSONObject("data");
        User user = new User();
        user.setId(data.getInt("id"));
        user.setEmail(data.getString("email"));
        user.setFirst_name(data.getString("first_name"));
        user.setLast_name(data.getString("last_name"));
        user.setFull_name(data.getString("first_name") + " " + data.getString("last_name"));
        user.setAvatar_url(data.getString("photo_url"));
        user.setApiToken(data.getString("api_token"));
        user.setPhone_number(data.getString("cellphone"));
        StorageUtil.saveUser(app, user);
        return data.getString("api_token");
    }

    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
