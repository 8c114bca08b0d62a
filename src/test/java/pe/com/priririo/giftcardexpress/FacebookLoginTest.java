/*
 * Drives the login screen's Facebook button and checks both outcomes. With the backend up, the
 * account is signed up, marked as logged in, greeted with a toast and sent to category picking,
 * and the backend accepts its token. With the backend stopped, a connection-error toast appears
 * and the Facebook session is cleared.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.facebook.AccessToken;
import com.facebook.StandInAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.selectcategorie.SelectCategorieActivity;

public class FacebookLoginTest extends AppTestBase {

    private LoginActivity login;

    @Before
    public void openLogin() {
        // Each test gets a fresh, fully set-up login activity, so no screen state carries over
        // from an earlier test.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void facebookAccountIsSignedUpGreetedAndSentOn() throws Exception {
        click(login.findViewById(R.id.facebook));
        // The sign-up reply arrives asynchronously, and the stored logged-in flag shows that it
        // has been handled.
        waitUntil(() -> StorageUtil.isUserLogged(app));
        assertEquals("Bienvenido Usuario Facebook", latestToast());
        assertEquals(SelectCategorieActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(StandInAccount.EMAIL, StorageUtil.getKeyEmail(app));
        assertEquals("2", StorageUtil.getId(app)); // the account the server made next to the seeded one
        // The favourites call succeeds only for an account's token, so a "success" status shows
        // that the stored token belongs to a real account.
        JSONObject favourites = post("/favorites/categories?token=" + StorageUtil.getKeyApiToken(app), new JSONObject());
        assertEquals("success", favourites.getString("status"));
    }

    @Test
    public void unreachableServerSignsOutOfFacebook() throws Exception {
        // The backend is stopped before the click, so the sign-up request fails.
        backend.stop();
        click(login.findViewById(R.id.facebook));
        waitUntil(() -> "Error de conexión verifique e intente de nuevo.".equals(latestToast()));
        // A null current token shows that the app also logged out of Facebook, beyond showing the
        // toast.
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(StorageUtil.isUserLogged(app));
    }
}
