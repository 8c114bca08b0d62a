// Stand-in for the credit card entry library's CreditCardForm view (not the real library): a small
// working card entry made of three plain EditTexts.
package com.devmarvel.creditcardentry.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Horizontal row of three EditText children, in this order: 0 card number, 1 expiry "MM/AA"
 * (MM/YY), 2 security code.
 */
public class CreditCardForm extends LinearLayout {

    private static final Pattern EXPIRY = Pattern.compile("(\\d{2})/(\\d{2})");

    private EditText number;
    private EditText expiry;
    private EditText code;

    public CreditCardForm(Context context) {
        super(context);
        init(context);
    }

    public CreditCardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreditCardForm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        number = addField(context, "N\u00famero de tarjeta", InputType.TYPE_CLASS_NUMBER, 2f);
        expiry = addField(context, "MM/AA", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1f);
        code = addField(context, "CVV", InputType.TYPE_CLASS_NUMBER, 1f);
    }

    private EditText addField(Context context, String hint, int inputType, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        addView(field, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /**
     * True when the number (spaces and dashes ignored) has 13 to 19 digits and passes the Luhn check,
     * the expiry is MM/YY with month 1-12 and not before the current month, and the code has 3 or 4
     * digits.
     */
    public boolean isCreditCardValid() {
        String digits = text(number).replaceAll("[ -]", "");
        if (!digits.matches("\\d{13,19}") || !passesLuhn(digits)) {
            return false;
        }
        Matcher m = EXPIRY.matcher(text(expiry).trim());
        if (!m.matches()) {
            return false;
        }
        int month = Integer.parseInt(m.group(1));
        int year = 2000 + Integer.parseInt(m.group(2));
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH); // MONTH is 0-based
        if (year * 12 + (month - 1) < thisMonth) {
            return false;
        }
        return text(code).trim().matches("\\d{3,4}");
    }

    /** The entered card; the number holds digits only. */
    public CreditCard getCreditCard() {
        String digits = text(number).replaceAll("[^0-9]", "");
        String expDate = text(expiry);
        Integer month = null;
        Integer year = null;
        Matcher m = EXPIRY.matcher(expDate.trim());
        if (m.matches()) {
            month = Integer.parseInt(m.group(1));
            year = 2000 + Integer.parseInt(m.group(2));
        }
        return new CreditCard(digits, text(code).trim(), expDate, month, year, cardType(digits));
    }

    private static String text(EditText field) {
        return field.getText() == null ? "" : field.getText().toString();
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    private static CardType cardType(String digits) {
        if (digits.startsWith("4")) {
            return CardType.VISA;
        }
        int two = prefix(digits, 2);
        int three = prefix(digits, 3);
        int four = prefix(digits, 4);
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return CardType.MASTERCARD;
        }
        if (two == 34 || two == 37) {
            return CardType.AMEX;
        }
        if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) {
            return CardType.DISCOVER;
        }
        if ((three >= 300 && three <= 305) || two == 36 || two == 38) {
            return CardType.DINERS;
        }
        return CardType.INVALID;
    }

    /** The first n digits as a number, or -1 when there are fewer than n. */
    private static int prefix(String digits, int n) {
        return digits.length() < n ? -1 : Integer.parseInt(digits.substring(0, n));
    }
}
