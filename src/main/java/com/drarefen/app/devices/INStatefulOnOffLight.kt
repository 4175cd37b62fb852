/*
 * Presents a stateful on/off light to installer screens and runs its self-test. The light colour
 * or gray is picked from the on/off state, the icon from the live state, and commands from the
 * shared on/off helper. testDevice logs the state before toggling the light.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.overkiz.StatefulOnOffLight
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INStatefulOnOffLight(json: JSONObject) : StatefulOnOffLight(json), InstallerDevice {

    override fun getLayoutId(): Int = R.layout.device_view_instatefulonofflight

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // Uses currentState only, not the passed action; ON gives the lit bulb, and anything else
        // the off bulb.
        val iconResourceId = if (currentState == OnOffState.ON) {
            R.drawable.ic_light_white
        } else {
            R.drawable.ic_light_white_off
        }
        return ContextCompat.getDrawable(context, iconResourceId)
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_light_white
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_light
    }

    override fun getBackgroundAtState(
        context: Context,
        action: Action?,
        hasUnknownState: Boolean,
    ): Drawable? {
        // A non-null action overrides the live state, so previews of a stored action reflect what
        // it would set.
        val realState =
            if (action == null) currentState else getOnOffStateFromAction(action)
        // Gray is reserved for OFF; every other state, known or not, shows the light colour.
        val realBackgroundResource =
            if (realState == OnOffState.OFF) R.color.gray_actions else R.color.device_light
        return ContextCompat.getDrawable(context, realBackgroundResource)
    }

    override fun getCommands(): List<INCommand> = CommandsHelper.getOnOffCommands(deviceUrl)

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        // Runs the state check and toggle only if the InstallerDevice default test returns false,
        // and the method returns true in both branches.
        if (!super<InstallerDevice>.testDevice(listener)) {
            // Checked before switching, so the reported core:OnOffState is the pre-test value.
            checkState(
                "core:OnOffState",
                currentState.toString(),
                InstallerDevice.Case.NONE,
                listener
            )
            if (currentState == OnOffState.OFF) {
                // setOnOff takes the state, then the number, then the label, an order that differs
                // from setOnOffState on the socket.
                setOnOff(OnOffState.ON, 0, "switch on for test")
            } else {
                setOnOff(OnOffState.OFF, 0, "switch off for test")
            }
            return true
        }
        return true
    }
}
