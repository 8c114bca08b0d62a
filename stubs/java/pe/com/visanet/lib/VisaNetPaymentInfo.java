// Stand-in for the VisaNet payment library's VisaNetPaymentInfo (not the real library).
package pe.com.visanet.lib;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of VisaNetPaymentActivity, returned as a Serializable intent extra. */
public class VisaNetPaymentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String paymentStatus;
    private final String transactionId;
    private final String firstName;
    private final String lastName;
    private final HashMap<String, String> data;

    public VisaNetPaymentInfo(String paymentStatus, String transactionId, String firstName, String lastName,
            Map<String, String> data) {
        this.paymentStatus = paymentStatus;
        this.transactionId = transactionId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "VisaNetPaymentInfo{paymentStatus=" + paymentStatus + ", data=" + data + "}";
    }
}
