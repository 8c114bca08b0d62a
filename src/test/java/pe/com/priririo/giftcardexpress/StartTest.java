/*
 * Tests where the splash screen leads. With no stored user it goes to login and sets the flag for
 * showing the category picker to "1". With a logged-in user it goes to main. In both cases four
 * categories end up stored in Realm.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.splash.SplashActivity;

public class StartTest extends AppTestBase {

    @Test
    public void newUserReachesLoginWithCategoriesStored() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", StorageUtil.getShowCategoriesView(app));
        waitUntil(() -> Realm.getDefaultInstance().where(Categorie.class).findAll().size() == 4);
    }

    @Test
    public void storedUserReachesMainKeepingPickedCategories() throws Exception {
        // The pre-stored category has only its id and checked set, so the name Moda asserted at
        // the end must come from the categories loaded later, and its checked flag must survive
        // that update.
        logInSeededUser();
        Realm.init(app);
        final Realm realm = Realm.getDefaultInstance();
        Categorie moda = new Categorie();
        moda.setId(2);
        moda.setChecked(true);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(moda);
        realm.commitTransaction();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The splash finishes before the categories finish loading, so the test waits for all four
        // to be stored.
        waitUntil(() -> realm.where(Categorie.class).findAll().size() == 4);
        assertEquals("Moda", realm.where(Categorie.class).equalTo("checked", true).findFirst().getName());
    }
}
