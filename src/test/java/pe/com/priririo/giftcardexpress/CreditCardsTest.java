/*
 * Drives the credit card screens of MainActivity end to end against the backend that AppTestBase
 * starts. Each test first logs the seeded user in, which stores the session in the app and keeps
 * the token for backendCards. It then starts main and opens the cards tab. Checks run on both
 * sides: what the list and the toasts show, and what the backend's card list holds afterwards. The
 * seeded user starts with one card.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import pe.com.priririo.giftcardexpress.creditcards.AddCreditCardFragment;
import pe.com.priririo.giftcardexpress.creditcards.CreditCardFragment;
import pe.com.priririo.giftcardexpress.creditcards.CreditCardPresenterImpl;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;

public class CreditCardsTest extends AppTestBase {

    private String token;
    private MainActivity main;

    /**
     * The list loads asynchronously, so this waits until the adapter exists and holds the expected
     * count. It then runs the looper once more before returning.
     */
    private ListView openCards(int expected) throws Exception {
        click(main.findViewById(R.id.tarjetas));
        final ListView list = shownFragment(main).getView().findViewById(R.id.card_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected);
        idle();
        return list;
    }

    private JSONArray backendCards() throws Exception {
        // Reads the cards straight from the backend with the session token, apart from anything
        // the app shows.
        return post("/credit-cards", new JSONObject().put("token", token)).getJSONObject("data").getJSONArray("lst_credit_card");
    }

    private void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Finds the card number, expiry and CVV fields by their order in the form (children 0, 1 and
     * 2), not by id.
     */
    private void fillCard(View screen, String number, String expiry, String cvv) {
        android.view.ViewGroup form = screen.findViewById(R.id.credit_card_form);
        ((EditText) form.getChildAt(0)).setText(number);
        ((EditText) form.getChildAt(1)).setText(expiry);
        ((EditText) form.getChildAt(2)).setText(cvv);
    }

    private CharSequence error(View screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    @Test
    public void listsAndDeletesTheCardThenShowsNoPayMethod() throws Exception {
        token = logInSeededUser();
        main = startMain();
        ListView list = openCards(1);
        // The list shows the first six and last four digits of 4111111111111111, with six
        // asterisks between them.
        assertEquals("411111******1111", ((TextView) list.getChildAt(0).findViewById(R.id.number)).getText().toString());

        click(list.getChildAt(0).findViewById(R.id.deletecreditcard));
        // Confirms the delete dialog. The wait below checks that the list emptied before the
        // backend is asked.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, backendCards().length());

        // Opening the tab again with no cards shows the no-pay-method view and hides the list.
        click(main.findViewById(R.id.tarjetas));
        final View screen = shownFragment(main).getView();
        waitUntil(() -> screen.findViewById(R.id.no_pay_method).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.card_list).getVisibility());
    }

    @Test
    public void addCardRefusesMissingNameBadEmailBadCardAndTheValidation() throws Exception {
        token = logInSeededUser();
        main = startMain();
        openCards(1);
        click(shownFragment(main).getView().findViewById(R.id.add_card_button));
        assertTrue(shownFragment(main) instanceof AddCreditCardFragment);
        View screen = shownFragment(main).getView();

        // Saving the empty form marks the name field, the first one checked.
        click(screen.findViewById(R.id.guardar));
        assertEquals("Rellenar campo", error(screen, R.id.nombre).toString());

        type(screen, R.id.nombre, "Ana");
        type(screen, R.id.apellido, "Pérez");
        type(screen, R.id.email, "ana@");
        click(screen.findViewById(R.id.guardar));
        assertEquals("Email invalido", error(screen, R.id.email).toString());

        type(screen, R.id.email, SEEDED_EMAIL);
        fillCard(screen, "4111111111111112", "12/30", "123"); // fails Luhn
        click(screen.findViewById(R.id.guardar));
        assertEquals("Tarjeta de credito invalida", latestToast());

        fillCard(screen, "4111111111111111", "12/30", "123");
        click(screen.findViewById(R.id.guardar));
        // A number that passes the local checks is still refused at validation, and the toast
        // carries the reply that the payment service is unavailable.
        waitUntil(() -> "Tarjeta no validada: servicio de pagos no disponible".equals(latestToast()));
        // The backend still has only the seeded card, so a card refused at validation is not
        // stored.
        assertEquals(1, backendCards().length());
    }

    @Test
    public void aValidatedCardIsAddedAndListed() throws Exception {
        token = logInSeededUser();
        main = startMain();
        openCards(1);
        click(shownFragment(main).getView().findViewById(R.id.add_card_button));
        AddCreditCardFragment addCard = (AddCreditCardFragment) shownFragment(main);

        GiftCardCreditCard card = new GiftCardCreditCard();
        card.setFirst_name("Ana");
        card.setLast_name("Pérez");
        card.setOwner("Ana");
        card.setEmail(SEEDED_EMAIL);
        // Passes the Luhn check: doubling the first 5 gives 10, counted as 1, and adding the
        // second 5 and the final 4 makes 10.
        card.setNumber("5500000000000004");
        card.setCode("123");
        card.setExpDate("12/30");
        // Calls the presenter directly with a filled card, skipping the form, so the add path is
        // checked on its own.
        new CreditCardPresenterImpl(main, addCard).addCreditCard(card);

        // On success the app returns to the card list fragment and shows the confirmation toast.
        waitUntil(() -> shownFragment(main) instanceof CreditCardFragment);
        assertEquals("Tarjeta de credito agregada", latestToast());
        final ListView list = shownFragment(main).getView().findViewById(R.id.card_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The backend returns the new card second, with its number masked in the same six-and-four
        // pattern.
        assertEquals("550000******0004", backendCards().getJSONObject(1).getString("number"));
    }
}
