package com.dalteza.fusionapplication.feature.dallanex

/** Dallanex helpers. */
object DallanexUtils {

    /** How far a PIN reset has gone. */
    enum class ResetPinState {
        RESETPIN_INIT,
        RESETPIN_OTP_VERIFIED
    }
}
