// Stand-in for the offline-lock access SDK (not served): its callbacks.
package callback

import device.AccessEvent
import model.PayloadStateEvent

interface AccessCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: Throwable)
}

interface AccessScanCallback {
    fun onAccessDeviceFound(accessEvent: AccessEvent)
    fun onError(error: Throwable)
    fun onScanStateChange(scanning: Boolean?)
}

interface AccessPayloadCallback {
    fun onPayloadStateChange(payloadStateEvent: PayloadStateEvent)
    fun onPayloadError(throwable: Throwable)
    fun onPayloadTimeout(event: PayloadStateEvent)
}
