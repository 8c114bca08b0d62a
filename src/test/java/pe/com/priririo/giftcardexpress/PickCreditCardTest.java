/*
 * Tests the card-payment screen, pushed onto main's back stack with "100" as the amount shown. The
 * screen opens a terms dialog at once, and its answer sets the terms box. For a logged-in user,
 * saved cards load from the backend, and picking one with terms accepted moves on to dedication.
 * Pay is refused with a toast while no card is picked, while terms are off, or while a guest has
 * no pay method. The card form dialog, tagged "AddCreditCard", rejects a number that fails the
 * checksum and saves a valid card to the backend. For a guest it stores the masked card on the
 * gift card kept in Realm.
 */
package pe.com.priririo.giftcardexpress;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import pe.com.priririo.giftcardexpress.creditcards.DialogAddCreditCard;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.models.ClientGiftCard;
import pe.com.priririo.giftcardexpress.models.GiftCardCreditCard;
import pe.com.priririo.giftcardexpress.sendgiftcard.DedicationFragment;
import pe.com.priririo.giftcardexpress.sendgiftcard.PickCreditCardFragment;
import pe.com.visanet.lib.VisaNetConfigurationContext;
import pe.com.visanet.lib.VisaNetPaymentActivity;

public class PickCreditCardTest extends AppTestBase {

    /**
     * Tag of the terms dialog in the screen's child fragment manager; answerTerms looks the dialog
     * up by it.
     */
    private static final String TERMS = "Terminos y condiciones";

    /** Nothing in the app opens this screen, so it is hosted as the program would. */
    private Fragment pickScreen(MainActivity main) {
        // The push is committed by idle() before shownFragment reads the screen.
        main.addStackFragment(PickCreditCardFragment.newInstance("GIFT CARD", "100"));
        idle();
        return shownFragment(main);
    }

    private Dialog dialog(Fragment screen, String tag) {
        // Fails with the tag as its message when no dialog has that tag.
        DialogFragment dialog = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getDialog();
    }

    private void answerTerms(Fragment screen, int button) {
        ((AlertDialog) dialog(screen, TERMS)).getButton(button).performClick();
        idle();
    }

    private ListView cardsShown(Fragment screen) throws Exception {
        final ListView cards = screen.getView().findViewById(R.id.credicards);
        // Waits for at least one bound card row, because the cards load from the backend.
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        return cards;
    }

    @Test
    public void listsTheSavedCardsAndGoesOnToDedication() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        Fragment screen = pickScreen(main);
        assertEquals("100", ((TextView) screen.getView().findViewById(R.id.amount)).getText().toString());
        answerTerms(screen, BUTTON_POSITIVE);

        ListView cards = cardsShown(screen);
        assertEquals(1, cards.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so its text can be read without
        // relying on the list's layout.
        TextView number = cards.getAdapter().getView(0, null, cards).findViewById(R.id.number);
        // The number keeps its first six and last four digits and shows the six between them as
        // stars.
        assertEquals("411111******1111", number.getText().toString());
        pickRow(cards, 0);
        assertTrue(shownFragment(main) instanceof DedicationFragment);
    }

    @Test
    public void payFormCarriesTheCustomersNamesAndItsRefusalIsShown() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        PickCreditCardFragment screen = (PickCreditCardFragment) pickScreen(main);
        // onShowForm is called directly. It starts the payment activity for a result, with the
        // configuration carried in the intent under the class's canonical name.
        screen.onShowForm();
        IntentForResult payment = shadowOf(main).getNextStartedActivityForResult();
        VisaNetConfigurationContext ctx = (VisaNetConfigurationContext)
                payment.intent.getSerializableExtra(VisaNetConfigurationContext.class.getCanonicalName());
        // The form carries the seeded user's first and last names as separate fields.
        assertEquals("Ana", ctx.getCustomerFirstName());
        assertEquals("Pérez", ctx.getCustomerLastName());

