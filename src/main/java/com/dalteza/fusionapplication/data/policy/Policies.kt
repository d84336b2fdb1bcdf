package com.dalteza.fusionapplication.data.policy

/** The building's policies; pending ones are those the user has yet to accept. */
data class Policies(val policies: List<Policy> = emptyList()) {
    val pendingPolicies: List<Policy>
        get() = policies.filter { it.userStatus != "accepted" }
}
