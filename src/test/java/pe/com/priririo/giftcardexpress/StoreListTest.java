/*
 * Tests the store lists in MainActivity's pager: the Todas page lists and searches all stores, and
 * each checked category adds a tab with its own stores. listOfPage moves the pager to a page and
 * gets that page's fragment from the adapter to reach its tiendalist. storeName reads the title of
 * a row that is laid out.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import io.realm.Realm;

import org.junit.Test;

import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.shopStore.ShopStoreFragment;

public class StoreListTest extends AppTestBase {

    private RecyclerView listOfPage(MainActivity main, int page) {
        ViewPager pager = main.findViewById(R.id.container);
        pager.setCurrentItem(page);
        idle();
        // The fragment's view is read directly, so the page must already be built by the
        // setCurrentItem and idle() calls above.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return fragment.getView().findViewById(R.id.tiendalist);
    }

    private String storeName(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsSearchesAndOpensAStore() throws Exception {
        logInSeededUser();
        final MainActivity main = startMain();
        final RecyclerView list = listOfPage(main, 0);
        // Once loaded, the Todas page lists all five stores.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("Todas", ((TabLayout) main.findViewById(R.id.menuTab)).getTabAt(0).getText());

        SearchView search = ((View) list.getParent()).findViewById(R.id.search);
        search.setQuery("kiw", true); // a first search that matches another store
        idle();
        // Submitting caf after kiw narrows the list to the single store Café Aroma. Tapping it
        // opens ShopStoreFragment with store_id 2 in its arguments.
        search.setQuery("caf", true);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Café Aroma", storeName(list, 0));
        tapRow(list, 0);
        assertTrue(shownFragment(main) instanceof ShopStoreFragment);
        assertEquals(2, shownFragment(main).getArguments().getInt("store_id"));
    }

    @Test
    public void shortSearchDoesNothingAndClearingReloads() throws Exception {
        logInSeededUser();
        final MainActivity main = startMain();
        final RecyclerView list = listOfPage(main, 0);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        SearchView search = ((View) list.getParent()).findViewById(R.id.search);

        // A two-letter query leaves all five stores, while three letters filter them down. An
        // empty query that is not submitted reloads the full list.
        search.setQuery("ca", true);
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        search.setQuery("kiw", true);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void eachCheckedCategoryHasATabWithItsStores() throws Exception {
        logInSeededUser();
        Realm.init(app);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Only Restaurantes is checked, so main shows Todas plus one tab, and page 1 lists that
        // category's two stores in order.
        Categorie restaurantes = new Categorie(1, "Restaurantes", 0, 0, 0);
        restaurantes.setChecked(true);
        realm.copyToRealmOrUpdate(restaurantes);
        realm.copyToRealmOrUpdate(new Categorie(2, "Moda", 0, 0, 0));
        realm.commitTransaction();

        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.menuTab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Restaurantes", tabs.getTabAt(1).getText());
        final RecyclerView list = listOfPage(main, 1);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Pollería El Fogón", storeName(list, 0));
        assertEquals("Café Aroma", storeName(list, 1));
    }
}
