/*
 * Final class that declares no fields, constructors or methods at all.
 */
package com.dalteza.fusionapplication.feature.legal;

public final class LegalHelper {
}
