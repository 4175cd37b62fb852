package com.drarefen.app.devices

import com.drarefen.app.R
import com.drarefen.epos.device.overkiz.IRBlaster
import org.json.JSONObject

/**
 * Installer-side wrapper over the IR blaster; its view has no control.
 */
class INIRBlaster(json: JSONObject) : IRBlaster(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_device_type_remote_control
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inirblaster
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_remote_controller
    }
}
