// Stand-in for the offline-lock access SDK (not served): the error codes its exceptions carry.
package com.telmetia.accesssdk.enums

enum class AlErrorCode {
    UNKNOWN_ERROR,
}
