/*
 * Covers email login from the login screen; logIn fills both fields and taps the button. The
 * seeded user's reply is saved to StorageUtil and leads to category picking, or straight to main
 * when the stored show-categories setting is "0". Empty, short or malformed input is refused with
 * a toast before any request. A wrong password shows the backend's message. In both refusal cases
 * nothing is stored and no activity starts.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.selectcategorie.SelectCategorieActivity;

public class LoginTest extends AppTestBase {

    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Each call overwrites both fields, so several attempts can run in one test against the same
     * screen.
     */
    private void logIn(String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.login));
    }

    @Test
    public void seededUserLogsInAndGoesOnToPickCategories() throws Exception {
        logIn(SEEDED_EMAIL, SEEDED_PASSWORD);
        waitUntil(() -> StorageUtil.isUserLogged(app));
        assertEquals(SelectCategorieActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The stored id, full name and phone come from the seeded user's login reply.
        assertEquals("1", StorageUtil.getId(app));
        assertEquals("Ana Pérez", StorageUtil.getFullName(app));
        assertEquals("987654321", StorageUtil.getKeyCellPhone(app));
        JSONObject favourites = post("/favorites/categories?token=" + StorageUtil.getKeyApiToken(app), new JSONObject());
        assertEquals("success", favourites.getString("status"));
    }

    @Test
    public void loginGoesStraightToMainWhenCategoryPickIsOff() throws Exception {
        // The setting is written before logging in, so it is already in place when the reply
        // chooses the next screen.
        StorageUtil.setKeyShowCategoriesView(app, "0");
        logIn(SEEDED_EMAIL, SEEDED_PASSWORD);
        waitUntil(() -> StorageUtil.isUserLogged(app));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyShortOrMalformedFieldsAreRefusedOnScreen() {
        // Each attempt breaks one rule only: an empty email, a five-character password, then an
        // address without an @. Each is refused at once, so its toast is read without waiting.
        logIn("", SEEDED_PASSWORD);
        assertEquals("Debe rellenar todos los campos", latestToast());
        logIn(SEEDED_EMAIL, "12345");
        assertEquals("La contraseña debe tener al menos 6 caracteres", latestToast());
        logIn("cliente.example.com", SEEDED_PASSWORD);
        assertEquals("Error en el formato del correo", latestToast());
        assertFalse(StorageUtil.isUserLogged(app));
        // A null next activity shows that none of the three attempts started a screen.
        assertNull(nextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn(SEEDED_EMAIL, "otraclave");
        // The message comes from the backend, so the test waits for the reply before checking that
        // nothing was stored.
        waitUntil(() -> "Usuario o contraseña incorrectos".equals(latestToast()));
        assertFalse(StorageUtil.isUserLogged(app));
        assertNull(nextStartedActivity());
    }
}
