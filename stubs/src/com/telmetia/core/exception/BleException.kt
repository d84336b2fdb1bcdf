// Stand-in for the offline-lock access SDK (not served): its BLE error.
package com.telmetia.core.exception

class BleException(message: String) : Exception(message)
