// Stand-in for the offline-lock access SDK (not served): the error of a response whose message authentication fails.
package com.telmetia.tortanix.exceptions

class AlMAHException(message: String) : Exception(message)
