package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.selectcategorie.SelectCategorieActivity;
import pe.com.priririo.giftcardexpress.splash.SplashActivity;

public class SelectCategorieTest extends AppTestBase {

    private SelectCategorieActivity pick;

    /** The splash screen stores the server's categories in Realm; its own next screen is skipped. */
    @Before
    public void storeCategories() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing() && Realm.getDefaultInstance().where(Categorie.class).findAll().size() == 4);
        nextStartedActivity();
    }

    private View row(int position) {
        RecyclerView list = pick.findViewById(R.id.categorie_list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private void tapCategory(int position) {
        click(row(position).findViewById(R.id.itemSelected));
    }

    @Test
    public void pickedCategoriesAreSavedAndBecomeMainTabs() throws Exception {
        String token = logInSeededUser();
        pick = Robolectric.buildActivity(SelectCategorieActivity.class).setup().get();
        tapCategory(0); // Restaurantes on ...
        tapCategory(0); // ... and off again
        tapCategory(1); // Moda
        tapCategory(3); // Tecnología
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.check).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.check).getVisibility());

        click(pick.findViewById(R.id.continuar));
        waitUntil(() -> pick.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        JSONArray held = post("/favorites/categories?token=" + token, new JSONObject())
                .getJSONObject("data").getJSONArray("categories");
        for (int i = 0; i < 4; i++) {
            assertEquals(held.getJSONObject(i).getString("name"), i == 1 || i == 3 ? 1 : 0, held.getJSONObject(i).getInt("check"));
        }

        TabLayout tabs = startMain().findViewById(R.id.menuTab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Todas", tabs.getTabAt(0).getText());
        assertEquals("Moda", tabs.getTabAt(1).getText());
        assertEquals("Tecnología", tabs.getTabAt(2).getText());
    }

    @Test
    public void refusedSaveKeepsThePickOpenAndSaysWhy() throws Exception {
        pick = Robolectric.buildActivity(SelectCategorieActivity.class).setup().get(); // no session token stored
        tapCategory(1);
        click(pick.findViewById(R.id.continuar));
        waitUntil(() -> "Sesión no válida".equals(latestToast()));
        assertFalse(pick.isFinishing());
    }
}
