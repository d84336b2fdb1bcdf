package com.dalteza.fusionapplication.data.policy

import java.io.Serializable

/**
 * The building's policies and the vendors' terms, as the building data delivers them.
 */
class Policies(
    @JvmField val policies: List<Policy> = emptyList(),
    @JvmField val vendorPolicies: List<VendorPolicy> = emptyList()
) : Serializable {

    fun areAllAccepted(): Boolean = vendorPolicies.all { it.isAccepted }

    fun setAllAccepted(accepted: Boolean) {
        vendorPolicies.forEach { it.isAccepted = accepted }
    }

    fun getPolicyForVendor(vendorId: String): Policy? = vendorPolicies.firstOrNull { it.vendorId == vendorId }
}
