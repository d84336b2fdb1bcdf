/*
 * Every field is final and is set once by the constructor, which stores each argument as given. It
 * does no checks or calculations, so the caller must pass totals and flags that already agree with
 * each other.
 */
package com.dalteza.fusionapplication.feature.concierge.request;

import com.dalteza.fusionapplication.data.model.response.adhocorder.CustomFieldCost;
import com.dalteza.fusionapplication.data.model.response.adhocorder.TaxRate;

import java.io.Serializable;
import java.util.ArrayList;

/** An ad-hoc order's cost as the checkout screens show it; it travels to them in a Bundle. */
public class AdHocOrderCostItem implements Serializable {
    public final double totalCost;
    public final double ticketCost;
    public final TaxRate tax;
    public final double subtotal;
    public final double discount;
    public final double discountedSubtotal;
    public final String discountDescription;
    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show up
     * here.
     */
    public final ArrayList<CustomFieldCost> customFieldCosts;
    /**
     * These are three independent flags for the payment choices offered. ConciergeRequestFragment
     * passes each one on as "1" or "0".
     */
    public final boolean payNow;
    public final boolean payLater;
    public final boolean subscribe;
    /**
     * Declared as Object, so serializing this item needs the value held here to be Serializable at
     * runtime.
     */
    public final Object discountExpiryInfo;

    public AdHocOrderCostItem(double totalCost, double ticketCost, TaxRate tax, double subtotal, double discount,
                              double discountedSubtotal, String discountDescription, ArrayList<CustomFieldCost> customFieldCosts,
                              boolean payNow, boolean payLater, boolean subscribe, Object discountExpiryInfo) {
        this.totalCost = totalCost;
        this.ticketCost = ticketCost;
        this.tax = tax;
        this.subtotal = subtotal;
        this.discount = discount;
        this.discountedSubtotal = discountedSubtotal;
        this.discountDescription = discountDescription;
        this.customFieldCosts = customFieldCosts;
        this.payNow = payNow;
        this.payLater = payLater;
        this.subscribe = subscribe;
        this.discountExpiryInfo = discountExpiryInfo;
    }
}
