/*
 * Tests sign-up. A complete form registers the account, stores the session and opens the category
 * picker exactly once. Missing, malformed or mismatched fields, and an email the server already
 * holds, are all refused without creating a session. openSignUp builds a fresh SingupActivity
 * before each test, and register fills every field, using a fixed phone number, then presses
 * register.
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

import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.selectcategorie.SelectCategorieActivity;
import pe.com.priririo.giftcardexpress.singup.SingupActivity;

public class SignUpTest extends AppTestBase {

    private SingupActivity signUp;

    @Before
    public void openSignUp() {
        signUp = Robolectric.buildActivity(SingupActivity.class).setup().get();
    }

    private EditText field(int id) {
        return signUp.findViewById(id);
    }

    /**
     * Every field is overwritten on each call, so successive refused attempts can reuse one
     * activity.
     */
    private void register(String nombre, String apellido, String email, String password, String confirmation) {
        field(R.id.nombre).setText(nombre);
        field(R.id.apellido).setText(apellido);
        field(R.id.telefono).setText("912345678");
        field(R.id.email).setText(email);
        field(R.id.password).setText(password);
        field(R.id.c_password).setText(confirmation);
        click(signUp.findViewById(R.id.register));
    }

    @Test
    public void newAccountIsCreatedStoredAndSentToCategoryPick() throws Exception {
        register("Luis", "Gómez", "luis@example.com", "secreto1", "secreto1");
        waitUntil(() -> StorageUtil.isUserLogged(app));
        // The session is stored before the picker starts, and the following null shows that
        // nothing else was started.
        assertEquals(SelectCategorieActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(nextStartedActivity()); // opened once
        assertEquals("Luis Gómez", StorageUtil.getFullName(app));
        assertEquals("912345678", StorageUtil.getKeyCellPhone(app));
        // Logging in with the new credentials returns the same api_token the app stored, so the
        // account exists on the backend with that password.
        JSONObject login = post("/login", new JSONObject().put("email", "luis@example.com").put("password", "secreto1"));
        assertEquals(StorageUtil.getKeyApiToken(app), login.getJSONObject("data").getString("api_token"));
    }

    @Test
    public void missingFieldBadEmailAndPasswordMismatchAreFlagged() {
        // Each case fixes the earlier fault and spoils one other field, and each fault is reported
        // as an error on that field.
        register("", "Gómez", "luis@example.com", "secreto1", "secreto1");
        assertEquals("Campo requerido", field(R.id.nombre).getError().toString());
        register("Luis", "Gómez", "luis.example.com", "secreto1", "secreto1");
        assertEquals("Correo inválido", field(R.id.email).getError().toString());
        register("Luis", "Gómez", "luis@example.com", "secreto1", "secreto2");
        assertEquals("No es similar al campo password", field(R.id.c_password).getError().toString());
        // A password mismatch gives both a field error on the confirmation and a toast.
        assertEquals("Las contraseñas no son las mismas.", latestToast());
        assertFalse(StorageUtil.isUserLogged(app));
        assertNull(nextStartedActivity());
    }

    @Test
    public void takenEmailShowsTheServersRefusal() throws Exception {
        // These values pass every local check, so the refusal comes from the server and its
        // message is shown as a toast.
        register("Ana", "Pérez", SEEDED_EMAIL, "otraclave", "otraclave");
        waitUntil(() -> "El correo ya está registrado".equals(latestToast()));
        assertFalse(StorageUtil.isUserLogged(app));
    }
}
