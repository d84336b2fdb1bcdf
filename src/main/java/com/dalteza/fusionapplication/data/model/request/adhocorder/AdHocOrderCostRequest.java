package com.dalteza.fusionapplication.data.model.request.adhocorder;

import java.util.List;

/** postAdHocOrderCost: what a request would cost before it is sent. */
public class AdHocOrderCostRequest {
    public static final String CONCIERGE_REQUEST = "concierge_request";

    public String customerName;
    public String customerCompany;
    public String customerMobile;
    public String emailAddress;
    public String orderType;
    public List<?> captureFields;
    public String serviceId;
}
