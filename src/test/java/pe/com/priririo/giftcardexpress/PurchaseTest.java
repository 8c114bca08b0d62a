/*
 * Drives the gift-card purchase flow through MainActivity. Each test logs in the seeded user,
 * opens store 1 and its first local, and picks a card. It then fills the dedication and recipient
 * form and checks either the validation messages or the payment outcome. dedicationScreen and
 * formScreen build on each other, so a test can start at the screen it needs. The payment result
 * is handed back to MainActivity through Robolectric's shadow, and the tests then check the dialog
 * or fragment shown and the history fetched for the token.
 */
package pe.com.priririo.giftcardexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import pe.com.priririo.giftcardexpress.historial.HistorialFragment;
import pe.com.priririo.giftcardexpress.main.MainActivity;
import pe.com.priririo.giftcardexpress.sendgiftcard.DedicationFragment;
import pe.com.priririo.giftcardexpress.sendgiftcard.FinalGiftCardFragment;
import pe.com.priririo.giftcardexpress.sendgiftcard.FormFragment;
import pe.com.visanet.lib.VisaNetPaymentActivity;
import pe.com.visanet.lib.VisaNetPaymentInfo;

public class PurchaseTest extends AppTestBase {

    /** Store 1, first local, the S/ 50 card. */
    private View dedicationScreen(MainActivity main) throws Exception {
        // onItemClick is called directly with store id 1 instead of tapping a list row, and idle()
        // runs the resulting fragment change so shownFragment returns the store screen.
        main.onItemClick(1);
        idle();
        final View store = shownFragment(main).getView();
        final ListView locals = store.findViewById(R.id.local_list);
        // The test waits until the adapter exists and holds store 1's two locals; picking row 0
        // any earlier would find an empty list.
        waitUntil(() -> locals.getAdapter() != null && locals.getAdapter().getCount() == 2);
        pickRow(locals, 0);
        // g1 is the first card slot. Clicking it once a local is picked replaces the store screen,
        // so the view is read again from shownFragment.
        click(store.findViewById(R.id.g1));
        return shownFragment(main).getView();
    }

    private View formScreen(MainActivity main) throws Exception {
        // All three dedication fields get valid values so Next passes validation; the assertion
        // catches a flow that stayed on the dedication screen.
        View dedication = dedicationScreen(main);
        type(dedication, R.id.dedication, "Feliz cumpleaños");
        type(dedication, R.id.sender_name, "Ana");
        type(dedication, R.id.sender_email, "cliente@example.com");
        click(dedication.findViewById(R.id.next));
        assertTrue(shownFragment(main) instanceof FormFragment);
        return shownFragment(main).getView();
    }

