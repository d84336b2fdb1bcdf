package com.dalteza.fusionapplication.data.model.request.concierge;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** setService: a concierge loan, booked at once. bannerBoardText is kept for the screen that follows, not sent. */
public class SetServiceRequest {
    public String serviceId;
    public String customName;
    public String companyName;
    public String emailAddress;
    public String customerMobile;
    public List<?> captureFields;
    @SerializedName("payment_timing")
    public String paymentTiming;
    @SerializedName("card_id")
    public Integer cardId;
    public transient String bannerBoardText;
}
