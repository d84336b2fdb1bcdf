package com.dalteza.fusionapplication.data.policy

/** The building's policies; pending ones are those the user has yet to accept. */
data class Policies(val policies: List<Policy> = emptyList(), val vendorPolicies: Map<String, Policy> = emptyMap()) {
    fun getPolicyForVendor(vendorId: String): Policy? = vendorPolicies[vendorId]

    val pendingPolicies: List<Policy>
        get() = policies.filter { it.userStatus != "accepted" }
}
