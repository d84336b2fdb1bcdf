package com.dalteza.fusionapplication.data.model.request.concierge;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** putServices / putServicesForPlan: a concierge request, or a subscription to one of a service's plans. */
public class PutServicesRequest {
    public String name;
    public String company;
    public String mobileNumber;
    public String email;
    public String serviceId;
    public Integer subscriptionPlanId;
    public List<?> captureFields;
    @SerializedName("payment_timing")
    public String paymentTiming;
    @SerializedName("card_id")
    public Integer cardId;

    public PutServicesRequest() {
    }

    public PutServicesRequest(int planId) {
        this.subscriptionPlanId = planId;
    }
}
