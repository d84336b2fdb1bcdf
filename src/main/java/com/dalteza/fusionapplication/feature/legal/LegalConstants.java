/*
 * Intent extra keys that the legal screens' createIntent methods write and onCreate code reads
 * back.
 */
package com.dalteza.fusionapplication.feature.legal;

public final class LegalConstants {
    public static final String LEGAL_SOURCE_KEY = "LEGAL_SOURCE_KEY";
    public static final String MODIFIABLE_KEY = "Modifiable_Key";
}
