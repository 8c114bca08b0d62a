// Stand-in for the VisaNet payment library's VisaNetConfigurationContext (not the real library).
package pe.com.visanet.lib;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The payment request handed to VisaNetPaymentActivity as a Serializable intent extra. */
public class VisaNetConfigurationContext implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum VisaNetCurrency { PEN }

    public enum VisaNetLanguage { SPANISH }

    private String merchantId;
    private String accessKeyId;
    private String secretAccess;
    private String endPointURL;
    private String userTokenId;
    private String customerFirstName;
    private String customerLastName;
    private String customerEmail;
    private double amount;
    private String transactionId;
    private String externalTransactionId;
    private boolean testing;
    private VisaNetCurrency currency;
    private VisaNetLanguage language;
    private final HashMap<String, String> merchantDefinedData = new HashMap<>();

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setSecretAccess(String secretAccess) {
        this.secretAccess = secretAccess;
    }

    public void setEndPointURL(String endPointURL) {
        this.endPointURL = endPointURL;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setCurrency(VisaNetCurrency currency) {
        this.currency = currency;
    }

    public void setLanguage(VisaNetLanguage language) {
        this.language = language;
    }

    /** Extra fields sent with the payment; the map is held by this context. */
    public Map<String, String> getMerchantDefinedData() {
        return merchantDefinedData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }
}
