/*
 * Gson result of the cost quote, turned into the screen's cost item by mapDataToAdHocOrderCost.
 * Money fields are doubles left at 0 and flags left false when the server omits them.
 */
package com.dalteza.fusionapplication.data.model.response.adhocorder;

import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The server's cost of an ad-hoc order. */
public class AdHocOrderCostResponse {
    @SerializedName("total_cost")
    public double totalCost;
    @SerializedName("ticket_cost")
    public double ticketCost;
    @SerializedName("subtotal")
    public double subtotal;
    @SerializedName("discount")
    public double discount;
    @SerializedName("discounted_subtotal")
    public double discountedSubtotal;
    @SerializedName("discount_description")
    public String discountDescription;
    @SerializedName("discount_expiry_info")
    public String discountExpiryInfo;
    @SerializedName("custom_field_costs")
    public ArrayList<CustomFieldCost> customFieldCosts;
    @SerializedName("tax")
    public TaxRate tax;
    /**
     * The three payment flags pass to the cost item unchanged.
     */
    @SerializedName("pay_now")
    public boolean payNow;
    @SerializedName("pay_later")
    public boolean payLater;
    @SerializedName("subscribe")
    public boolean subscribe;

    /**
     * Replaces a missing tax with an empty TaxRate, a missing description with "" and missing
     * field costs with an empty list, so the item gets no nulls there. discountExpiryInfo passes
     * through as it is and may be null.
     */
    public AdHocOrderCostItem mapDataToAdHocOrderCost() {
        return new AdHocOrderCostItem(totalCost, ticketCost, tax == null ? new TaxRate() : tax, subtotal, discount,
                discountedSubtotal, discountDescription == null ? "" : discountDescription,
                customFieldCosts == null ? new ArrayList<>() : customFieldCosts, payNow, payLater, subscribe, discountExpiryInfo);
    }
}
