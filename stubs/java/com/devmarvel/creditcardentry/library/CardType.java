// Stand-in for the credit card entry library's CardType (not the real library).
package com.devmarvel.creditcardentry.library;

/** Card brand chosen from the number's prefix; callers read the display name from {@link #name}. */
public enum CardType {
    VISA("Visa"),
    MASTERCARD("MasterCard"),
    AMEX("American Express"),
    DISCOVER("Discover"),
    DINERS("Diners Club"),
    INVALID("Invalid");

    public final String name;

    CardType(String name) {
        this.name = name;
    }
}
