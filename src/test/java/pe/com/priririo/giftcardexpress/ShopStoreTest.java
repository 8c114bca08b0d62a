/*
 * Tests the store screen. A local must be picked before any card can be chosen. A chosen fixed
 * card, or a super card amount, is stored as a ClientGiftCard in Realm, and the flow then moves on
 * to the dedication screen. openStore opens a store by id and waits until the expected number of
 * locals has loaded, and pickLocal selects a local row. storedCard reads the first stored
 * ClientGiftCard so the tests can check the ids and amount it keeps.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.GiftCard;
import pe.com.priririo.giftcardexpress.sendgiftcard.DedicationFragment;
import pe.com.priririo.giftcardexpress.shopStore.ShopStoreFragment;

public class ShopStoreTest extends AppTestBase {

    /** Opens the store as its list row does and waits for its locals. */
    private View openStore(MainActivity main, int storeId, int locals) throws Exception {
        // Calling onItemClick is how a store row opens the store, and idle() runs the fragment
        // change before the local list is looked up.
        main.onItemClick(storeId);
        idle();
        final ListView list = shownFragment(main).getView().findViewById(R.id.local_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == locals);
        return shownFragment(main).getView();
    }

    private void pickLocal(View store, int position) {
        pickRow(store.findViewById(R.id.local_list), position);
    }

    private ClientGiftCard storedCard() {
        // The tests expect the card choice to be written to the default Realm before the
        // dedication screen shows, so reading index 0 fails if nothing was stored.
        return Realm.getDefaultInstance().where(ClientGiftCard.class).findAll().get(0);
    }

    @Test
    public void picksALocalAndACardThenGoesOnToDedication() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        View store = openStore(main, 1, 2);
        assertTrue(shownFragment(main) instanceof ShopStoreFragment);

        // Picking the second local shows its name in store_picked and its address in description.
        pickLocal(store, 1);
        String picked = ((TextView) store.findViewById(R.id.store_picked)).getText().toString();
        assertTrue(picked, picked.contains("EL FOGÓN SAN BORJA"));
        assertTrue(((TextView) store.findViewById(R.id.description)).getText().toString().contains("Av. Aviación 2810"));

        ArrayList<GiftCard> five = new ArrayList<>(); // the store's two cards and three more: one too many for the slots
        for (int id = 1; id <= 5; id++) {
            // The last constructor argument is 50 times the id, so slot 1 reads 50 and card 2
            // carries 100, the amount asserted after g2 is clicked.
            five.add(new GiftCard(id, 1, "", "", "", "", 50 * id));
            five.get(id - 1).setType("standard");
        }
        ((ShopStoreFragment) shownFragment(main)).showStoreGiftCards(five);
        // Five cards are shown without failing even though they exceed the slots, and the first
        // slot displays 50.
        assertEquals("50", ((TextView) store.findViewById(R.id.textgc1)).getText().toString());

        click(store.findViewById(R.id.g2));
        assertTrue(shownFragment(main) instanceof DedicationFragment);
        // Slot g2 held card 2 with amount 100, stored against store 1 and local 2, the second
        // local picked above.
        ClientGiftCard card = storedCard();
        assertEquals(2, card.getCard_id());
        assertEquals(1, card.getStore_id());
        assertEquals(2, card.getLocal_id());
        assertEquals(100, card.getAmount());
    }

    @Test
    public void refusesCardsBeforeALocalAndSuperAmountsOutOfRange() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        View store = openStore(main, 3, 2);
        EditText amount = store.findViewById(R.id.txtAmountSuper);

        // Store 3 offers a super card as well as fixed cards, and both ways of buying refuse with
        // the same toast until a local is picked.
        click(store.findViewById(R.id.g1));
        assertEquals("Debe seleccionar una tienda.", latestToast());
        amount.setText("100");
        click(store.findViewById(R.id.btnSuperBuy));
        assertEquals("Debe seleccionar una tienda.", latestToast());

        pickLocal(store, 0);
        // 29 and 501 lie just outside the accepted range of 30 to 500. The toasts are reset each
        // round so latestToast reflects only this click.
        for (String outside : new String[] {"29", "501"}) {
            ShadowToast.reset();
            amount.setText(outside);
            click(store.findViewById(R.id.btnSuperBuy));
            assertEquals(outside, "Debe estar entre 30 y 500", latestToast());
        }
        assertTrue(shownFragment(main) instanceof ShopStoreFragment);
    }

    @Test
    public void superCardAmountStepsAndGoesOnToDedication() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        View store = openStore(main, 3, 2);
        assertEquals(View.VISIBLE, store.findViewById(R.id.container_super).getVisibility());
        // The wait ensures the super card's S/ 500 limit has loaded before the amount is edited.
        waitUntil(() -> "S/ 500".equals(((TextView) store.findViewById(R.id.max_amount)).getText().toString()));
        pickLocal(store, 0);

        EditText amount = store.findViewById(R.id.txtAmountSuper);
        // Starting from 30, two plus taps give 32 and one minus gives 31, so each tap moves the
        // amount by one.
        amount.setText("30");
        click(store.findViewById(R.id.icPlus));
        click(store.findViewById(R.id.icPlus));
        assertEquals("32", amount.getText().toString());
        click(store.findViewById(R.id.icMinus));
        assertEquals("31", amount.getText().toString());

        click(store.findViewById(R.id.btnSuperBuy));
        assertTrue(shownFragment(main) instanceof DedicationFragment);
        ClientGiftCard card = storedCard();
        // The super card is stored as card 6 at local 4 with the edited amount of 31.
        assertEquals(6, card.getCard_id());
        assertEquals(4, card.getLocal_id());
        assertEquals(31, card.getAmount());
    }
}
