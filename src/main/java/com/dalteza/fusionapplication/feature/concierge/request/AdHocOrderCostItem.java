package com.dalteza.fusionapplication.feature.concierge.request;

import com.dalteza.fusionapplication.data.model.response.adhocorder.TaxRate;

import java.io.Serializable;
import java.util.ArrayList;

/** What a concierge request costs, and how it may be paid: now, later, or as a subscription. */
public class AdHocOrderCostItem implements Serializable {
    public final double totalCost;
    public final double costBeforeTax;
    public final TaxRate taxRate;
    public final double taxAmount;
    public final double discount;
    public final double serviceCharge;
    public final String taxName;
    public final ArrayList<?> lineItems;
    public final boolean payNow;
    public final boolean payLater;
    public final boolean subscribe;
    public final Object extra;

    public AdHocOrderCostItem(double totalCost, double costBeforeTax, TaxRate taxRate, double taxAmount, double discount,
                              double serviceCharge, String taxName, ArrayList<?> lineItems, boolean payNow, boolean payLater,
                              boolean subscribe, Object extra) {
        this.totalCost = totalCost;
        this.costBeforeTax = costBeforeTax;
        this.taxRate = taxRate;
        this.taxAmount = taxAmount;
        this.discount = discount;
        this.serviceCharge = serviceCharge;
        this.taxName = taxName;
        this.lineItems = lineItems;
        this.payNow = payNow;
        this.payLater = payLater;
        this.subscribe = subscribe;
        this.extra = extra;
    }
}
