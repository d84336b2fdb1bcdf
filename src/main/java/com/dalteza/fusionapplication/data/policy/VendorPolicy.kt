package com.dalteza.fusionapplication.data.policy

/**
 * A vendor's terms: a policy tied to one vendor.
 */
class VendorPolicy(
    id: String,
    url: String,
    isMandatory: Boolean,
    isEnforced: Boolean,
    userStatus: String,
    title: String,
    @JvmField val vendorId: String
) : Policy(id, url, isMandatory, isEnforced, userStatus, title)
