/*
 * Sends a stop command with the stop string to the roller shutter's device; does nothing when no
 * device is set.
 */
package com.drarefen.app.devices.view

import android.view.View
import com.drarefen.app.R

internal class INSwimmingPoolRollerShutterViewStopClickListenerClosure(private val rollerShutterView: INSwimmingPoolRollerShutterView): View.OnClickListener {

    override fun onClick(v: View?) {
        rollerShutterView.device?.stop(rollerShutterView.resources.getString(R.string.stop))

    }
}
