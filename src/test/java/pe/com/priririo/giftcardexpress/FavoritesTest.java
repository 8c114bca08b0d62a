/*
 * Checks the favourites screen end to end for the seeded user. Toggling two categories changes the
 * row check marks and the checked flags stored in Realm at once. Saving finishes main and starts a
 * new one, whose tabs are "Todas" plus the kept favourite. The backend's stored categories then
 * show only id 2 as checked.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;

public class FavoritesTest extends AppTestBase {

    /**
     * Returns null for a position the layout manager has not laid out, so it is used only after
     * idle() has let the list draw its rows.
     */
    private View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private boolean checkedInRealm(int id) {
        // Reads Realm directly, so the assertions check what the toggle persisted, not what the
        // row shows.
        return Realm.getDefaultInstance().where(Categorie.class).equalTo("id", id).findFirst().isChecked();
    }

    @Test
    public void togglesAndSavesFavouritesThenRestartsWithTheirTabs() throws Exception {
        String token = logInSeededUser();
        final MainActivity main = startMain();
        click(main.findViewById(R.id.favoritos));
        final RecyclerView list = shownFragment(main).getView().findViewById(R.id.favorite_list);
        // Four rows mean the categories reply has been bound, and idle() then lets the rows be
        // laid out so row() can find them.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        idle();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.check).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.check).getVisibility());

        click(row(list, 0).findViewById(R.id.contenedor)); // Restaurantes off
        click(row(list, 1).findViewById(R.id.contenedor)); // Moda on
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.check).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.check).getVisibility());
        assertFalse(checkedInRealm(1));
        assertTrue(checkedInRealm(2));

        click(shownFragment(main).getView().findViewById(R.id.save_button));
        // Main finishes itself on save, and the restart is built from the intent it started.
        waitUntil(main::isFinishing);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        TabLayout tabs = restarted.findViewById(R.id.menuTab);
        // Restaurantes was turned off and Moda on, so Moda is the only tab after "Todas".
        assertEquals(2, tabs.getTabCount());
        assertEquals("Todas", tabs.getTabAt(0).getText());
        assertEquals("Moda", tabs.getTabAt(1).getText());

        JSONArray stored = post("/favorites/categories", new JSONObject().put("token", token))
                .getJSONObject("data").getJSONArray("categories");
        for (int i = 0; i < stored.length(); i++) {
            // Each stored category must report check 1 for id 2 and 0 for every other id, which
            // shows the save sent the toggled state.
            assertEquals(stored.getJSONObject(i).getInt("id") == 2 ? 1 : 0, stored.getJSONObject(i).getInt("check"));
        }
    }
}
