/*
 * Exercises the forgot-password dialog opened from the login screen. askForReset opens the dialog,
 * types an address into its only text field and presses the positive button. A registered address
 * gets a sent-mail toast once the backend replies. A malformed address is refused on the device,
 * and an unknown one gets the backend's not-registered toast.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pe.com.priririo.giftcardexpress.login.LoginActivity;

public class ForgotPasswordTest extends AppTestBase {

    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Searches the view tree depth-first and returns the first EditText found, or null if there is
     * none. The dialog's field is found by its type, not by an id.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void askForReset(String email) {
        click(login.findViewById(R.id.forgot_password));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // If the dialog held no EditText, editTextIn would return null and this line would throw.
        editTextIn(dialog.getWindow().getDecorView()).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void registeredEmailIsSentTheResetMail() throws Exception {
        askForReset(SEEDED_EMAIL);
        waitUntil(() -> ("Se envió un correo a " + SEEDED_EMAIL).equals(latestToast()));
    }

    @Test
    public void malformedOrUnknownEmailIsRefused() throws Exception {
        askForReset("cliente");
        // Read at once, without waitUntil, because the format check refuses the address before any
        // request is made.
        assertEquals("Error en el formato del correo", latestToast());
        askForReset("nadie@example.com");
        // The not-registered message comes from the backend, so the test waits for the reply.
        waitUntil(() -> "El correo no está registrado".equals(latestToast()));
    }
}
