/*
 * Describes how an on/off device that reports no state appears in the installer app. It picks an
 * icon, a layout and a background colour, and builds its command list from the deviceUrl inherited
 * from StatelessOnOff.
 */
package com.drarefen.app.devices

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.overkiz.StatelessOnOff
import org.json.JSONObject

/**
 * Stateless On Off implementation for the installer app.
 */
class INStatelessOnOff(json: JSONObject) : StatelessOnOff(json), InstallerDevice {

    @DrawableRes
    override fun getIcon(hasUnknownState: Boolean): Int {
        // The icon depends only on this flag; no device state is read.
        return if (hasUnknownState) {
            R.drawable.ic_stateless_unknown
        } else {
            R.drawable.ic_socket_white
        }
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.device_view_instatelessonoff

    @ColorRes
    override fun getBackgroundColor(): Int = R.color.device_on_off

    override fun getCommands(): List<INCommand> = CommandsHelper.getOnOffCommands(deviceUrl)
}
