/*
 * Handles clicks on the pool roller shutter's open button. A command starts only after three
 * checks pass in order: location permission granted with GPS on, a location request already made,
 * and steering allowed. Otherwise the handler asks for location and returns.
 */
package com.drarefen.app.devices.view

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Toast
import com.drarefen.app.R
import fr.drarefen.boxconnection.BoxConnection

internal class INSwimmingPoolRollerShutterViewOpenCloseClickListenerClosure(private val rollerShutterView: INSwimmingPoolRollerShutterView): View.OnClickListener {

    override fun onClick(view: View?) {
        // This is recomputed on every click, so a later permission or GPS loss blocks the next
        // click.
        rollerShutterView.location = rollerShutterView.permissionAccept && BoxConnection.isGPSEnabled(rollerShutterView.context)
        if (!rollerShutterView.location) {
            // With GPS on but permission missing, the click just returns without opening settings.
            if (!BoxConnection.isGPSEnabled(rollerShutterView.context)) {
                Toast.makeText(
                    rollerShutterView.context,
                    R.string.enable_location_to_pilot_your_swimming_pool,
                    Toast.LENGTH_SHORT
                ).show()
                rollerShutterView.context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            return
        }
        if (!rollerShutterView.hasRequest) {
            rollerShutterView.requestLocation()
            return
        }
        if(!rollerShutterView.canSteering) {
            rollerShutterView.requestLocation()
            return
        }
        // Only btn_open starts a command; other ids do nothing.
        when (view!!.id) {
            R.id.btn_open -> {
                rollerShutterView.startCommands(true)
            }
        }
    }
}
