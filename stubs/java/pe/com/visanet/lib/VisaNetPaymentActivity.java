// Stand-in for the VisaNet payment library's VisaNetPaymentActivity (not the real library). There is
// no payment service here, so it never charges anything: every payment is answered as refused.
package pe.com.visanet.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the VisaNetConfigurationContext from the extra named by its canonical class name and at once
 * finishes with RESULT_CANCELED and a VisaNetPaymentInfo with status "REFUSED" under the same extra
 * name. It never answers RESULT_OK.
 */
public class VisaNetPaymentActivity extends Activity {

    private static final String EXTRA = VisaNetConfigurationContext.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisaNetConfigurationContext context = null;
        Intent request = getIntent();
        if (request != null) {
            Object extra = request.getSerializableExtra(EXTRA);
            if (extra instanceof VisaNetConfigurationContext) {
                context = (VisaNetConfigurationContext) extra;
            }
        }
        String transactionId = context == null ? null : context.getTransactionId();

        Map<String, String> data = new HashMap<>();
        data.put("NUMORDEN", orderNumber(transactionId));
        data.put("CODACCION", "180");
        data.put("DSC_COD_ACCION", "Operaci\u00f3n denegada");
        VisaNetPaymentInfo info = new VisaNetPaymentInfo("REFUSED", transactionId,
                context == null ? null : context.getCustomerFirstName(),
                context == null ? null : context.getCustomerLastName(), data);

        Intent result = new Intent();
        result.putExtra(EXTRA, info);
        setResult(RESULT_CANCELED, result);
        finish();
    }

    /** The digits of the transaction id, or "0" when it has none. */
    private static String orderNumber(String transactionId) {
        String digits = transactionId == null ? "" : transactionId.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? "0" : digits;
    }
}
