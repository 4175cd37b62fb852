/*
 * Adapts a horizontal awning, built from a JSON object, for the installer app by supplying its
 * icon, layout and background color. As an InstallerDevice, it offers the open/close command set
 * for its device URL.
 */
package com.drarefen.app.devices

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.overkiz.UpDownHorizontalAwning

import org.json.JSONObject

class INUpDownHorizontalAwning(json: JSONObject) : UpDownHorizontalAwning(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        // An unknown state switches to a dedicated icon instead of the white awning icon.
        return if (hasUnknownState) R.drawable.ic_horizontal_awning_unknown else R.drawable.ic_up_down_horizontal_awning_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inupdownhorizontalawning
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_awning
    }

    //region InstallerDevice implementation

    override fun getCommands(): List<INCommand> {
        // These are the same open/close commands the garage door and roller shutter return, keyed
        // by this device's URL.
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }

    //endregion InstallerDevice implementation
}
