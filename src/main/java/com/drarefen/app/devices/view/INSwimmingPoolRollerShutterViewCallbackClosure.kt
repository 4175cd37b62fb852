package com.drarefen.app.devices.view

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/**
 * Forwards fused location updates to the view, which keeps the result for later checks.
 */
class INSwimmingPoolRollerShutterViewCallbackClosure internal constructor(private val view: INSwimmingPoolRollerShutterView): LocationCallback() {

    /**
     * Called when new location information is available.
     *
     * @param locationResult Contains a list of new [Location] data.
     */
    override fun onLocationResult(locationResult: LocationResult?) {
        // Only the most recent fix is forwarded; a null result or one without a location is
        // dropped.
        locationResult?.lastLocation?.let { view.onLocationChanged(it) }
    }
}
