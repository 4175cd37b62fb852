package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable

import com.drarefen.app.R
import com.drarefen.app.helpers.IconHelper
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.PositionableRollerShutterUno
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

/**
 * Uno variant of the installer roller shutter, which reads its slider position from the target
 * closure state instead of the current closure position.
 */
class INPositionableRollerShutterUno(
        json: JSONObject
) : PositionableRollerShutterUno(json), PositionableInstallerDevice {

    override fun getIcon(hasUnknownState: Boolean) = R.drawable.ic_rollershutter_actuator_100

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // The icon is chosen from the action's closure position when one is given, otherwise from
        // the current closure position.
        val position = if (action == null) currentClosurePosition else getClosurePositionFromAction(action)

        // Use the first icon step at or above the position, otherwise fall back to the default icon.
        val iconStep = intArrayOf(0, 13, 25, 38, 50, 63, 75, 88, 100)
                .firstOrNull { position <= it }
                ?: return super<PositionableInstallerDevice>.getIconAtState(context, action)

        // For example, position 60 picks step 63. Each step needs a matching drawable resource.
        return IconHelper.getIconFromResource(context, "ic_rollershutter_actuator_$iconStep")
    }
    override fun getLayoutId() = R.layout.device_view_inpositionable

    override fun getBackgroundColor() = R.color.device_roller_shutter

    override val currentPosition: Int get() {
        // The slider shows the target closure state, so it reflects the requested position before
        // the device reports reaching it.
        return targetClosureState
    }

    override fun setCurrentPosition(position: Int, label: String): String {
        return setClosurePosition(position, label) ?: ""
    }

    override fun getIconStateCommand(progress: Int): Command {
        // Value is inverted in UI so we have to negate progress to make it match API expectations
        return DeviceCommandUtils.getCommandForClosure(100 - progress)
    }

}
