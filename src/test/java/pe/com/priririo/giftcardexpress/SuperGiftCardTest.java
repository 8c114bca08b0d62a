/*
 * Robolectric tests of the super gift card screen. Each test logs in the seeded user, starts
 * MainActivity and opens the screen through superCardScreen, which returns only after the maximum
 * amount is on screen. The first test then pays a valid amount and checks the move to the
 * dedication step and the ClientGiftCard saved in Realm. The second checks that an empty amount
 * and amounts outside the range are refused.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.sendgiftcard.DedicationFragment;
import pe.com.priririo.giftcardexpress.sendgiftcard.SuperGiftCardFragment;

public class SuperGiftCardTest extends AppTestBase {

    /** Opens the super card screen of store 3 as the store page's picker does and waits for its limits. */
    private View superCardScreen(MainActivity main, SuperGiftCardFragment fragment) throws Exception {
        if (fragment == null) {
            // The three numbers come back in the first test as the card, store and local ids of
            // the saved card, so changing them here means changing those assertions.
            main.onSuperGiftCardPicked("Vértice Jockey", 6, 3, 4);
        } else {
            main.addStackFragment(fragment);
        }
        idle();
        assertTrue(shownFragment(main) instanceof SuperGiftCardFragment);
        final View screen = shownFragment(main).getView();
        // Polls until the limits have been filled in rather than just idling; the first test reads
        // the minimum label only after this returns.
        waitUntil(() -> "S/ 500".equals(((TextView) screen.findViewById(R.id.max_amount)).getText().toString()));
        return screen;
    }

    @Test
    public void fetchesTheLimitsAndGoesOnToDedication() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        View screen = superCardScreen(main, null);
        assertEquals("S/ 30", ((TextView) screen.findViewById(R.id.min_amount)).getText().toString());
        assertEquals("Vértice Jockey", ((TextView) screen.findViewById(R.id.localName)).getText().toString());

        ((EditText) screen.findViewById(R.id.set_amount)).setText("120");
        click(screen.findViewById(R.id.btn_pay));
        assertTrue(shownFragment(main) instanceof DedicationFragment);
        // Takes the first ClientGiftCard in Realm, so the check relies on the pay click having
        // stored this test's card first.
        ClientGiftCard card = Realm.getDefaultInstance().where(ClientGiftCard.class).findAll().get(0);
        assertEquals(6, card.getCard_id());
        assertEquals(3, card.getStore_id());
        assertEquals(4, card.getLocal_id());
        assertEquals(120, card.getAmount());
    }

    @Test
    public void refusesAnEmptyAmountAndAmountsOutOfRange() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        View screen = superCardScreen(main, SuperGiftCardFragment.newInstance("Vértice San Isidro", "3"));
        assertEquals("Vértice San Isidro", ((TextView) screen.findViewById(R.id.localName)).getText().toString());
        EditText amount = screen.findViewById(R.id.set_amount);

        // With the field left empty, the click sets an inline error on the field rather than
        // showing a toast.
        click(screen.findViewById(R.id.btn_pay));
        assertEquals("Ingrese un monto", amount.getError());
        for (String outside : new String[] {"29", "501"}) {
            // Clearing the toasts first makes latestToast belong to this click. 29 and 501 sit
            // just outside the 30 to 500 range, and passing the amount as the assertion message
            // names it in a failure.
            ShadowToast.reset();
            amount.setText(outside);
            click(screen.findViewById(R.id.btn_pay));
            assertEquals(outside, "Debe estar entre 30 y 500", latestToast());
        }
        // None of the refused clicks moved on to the dedication step.
        assertTrue(shownFragment(main) instanceof SuperGiftCardFragment);
    }
}
