/*
 * Shows a swimming pool roller shutter in the installer app by mapping its closure state, read
 * from SwimmingPoolRollerShutter, to one of three shutter icons. getIcon and getIconAtState repeat
 * the same mapping, so both must be edited together to stay in step. The colour and layout are
 * fixed resources.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.SwimmingPoolRollerShutter
import com.drarefen.epos.models.Action
import org.json.JSONObject

class INSwimmingPoolRollerShutter(jsonObject: JSONObject) :
    SwimmingPoolRollerShutter(jsonObject),
    InstallerDevice {

    @DrawableRes
    override fun getIcon(hasUnknownState: Boolean): Int {
        // The when covers all four closure states. UNKNOWN falls back to the open icon, and the
        // unknown-state flag is ignored.
        return when (getRollerShutterClosureState()) {
            EPOSDevicesStates.OpenClosedPartialState.CLOSED -> R.drawable.ic_roller_shutter_100
            EPOSDevicesStates.OpenClosedPartialState.OPENED -> R.drawable.ic_roller_shutter_0
            EPOSDevicesStates.OpenClosedPartialState.PARTIAL -> R.drawable.ic_roller_shutter_50
            EPOSDevicesStates.OpenClosedPartialState.UNKNOWN -> R.drawable.ic_roller_shutter_0
        }
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // The action argument is ignored, so the drawable shows the current closure state rather
        // than the state an action would produce.
        val resourceId = when (getRollerShutterClosureState()) {
            EPOSDevicesStates.OpenClosedPartialState.CLOSED -> R.drawable.ic_roller_shutter_100
            EPOSDevicesStates.OpenClosedPartialState.OPENED -> R.drawable.ic_roller_shutter_0
            EPOSDevicesStates.OpenClosedPartialState.PARTIAL -> R.drawable.ic_roller_shutter_50
            EPOSDevicesStates.OpenClosedPartialState.UNKNOWN -> R.drawable.ic_roller_shutter_0
        }

        return ContextCompat.getDrawable(context, resourceId)
    }

    @ColorRes
    override fun getBackgroundColor(): Int = R.color.device_roller_shutter

    override fun getLayoutId(): Int = R.layout.device_view_inswimmingpoolrollershutter
}
