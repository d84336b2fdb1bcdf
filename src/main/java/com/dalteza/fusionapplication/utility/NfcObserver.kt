package com.dalteza.fusionapplication.utility

import android.content.Context
import android.nfc.NfcAdapter
import com.dalteza.fusionapplication.feature.mobileaccess.model.State

/**
 * Reports whether NFC is on while the owner is started; a phone without NFC reports STATE_OFF.
 */
class NfcObserver(context: Context, callback: (State) -> Unit) :
    StateReceiverObserver<State>(context, NfcAdapter.ACTION_ADAPTER_STATE_CHANGED, callback) {

    override fun currentState(): State =
        if (NfcAdapter.getDefaultAdapter(context)?.isEnabled == true) State.STATE_ON else State.STATE_OFF
}
