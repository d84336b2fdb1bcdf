// Stand-in for the HID Origo mobile keys SDK (not served): a mobile key (credential) on the phone.
package com.hid.origo.api;

public class OrigoMobileKey {
    private final String cardNumber;
    private final String label;

    public OrigoMobileKey(String cardNumber, String label) {
        this.cardNumber = cardNumber;
        this.label = label;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getLabel() {
        return label;
    }
}
