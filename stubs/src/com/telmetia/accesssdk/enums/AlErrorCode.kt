// Stand-in for the offline-lock access SDK (not served): the error codes its exceptions carry.
package com.telmetia.accesssdk.enums

enum class AlErrorCode {
    UNKNOWN_ERROR,
    SDK_NULL_VALUE_ERROR,
    SDK_STORAGE_ERROR,
    SEARCH_FAILED_TO_START,
    SDK_CONFIG_INVALID_APPLICATION,
    SDK_CONFIG_INVALID_CONFIG,
}
