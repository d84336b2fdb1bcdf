package com.dalteza.fusionapplication.data.model;

import java.io.Serializable;

/** The user's building and what it offers, from getBuildingData. statusCode 604: the auth key is no longer valid. */
public class BuildingDataModel implements Serializable {
    public int statusCode;
    public String status;
    public String message;
    public String buildingID;
    public String buildingName;
    public String userFirstName;
    public String userLastName;
    public String userMobileNumber;
    public String userEmail;
    public boolean userCanToggleBuilding;
    public boolean isDallanexRegisteredUser;
    public String proxyClientId;
    public boolean isProxyEnabled;
    public String unread_notice;
    public boolean offlineAccessEnabled;
    public boolean isHidEnabled;
    public String conciergeURL;
    public int buildingFooterMenuStyle;
    public boolean enableConciergeQrScan;
    public String deeplink_schema;
    public boolean launchMenuOnLoad;
    public com.dalteza.fusionapplication.data.model.response.DateFormats dateFormats;
    /** The symbol prices are shown with (spaces' fees, checkout). */
    public String currencySymbol;
    public String softUpdateVersion;
    public String buildingTimeZone;
    public int clientHintChars;
    public String visitorTenantId;
    public String visitorTenantName;
    public java.util.List<com.dalteza.fusionapplication.feature.registration.CompanyModel> tenantList = new java.util.ArrayList<>();
    public String tenant;
    /** The categories the events list can be filtered by. */
    public java.util.List<com.dalteza.fusionapplication.data.model.response.Category> eventCategories = new java.util.ArrayList<>();
    public String taxName;
    public java.util.List<com.dalteza.fusionapplication.data.model.response.Category> conciergeCategories;
    public String defaultPromoCode;
    /** Whether the home banners' texts sit on a dark gradient (else they carry a shadow). */
    public boolean showCarouselOverlay;
    public com.dalteza.fusionapplication.data.policy.BuildingPolicies policy;
    public java.util.List<com.dalteza.fusionapplication.data.model.response.ordering.VendorList> vendorList;
}
