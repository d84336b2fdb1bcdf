// Stand-in for the Kastle BLE SDK (not served): a reader its scanning found, and a scanning error.
package com.dallanex.kastlesdk.ble.model

class KSBLEReaderModel(
    var description: String = "",
    var readerId: Int = 0,
    var readerTypeString: String = "",
    /** 0 hands-free, 3 tap, 4 PIN, 5 biometric. */
    var readerModeOfOperation: Int = 0,
    /** 1 = out of range. */
    var readerZone: Int = 0,
    var isDoorOpened: Boolean = false,
    var readerRSSI: Int = 0,
)

class KSBLEReaderErrorModel(var errorCode: Int = 0, var errorMessage: String = "")
