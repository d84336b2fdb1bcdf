package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

/** getBuildingsVendorList: the building's vendors, each with its integrations. */
data class Vendors(
    val vendorList: ArrayList<VendorList> = ArrayList(),
) : Serializable

data class VendorList(
    val vendorDetails: VendorDetails = VendorDetails(),
    val integrations: VendorIntegrations? = null,
) : Serializable

data class VendorIntegrations(
    val ritualIntegration: RitualIntegration? = null,
) : Serializable

/** A vendor whose orders go through its own Ritual page: where to open it. */
data class RitualIntegration(
    val merchantId: String? = null,
    val url: String? = null,
) : Serializable
