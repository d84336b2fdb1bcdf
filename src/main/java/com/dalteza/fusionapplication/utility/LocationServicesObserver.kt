/*
 * Supplies StateReceiverObserver with whether device location is switched on, and checks again at
 * each providers-changed broadcast.
 */
package com.dalteza.fusionapplication.utility

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

/**
 * Reports whether location services are on while the owner is started.
 */
class LocationServicesObserver(context: Context, callback: (Boolean) -> Unit) :
    StateReceiverObserver<Boolean>(context, LocationManager.PROVIDERS_CHANGED_ACTION, callback) {

    override fun currentState(): Boolean {
        // A missing location service counts as off instead of failing.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return manager != null && LocationManagerCompat.isLocationEnabled(manager)
    }
}
