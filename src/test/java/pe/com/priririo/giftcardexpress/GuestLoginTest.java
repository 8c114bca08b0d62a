/*
 * Checks the guest button: the app gets a token from the backend and opens main without marking a
 * user as logged in. The backend then treats that token as a guest's.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.StorageUtil;

public class GuestLoginTest extends AppTestBase {

    @Test
    public void guestGetsATokenAndEntersMainWithoutAnAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.guest));
        // A stored token is the sign that the guest reply was handled, because the logged-in flag
        // stays false for guests.
        waitUntil(() -> StorageUtil.getKeyApiToken(app) != null);
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse(StorageUtil.isUserLogged(app));
        // The server knows the token, as a guest's: it is refused only for account pages.
        JSONObject reply = post("/favorites/categories?token=" + StorageUtil.getKeyApiToken(app), new JSONObject());
        assertEquals("Debe iniciar sesión para usar esta opción", reply.getString("message"));
    }
}
