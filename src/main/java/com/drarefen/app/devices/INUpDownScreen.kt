/*
 * Adapts a screen, built from a JSON object, for the installer app by supplying its icon, layout
 * and background color. Unlike the other up/down devices here, it offers on/off commands.
 */
package com.drarefen.app.devices

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.overkiz.UpDownScreen

import org.json.JSONObject

class INUpDownScreen(json: JSONObject) : UpDownScreen(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        // An unknown state selects the blind icon variant for unknown position.
        return if (hasUnknownState) R.drawable.ic_blind_unknow else R.drawable.ic_blind_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inupdownscreen
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_venetian
    }

    //region InstallerDevice implementation

    override fun getCommands(): List<INCommand> {
        // This returns the on/off command set rather than the open/close set used by the awning
        // and shutter.
        return CommandsHelper.getOnOffCommands(deviceUrl)
    }

    //endregion InstallerDevice implementation
}
