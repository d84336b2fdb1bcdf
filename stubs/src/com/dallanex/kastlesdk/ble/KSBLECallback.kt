// Stand-in for the Kastle BLE SDK (not served): what its reader scanning reports to.
package com.dallanex.kastlesdk.ble

import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel

interface KSBLECallback {
    fun notifyState(error: KSBLEReaderErrorModel?)
    fun onReaderProcessUpdate(reader: KSBLEReaderModel?)
}
