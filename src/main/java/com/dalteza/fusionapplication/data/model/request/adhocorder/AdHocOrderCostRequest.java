/*
 * Gson body asking the server what an order would cost. orderType holds one of the three constants
 * below, and the groups of fields that follow describe a space booking, an event ticket or a
 * concierge request. A single request fills only the group matching its type plus captureFields,
 * and the other groups can stay null.
 */
package com.dalteza.fusionapplication.data.model.request.adhocorder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What an ad-hoc order (a space booking, an event ticket or a concierge request) would cost. The
 * order type says which of the fields the server reads.
 */
public class AdHocOrderCostRequest {
    /**
     * The three strings that order_type can carry.
     */
    public static final String SPACES_REQUEST = "SPACES_REQUEST";
    public static final String EVENT_REQUEST = "EVENT_REQUEST";
    public static final String CONCIERGE_REQUEST = "CONCIERGE_REQUEST";

    @SerializedName("order_type")
    public String orderType;
    /**
     * Starts empty, so an order without custom fields still sends a list rather than null.
     */
    @SerializedName("capture_fields")
    public ArrayList<CaptureFieldsModel> captureFields = new ArrayList<>();

    @SerializedName("space_id")
    public String spaceId;
    @SerializedName("spaces_date")
    public String spacesDate;
    @SerializedName("spaces_start_time")
    public String spacesStartTime;
    /**
     * Boxed so it can stay null when the order is not a space booking.
     */
    @SerializedName("spaces_duration")
    public Integer spacesDuration;

    @SerializedName("event_id")
    public String eventId;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("session_time")
    public String sessionTime;

    /**
     * serviceId and the customer details that follow belong with the concierge group.
     */
    @SerializedName("service_id")
    public String serviceId;
    @SerializedName("customer_name")
    public String customerName;
    @SerializedName("customer_company")
    public String customerCompany;
    @SerializedName("customer_mobile")
    public String customerMobile;
    @SerializedName("email_address")
    public String emailAddress;
}