    /**
     * Every field is overwritten on each call, so a test can spoil one value at a time and
     * resubmit on the same form.
     */
    private void fillForm(View form, String name, String email, String phone, boolean terms) {
        type(form, R.id.name, name);
        type(form, R.id.email, email);
        type(form, R.id.phone_number, phone);
        ((CheckBox) form.findViewById(R.id.check_terms)).setChecked(terms);
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static CharSequence error(View screen, int id) {
        // getError is null when the field has no error set, so callers can compare the returned
        // text directly.
        return ((EditText) screen.findViewById(id)).getError();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int historyCount(String token) throws Exception {
        // Counts the entries in data.lst_historial returned for the token, which lets a test show
        // that a refused payment left nothing in the history.
        return post("/gift-cards/history", new JSONObject().put("token", token)).getJSONObject("data")
                .getJSONArray("lst_historial").length();
    }

    @Test
    public void unpaidPaymentShowsTheRefusalReason() throws Exception {
        // The token is kept so the history can be queried for this user at the end.
        String token = logInSeededUser();
        MainActivity main = startMain();
        View form = formScreen(main);
        fillForm(form, "Luis", "luis@example.com", "912345678", true);
        click(form.findViewById(R.id.enviar));

        // Sending starts an activity for a result. The test confirms it is VisaNetPaymentActivity,
        // runs that activity itself with the same intent, and feeds its result code and intent
        // back to MainActivity.
        ShadowActivity.IntentForResult payment = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VisaNetPaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(VisaNetPaymentActivity.class, payment.intent).setup().get();
        shadowOf(main).receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        // The refusal dialog is added under the tag DENEGADA on the activity's own fragment
        // manager, so the test waits for that tag before reading the dialog.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("DENEGADA") != null);
        Dialog denied = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DENEGADA")).getDialog();
        assertEquals("Motivo de rechazo: Operación denegada. Tarjeta inválida.", text(denied, R.id.cod_accion));
        // Zero history entries confirms the refused payment was not recorded.
        assertEquals(0, historyCount(token));
    }

    @Test
    public void dedicationRefusesEmptyFieldsAndABadEmail() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        View dedication = dedicationScreen(main);
        View next = dedication.findViewById(R.id.next);

        // Each Next click reports only the first failing field, so the fields are filled one at a
        // time in the order they are checked: dedication, sender name, sender email presence, then
        // email format.
        click(next);
        assertEquals("Debe escribir una dedicatoria", error(dedication, R.id.dedication));
        type(dedication, R.id.dedication, "Feliz cumpleaños");
        click(next);
        assertEquals("Debe incluir su nombre", error(dedication, R.id.sender_name));
        type(dedication, R.id.sender_name, "Ana");
        click(next);
        assertEquals("Debe incluir su correo electronico", error(dedication, R.id.sender_email));
        type(dedication, R.id.sender_email, "ana-at-example");
        click(next);
        assertEquals("Correo invalido.", error(dedication, R.id.sender_email));
        // After every refusal the dedication screen is still the one shown.
        assertTrue(shownFragment(main) instanceof DedicationFragment);
    }

    @Test
    public void formRefusesWithoutTermsThenChecksNameEmailAndPhone() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        View form = formScreen(main);
        View send = form.findViewById(R.id.enviar);

        // With every field valid but the terms box unchecked, the refusal comes as a toast rather
        // than as a field error.
        fillForm(form, "Luis", "luis@example.com", "912345678", false);
        click(send);
        assertEquals("Debe estar de acuerdo con los terminos y condiciones.", latestToast());
        // Each later case blanks or spoils a single field with terms accepted, so each error can
        // only come from that field.
        fillForm(form, "", "luis@example.com", "912345678", true);
        click(send);
        assertEquals("Debe incluir el nombre", error(form, R.id.name));
        fillForm(form, "Luis", "", "912345678", true);
        click(send);
        assertEquals("Debe incluir el correo electronico", error(form, R.id.email));
        fillForm(form, "Luis", "luis@example.com", "", true);
        click(send);
        assertEquals("Debe incluir un numero de Teléfono", error(form, R.id.phone_number));
        fillForm(form, "Luis", "luis-example.com", "912345678", true);
        click(send);
        assertEquals("Correo invalido.", error(form, R.id.email));
        // Eight digits breaks the length rule; the valid value used elsewhere has nine.
        fillForm(form, "Luis", "luis@example.com", "91234567", true);
        click(send);
        assertEquals("Debe ser igual a 9 digitos", error(form, R.id.phone_number));
        // None of the refused submissions started the payment activity.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void paidPurchaseShowsTheReceiptAndThenTheHistory() throws Exception {
        logInSeededUser();
        MainActivity main = startMain();
        View form = formScreen(main);
        fillForm(form, "Luis", "luis@example.com", "912345678", true);
        // Here pay_visa starts the payment. The test answers the request itself with RESULT_OK
        // instead of running the payment activity.
        click(form.findViewById(R.id.pay_visa));

        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Map<String, String> data = new HashMap<>();
        data.put("NUMORDEN", "4242");
        data.put("PAN", "411111******1111");
        // The info carries status PAID, the holder's names, and a data map with the order number
        // and masked card number; the receipt checks below read these back.
        Intent paid = new Intent().putExtra("pe.com.visanet.lib.VisaNetConfigurationContext",
                new VisaNetPaymentInfo("PAID", "T-1", "Ana", "Pérez", data));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, paid);

        waitUntil(() -> shownFragment(main) instanceof FinalGiftCardFragment);
        Fragment done = shownFragment(main);
        // Unlike the refusal dialog, the authorised receipt belongs to FinalGiftCardFragment's
        // child fragment manager and is found by the tag AUTORIZADA.
        Dialog receipt = ((DialogFragment) done.getChildFragmentManager().findFragmentByTag("AUTORIZADA")).getDialog();
        assertEquals("Tarjetahabiente: Ana Pérez", text(receipt, R.id.owner_tdc));
        assertEquals("Numero de Orden: 4242", text(receipt, R.id.num_order));
        assertEquals("Tarjeta de Credito: 411111******1111", text(receipt, R.id.number_tdc));
        // The amount of 50 comes from the first card slot of store 1 chosen in dedicationScreen.
        assertEquals("Importe: s/ 50", text(receipt, R.id.importe));

        // Ready leads back to the main screen, which shows as the pager container becoming visible
        // again.
        click(done.getView().findViewById(R.id.ready));
        assertEquals(View.VISIBLE, main.findViewById(R.id.container).getVisibility());

        click(main.findViewById(R.id.nav_historial));
        assertTrue(shownFragment(main) instanceof HistorialFragment);
        final RecyclerView list = shownFragment(main).getView().findViewById(R.id.historial_list);
        // The history loads after its tab opens. Once it holds the one purchase, idle() lets it
        // lay out so that findViewHolderForAdapterPosition(0) is not null.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("S/ 50", text(row, R.id.great_amount));
        assertEquals("Pollería El Fogón", text(row, R.id.shopStore));
        assertEquals("luis@example.com", text(row, R.id.emailReciver));
        // showdetail toggles the row's details: the first tap shows them and the second hides
        // them.
        click(row.findViewById(R.id.showdetail));
        assertEquals(View.VISIBLE, row.findViewById(R.id.details).getVisibility());
        click(row.findViewById(R.id.showdetail));
        assertEquals(View.GONE, row.findViewById(R.id.details).getVisibility());
    }
}
