/*
 * Presents a stateful on/off socket to installer screens and runs its self-test. Background and
 * icon drawables are chosen from the on/off state, and commands come from the shared on/off
 * helper. testDevice reports the current state and then flips it.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.overkiz.StatefulOnOff
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INStatefulOnOff(json: JSONObject) : StatefulOnOff(json), InstallerDevice {

    override fun getLayoutId(): Int = R.layout.device_view_instatefulonoff

    override fun getBackgroundColor(): Int {
        return R.color.device_on_off
    }

    override fun getBackgroundAtState(
        context: Context,
        action: Action?,
        hasUnknownState: Boolean,
    ): Drawable? {
        // A previewed action's state takes precedence over the live one, so a scenario step shows
        // its target state.
        val realOnOffState =
            if (action == null) currentState else getOnOffStateFromAction(action)
        // Only OFF turns the tile gray; ON or any other state keeps the device colour, and
        // hasUnknownState plays no part.
        val realBackgroundResource =
            if (realOnOffState == OnOffState.OFF) R.color.gray_actions else R.color.device_on_off
        return ContextCompat.getDrawable(context, realBackgroundResource)
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_socket_white
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // The icon follows the live currentState alone; only ON selects the lit socket, and every
        // other state gets the off artwork.
        val realIconResource = if (currentState == OnOffState.ON) {
            R.drawable.ic_socket_white
        } else {
            R.drawable.ic_socket_white_off
        }
        return ContextCompat.getDrawable(context, realIconResource)
    }

    override fun getCommands(): List<INCommand> = CommandsHelper.getOnOffCommands(deviceUrl)

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        // The extra test runs only when the InstallerDevice default test returns false; either way
        // the method returns true.
        if (!super<InstallerDevice>.testDevice(listener)) {
            // The state is reported before the toggle below, so the listener sees the value the
            // device had when the test began.
            checkState(
                "core:OnOffState",
                currentState.toString(),
                InstallerDevice.Case.NONE,
                listener
            )
            // Toggling gives a visible change: OFF is switched on, and ON or any other state is
            // switched off.
            if (currentState == OnOffState.OFF) {
                setOnOffState(OnOffState.ON, "switch on for test", 0)
            } else {
                setOnOffState(OnOffState.OFF, "switch off for test", 0)
            }
            return true
        }
        return true
    }
}
