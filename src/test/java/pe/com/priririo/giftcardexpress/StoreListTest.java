package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import io.realm.Realm;

import org.junit.Test;

import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.Categorie;
import pe.com.priririo.giftcardexpress.shopStore.ShopStoreFragment;

public class StoreListTest extends AppTestBase {

    private RecyclerView currentList(MainActivity main) {
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.container);
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.tiendalist);
    }

    @Test
    public void listsSearchesAndOpensAStore() throws Exception {
        logInSeededUser();
        final MainActivity main = startMain();
        final RecyclerView list = currentList(main);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        TabLayout tabs = main.findViewById(R.id.menuTab);
        assertEquals("Todas", tabs.getTabAt(0).getText());

        SearchView search = ((View) list.getParent()).findViewById(R.id.search);
        search.setQuery("caf", true);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertTrue(shownFragment(main) instanceof ShopStoreFragment);
        assertEquals(2, shownFragment(main).getArguments().getInt("store_id"));
    }
}
