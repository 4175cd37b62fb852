package com.drarefen.app.devices

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.overkiz.UpDownDualCurtain
import org.json.JSONObject

/**
 * Installer-side wrapper around the RTS dual curtain; its view opens and closes it.
 */
class INUpDownDualCurtain(json: JSONObject) : UpDownDualCurtain(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_dual_curtain_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inupdowndualcurtain
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_green
    }

    //region InstallerDevice implementation

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }

    //endregion InstallerDevice implementation
}
