// Stand-in for the offline-lock access SDK (not served): its key types.
package com.telmetia.alsecurity.enums

enum class AlKeyType { ECC_ECDSA_SPEC256R1 }
