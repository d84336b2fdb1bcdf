package com.dalteza.fusionapplication.feature.registration;

import com.dalteza.fusionapplication.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tenant of the building (an entry of BuildingDataModel.tenantList). The domain list holds the
 * work email domains the tenant accepts, each with its leading "@".
 */
public class CompanyModel implements Serializable {
    public String companyID;
    public String companyName;
    public String companyDisplayName;
    public boolean tenancyPinEnabled;
    public List<String> domainList = new ArrayList<>();

    /** The name shown for the tenant: its display name, else its legal name. */
    public String getName() {
        return StringUtils.isNotEmpty(companyDisplayName) ? companyDisplayName : companyName;
    }
}
