/*
 * Tests the profile and edit-profile screens of a logged-in main. Profile shows the stored user,
 * and logout clears categories and gift cards from Realm and the stored user, then returns to
 * login. Edit profile marks a bad email or password pair on the field itself and holds the save
 * back. A valid edit updates StorageUtil and the backend and keeps the token. The avatar asks for
 * camera permission first and then offers camera or gallery; a picked image is uploaded on save
 * and its URL stored.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;

import pe.com.priririo.giftcardexpress.editprofile.DialogPickPhoto;
import pe.com.priririo.giftcardexpress.editprofile.EditProfile;
import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.profile.ProfileFragment;

public class ProfileTest extends AppTestBase {

    /**
     * Set by each test after logging in; the screen helpers read it.
     */
    private MainActivity main;

    private View openProfile() {
        // Tapping the avatar in main opens profile, and each helper asserts the screen type before
        // returning its view.
        click(main.findViewById(R.id.avatar));
        assertTrue(shownFragment(main) instanceof ProfileFragment);
        return shownFragment(main).getView();
    }

    private View openEditProfile() {
        click(openProfile().findViewById(R.id.editar));
        assertTrue(shownFragment(main) instanceof EditProfile);
        return shownFragment(main).getView();
    }

    private String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the error shown on the field, or null when none is set.
     */
    private CharSequence error(View screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /**
     * Reads the user as the backend stores it, by logging in with the seeded password.
     */
    private JSONObject backendUser(String email) throws Exception {
        return post("/login", new JSONObject().put("email", email).put("password", SEEDED_PASSWORD)).getJSONObject("data");
    }

    @Test
    public void showsTheStoredUserAndLogsOut() throws Exception {
        logInSeededUser();
        main = startMain();
        Realm realm = Realm.getDefaultInstance();
        // A category and a gift card are stored so that logout can be seen to clear both tables.
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(new Categorie(1, "Restaurantes", 0, 0, 0));
            r.copyToRealmOrUpdate(new ClientGiftCard());
        });

        View profile = openProfile();
        // The name line shows only the first name.
        assertEquals("Nombre: Ana", text(profile, R.id.name));
        assertEquals("Email: " + SEEDED_EMAIL, text(profile, R.id.email));
        assertEquals("Teléfono: 987654321", text(profile, R.id.telefono));

        click(profile.findViewById(R.id.logout));
        assertEquals(0, realm.where(Categorie.class).findAll().size());
        assertEquals(0, realm.where(ClientGiftCard.class).findAll().size());
        assertFalse(StorageUtil.isUserLogged(app));
        // Logout clears the stored email as well as the logged-in flag.
        assertNull(StorageUtil.getKeyEmail(app));
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileRefusesABadEmailAndBadPasswordPairs() throws Exception {
        logInSeededUser();
        main = startMain();
        View edit = openEditProfile();
        // The first name is changed first, so any save that got past validation would show up as a
        // new first name.
        type(edit, R.id.first_name, "Lucía");

        type(edit, R.id.email, "ana@");
        click(edit.findViewById(R.id.save));
        // Each failing field gets its own error text, and the save does not go out.
        assertEquals("Correo inválido", error(edit, R.id.email).toString());

        type(edit, R.id.email, SEEDED_EMAIL);
        type(edit, R.id.password, "abc");
        click(edit.findViewById(R.id.save));
        assertEquals("Debe ser mayor a 6 caracteres", error(edit, R.id.password).toString());

        // Six characters pass the length check, so the mismatched confirmation is what fails.
        type(edit, R.id.password, "abcdef");
        type(edit, R.id.c_password, "abcdeg");
        click(edit.findViewById(R.id.save));
        assertEquals("No es igual al campo contraseña.", error(edit, R.id.c_password).toString());

        Thread.sleep(300); // a save sent by mistake would have reached the backend by now
        idle();
        // Both the backend and the stored user still hold the seeded first name.
        assertEquals("Ana", backendUser(SEEDED_EMAIL).getString("first_name"));
        assertEquals("Ana", StorageUtil.getKeyFirstNamey(app));
    }

    @Test
    public void editProfileSavesToTheStoredUserAndTheBackend() throws Exception {
        String token = logInSeededUser();
        main = startMain();
        View edit = openEditProfile();
        // The form is prefilled from the stored user.
        assertEquals("Pérez", text(edit, R.id.last_name));
        type(edit, R.id.first_name, "Lucía");
        type(edit, R.id.email, "lucia@example.com");
        type(edit, R.id.cellphone, "912345678");
        type(edit, R.id.password, "nueva123");
        type(edit, R.id.c_password, "nueva123");
        click(edit.findViewById(R.id.save));

        // Waits on the stored full name, built from the saved first name and the unchanged last
        // name.
        waitUntil(() -> "Lucía Pérez".equals(StorageUtil.getFullName(app)));
        assertEquals("lucia@example.com", StorageUtil.getKeyEmail(app));
        assertEquals("912345678", StorageUtil.getKeyCellPhone(app));
        // The token is unchanged, so the session survives the edit.
        assertEquals(token, StorageUtil.getKeyApiToken(app));
        // Logging in with the new email and password shows the backend stored both.
        JSONObject stored = post("/login", new JSONObject().put("email", "lucia@example.com").put("password", "nueva123")).getJSONObject("data");
        assertEquals("Lucía", stored.getString("first_name"));
        assertEquals("912345678", stored.getString("cellphone"));
    }

    @Test
    public void avatarOffersCameraAndGalleryAndUploadsThePickedPicture() throws Exception {
        logInSeededUser();
        main = startMain();
        // A camera app is registered for the capture intent, so the app finds one to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // As on a device, public folders lie under the external storage root the FileProvider serves.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("x").getParentFile().toPath());
        View edit = openEditProfile();
        EditProfile fragment = (EditProfile) shownFragment(main);

        click(edit.findViewById(R.id.avatar)); // no camera permission yet: it is asked for first
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("NoticeDialogFragment"));
        // The permission request goes through main, so its answer is delivered to main.
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(asked.requestedPermissions); // the user allows, and the system answers
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // The pick-photo dialog opens only after the grant.
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("NoticeDialogFragment") instanceof DialogPickPhoto);
        // The positive button picks the camera: a capture intent with an output Uri.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertNotNull(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        click(edit.findViewById(R.id.avatar));
        // The negative button picks the gallery: a chooser that wraps a get-content request for
        // images.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent gallery = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        // An 8 by 8 PNG written to the cache dir is returned as the gallery result.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        click(edit.findViewById(R.id.save));

        // Saving uploads the picture, and the stored image is filled in once the reply is handled.
        waitUntil(() -> !StorageUtil.getImage(app).isEmpty());
        String photoUrl = backendUser(SEEDED_EMAIL).getString("photo_url");
        // The backend files the photo under the seeded user's id, 1.
        assertTrue(photoUrl.endsWith("/photos/1.jpg"));
        assertEquals(photoUrl, StorageUtil.getImage(app));
    }
}
