package com.drarefen.app.devices.view

import android.location.Location
import io.nlopez.smartlocation.OnLocationUpdatedListener

/**
 * Adapts a Kotlin function to the smartlocation listener; a null location is passed on as is.
 */
internal class INSwimmingPoolRollerShutterViewOnLocationUpdatedListenerClosure(private val function: (Location?) -> Unit) : OnLocationUpdatedListener{
    /**
     * Will be triggered when a new [Location] update is received
     *
     * @param location
     */
    override fun onLocationUpdated(location: Location?) {
        function(location)
    }


}
