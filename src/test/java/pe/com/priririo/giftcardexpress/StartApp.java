package pe.com.priririo.giftcardexpress;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import pe.com.priririo.giftcardexpress.splash.SplashActivity;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, points the
 * app at it, launches SplashActivity under Robolectric and prints the screen it reaches.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        Intent next = nextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("Backend stand-in: " + backend.getBaseUrl());
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
    }
}
