/*
 * Tests the category picker. Picked categories are saved to the backend and become main-screen
 * tabs, while a picker opened without a session refuses both loading and saving with a toast. The
 * pick field holds the activity each test builds. The row and tapCategory helpers reach its rows
 * through the RecyclerView's layout manager, so they only work for rows that are currently laid
 * out.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pe.com.priririo.giftcardexpress.login.LoginActivity;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.selectcategorie.SelectCategorieActivity;

public class SelectCategorieTest extends AppTestBase {

    private SelectCategorieActivity pick;

    private View row(int position) {
        RecyclerView list = pick.findViewById(R.id.categorie_list);
        // findViewByPosition returns null for a row that is not laid out, which is why the test
        // first waits for all four rows.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private void tapCategory(int position) {
        click(row(position).findViewById(R.id.itemSelected));
    }

    /** After a logout (which deletes the stored categories) the next login still picks from all four. */
    @Test
    public void pickedCategoriesAreSavedAndBecomeMainTabs() throws Exception {
        String token = logInSeededUser(); // Restaurantes is the seeded user's favourite
        MainActivity main = startMain();
        click(main.findViewById(R.id.avatar));
        click(shownFragment(main).getView().findViewById(R.id.logout));
        // The login screen is built from the intent that logout started, and the picker from the
        // intent that login started, so each navigation step is checked along the way.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(SEEDED_EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText(SEEDED_PASSWORD);
        click(login.findViewById(R.id.login));
        waitUntil(() -> StorageUtil.isUserLogged(app));

        pick = Robolectric.buildActivity(SelectCategorieActivity.class, nextStartedActivity()).setup().get();
        // Once four rows are laid out, positions 0 to 3 can be reached through row().
        waitUntil(() -> ((RecyclerView) pick.findViewById(R.id.categorie_list)).getChildCount() == 4);
        tapCategory(2); // Entretenimiento on ...
        tapCategory(2); // ... and off again
        tapCategory(1); // Moda
        tapCategory(3); // Tecnología
        // Only positions 1 and 3 end up selected, because tapping 2 twice leaves it off and 0 was
        // never tapped. The check mark therefore shows on row 1 but not on row 0 or row 2.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.check).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.check).getVisibility());
        RecyclerView list = pick.findViewById(R.id.categorie_list);
        list.getAdapter().notifyDataSetChanged(); // rows are bound again, as after a scroll
        waitUntil(() -> !list.isLayoutRequested());
        // After the rebind, row 1 still shows img_selected instead of img, so the selection lives
        // in the data and not only in the view.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.img_selected).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.img).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.check).getVisibility());

        // Continuing saves the choice, finishes the picker and starts MainActivity.
        click(pick.findViewById(R.id.continuar));
        waitUntil(() -> pick.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The saved state is read back from the backend: check is 1 at indexes 1 and 3 and 0
        // elsewhere, in the same order as the picker rows.
        JSONArray held = post("/favorites/categories?token=" + token, new JSONObject())
                .getJSONObject("data").getJSONArray("categories");
        for (int i = 0; i < 4; i++) {
            assertEquals(held.getJSONObject(i).getString("name"), i == 1 || i == 3 ? 1 : 0, held.getJSONObject(i).getInt("check"));
        }

        // Main shows a fixed Todas tab followed by one tab per checked category, so three tabs in
        // all.
        TabLayout tabs = startMain().findViewById(R.id.menuTab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Todas", tabs.getTabAt(0).getText());
        assertEquals("Moda", tabs.getTabAt(1).getText());
        assertEquals("Tecnología", tabs.getTabAt(2).getText());
    }

    @Test
    public void refusedLoadAndSaveKeepThePickOpenAndSayWhy() throws Exception {
        pick = Robolectric.buildActivity(SelectCategorieActivity.class).setup().get(); // no session token stored
        // Without a session the load fails with this toast. Pressing continue then fails the same
        // way, the toast count reaches two, and the picker stays open.
        waitUntil(() -> ShadowToast.shownToastCount() == 1 && "Sesión no válida".equals(latestToast()));
        click(pick.findViewById(R.id.continuar));
        waitUntil(() -> ShadowToast.shownToastCount() == 2 && "Sesión no válida".equals(latestToast()));
        assertFalse(pick.isFinishing());
    }
}
