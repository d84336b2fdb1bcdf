// Stand-in for the offline-lock access SDK (not served): its key-store error.
package com.telmetia.alsecurity.exceptions

class AlSecurityException(message: String?) : Exception(message)
