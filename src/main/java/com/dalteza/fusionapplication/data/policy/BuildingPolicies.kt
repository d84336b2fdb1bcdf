package com.dalteza.fusionapplication.data.policy

import java.io.Serializable

/** The building's own policies as its data delivers them ("policy"). */
class BuildingPolicies(@JvmField val policies: List<Policy> = emptyList()) : Serializable {

    /** These policies with the vendors' terms beside them. */
    fun convertToPolicies(vendorPolicies: List<VendorPolicy>): Policies = Policies(policies, vendorPolicies)
}