        // The payment activity is built from the same intent, and its result code and data are
        // handed back to main as the answer to that request. The screen then shows the refusal
        // toast.
        VisaNetPaymentActivity pay = Robolectric.buildActivity(VisaNetPaymentActivity.class, payment.intent).setup().get();
        shadowOf(main).receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        idle();
        assertEquals("Operación denegada", latestToast());
    }

    @Test
    public void termsDialogChecksAndUnchecksTheBox() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        Fragment screen = pickScreen(main);
        CheckBox terms = screen.getView().findViewById(R.id.check_terms);
        // The terms dialog is already open as soon as the screen is shown.
        assertTrue(dialog(screen, TERMS).isShowing());

        answerTerms(screen, BUTTON_POSITIVE);
        assertTrue(terms.isChecked());
        // A tap on the box toggles it and reopens the dialog; its answer decides the state.
        click(terms);
        // After acceptance, the tap unchecks the box and refusing keeps it unchecked. The second
        // tap checks it again while the dialog is open, and refusing then clears it.
        answerTerms(screen, BUTTON_NEGATIVE);
        click(terms);
        assertTrue(terms.isChecked());
        answerTerms(screen, BUTTON_NEGATIVE);
        assertFalse(terms.isChecked());
    }

    @Test
    public void payIsRefusedUntilTermsAreAcceptedAndACardIsPicked() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        Fragment screen = pickScreen(main);
        View pay = screen.getView().findViewById(R.id.btn_pay);
        answerTerms(screen, BUTTON_POSITIVE);
        ListView cards = cardsShown(screen);

        // Terms are accepted but no card is picked, so the card check refuses first.
        click(pay);
        assertEquals("Seleccione una tarjeta de credito.", latestToast());

        // Tapping the box and then refusing turns terms off.
        click(screen.getView().findViewById(R.id.check_terms));
        answerTerms(screen, BUTTON_NEGATIVE);
        click(pay);
        assertEquals("Debe estar de acuerdo con los terminos y condiciones.", latestToast());
        // Resets the toasts so the next assertion sees a toast shown by picking the row, not the
        // one left over from the pay tap.
        ShadowToast.reset();
        pickRow(cards, 0);
        assertEquals("Debe estar de acuerdo con los terminos y condiciones.", latestToast());
        // Picking a card with terms off shows the same refusal and keeps the card screen on top.
        assertTrue(shownFragment(main) instanceof PickCreditCardFragment);
    }

    @Test
    public void guestIsAskedForAPayMethod() throws Exception {
        // There is no login here, so main runs as a guest: the no-pay-method note replaces the
        // card list.
        MainActivity main = startMain();
        Fragment screen = pickScreen(main);
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.no_pay_method).getVisibility());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.credicards).getVisibility());
        answerTerms(screen, BUTTON_POSITIVE);
        click(screen.getView().findViewById(R.id.btn_pay));
        assertEquals("Debe ingresar un metodo de pago.", latestToast());

        Realm realm = Realm.getDefaultInstance();
        ClientGiftCard picked = new ClientGiftCard();
        picked.setId(1);
        // A gift card with id 1 is stored first, so the guest's card form has a record to fill in.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(picked));
        click(screen.getView().findViewById(R.id.add_card_button));
        // A valid number moves straight on to dedication. The gift card then holds the masked
        // number and no security code.
        createCard(screen, "5555555555554444");
        assertTrue(shownFragment(main) instanceof DedicationFragment);
        ClientGiftCard stored = realm.where(ClientGiftCard.class).findAll().get(0);
        assertEquals("555555******4444", stored.getCardNumber());
        assertNull(stored.getCvv2Code());
    }

    @Test
    public void addCardButtonOpensTheCardFormThatSavesACard() throws Exception {
        String token = logInSeededUser();
        MainActivity main = startMain();
        Fragment screen = pickScreen(main);
        answerTerms(screen, BUTTON_POSITIVE);
        cardsShown(screen);

        click(screen.getView().findViewById(R.id.add_card_button));
        createCard(screen, "5555555555554445"); // fails the checksum
        // The invalid number is refused with a toast, and the form is opened again for a valid
        // one.
        assertEquals("Tarjeta de credito invalida.", latestToast());
        click(screen.getView().findViewById(R.id.add_card_button));
        createCard(screen, "5555555555554444");

        final ListView cards = screen.getView().findViewById(R.id.credicards);
        // The new card shows in the list and at the backend, beside the seeded card.
        waitUntil(() -> cards.getAdapter().getCount() == 2);
        assertEquals(2, savedCards(token));

        new DialogAddCreditCard().show(screen.getChildFragmentManager(), "AddCreditCard"); // as re-created after a rotation
        idle();
        // Shown this way, the form still hands its card to the screen, which saves a third card.
        createCard(screen, "378282246310005");
        waitUntil(() -> savedCards(token) == 3);

        GiftCardCreditCard last = new GiftCardCreditCard();
        last.setOwner("Ana");
        last.setNumber("4012888888881881");
        last.setCode("123");
        last.setExpDate("12/30");
        ((PickCreditCardFragment) screen).onAddCreditCard(last); // as the card form does
        main.getSupportFragmentManager().popBackStackImmediate(); // the user leaves before the reply
        // The save still reaches the backend after the screen is popped, and idle() then lets the
        // reply be handled with the screen gone.
        waitUntil(() -> savedCards(token) == 4);
        idle();
    }

    /**
     * Counts the cards the backend holds for the token.
     */
    private int savedCards(String token) throws Exception {
        return post("/credit-cards", new JSONObject().put("token", token)).getJSONObject("data").getJSONArray("lst_credit_card").length();
    }

    /**
     * Fills the card form: name, surname and email by id, then the card widget's first three
     * EditText children as number, expiry and code. It then presses the positive button and idles
     * so the result is handled.
     */
    private void createCard(Fragment screen, String number) {
        AlertDialog form = (AlertDialog) dialog(screen, "AddCreditCard");
        ((EditText) form.findViewById(R.id.nombre)).setText("Ana");
        ((EditText) form.findViewById(R.id.apellido)).setText("Pérez");
        ((EditText) form.findViewById(R.id.email)).setText(SEEDED_EMAIL);
        ViewGroup card = form.findViewById(R.id.credit_card_form);
        ((EditText) card.getChildAt(0)).setText(number);
        ((EditText) card.getChildAt(1)).setText("12/30");
        ((EditText) card.getChildAt(2)).setText("123");
        form.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }
}
