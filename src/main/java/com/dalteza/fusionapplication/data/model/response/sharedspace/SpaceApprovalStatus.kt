package com.dalteza.fusionapplication.data.model.response.sharedspace

/** Where a space booking stands: waiting for approval, approved, or cancelled. */
enum class SpaceApprovalStatus(val key: String) {
    PENDING("pending"), APPROVED("approved"), CANCELLED("cancelled");

    companion object {
        @JvmStatic
        fun from(key: String?): SpaceApprovalStatus = values().firstOrNull { it.key == key } ?: PENDING
    }
}
