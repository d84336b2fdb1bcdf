// Stand-in for the offline-lock access SDK (not served): its device types, payload states and environment.
package com.telmetia.accesssdk.enums

import environment.Environment

enum class AlDeviceType { BLE_Platinum }

enum class AlPayloadState { ACCESS_SUCCESS, ACCESS_FAIL, IDLE }

/** The one environment: the stub server, at the port of the stub.port setting (STUB_PORT, default 8089). */
enum class AlSdkEnvironment : Environment {
    STUB;

    override fun getBaseUrl(): String =
        "http://127.0.0.1:" + System.getProperty("stub.port", System.getenv("STUB_PORT") ?: "8089") + "/"

    override fun getAppCenterAppId(): String = ""

    override fun getTrackCrashes(): Boolean = false

    companion object {
        @JvmStatic
        fun getCurrent(): Environment = STUB
    }
}
