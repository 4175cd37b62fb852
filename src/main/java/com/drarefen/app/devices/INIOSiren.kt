package com.drarefen.app.devices

import com.drarefen.app.R
import com.drarefen.epos.device.overkiz.IOSiren
import org.json.JSONObject

/**
 * Installer-side wrapper over the io siren; its view rings it (open button) or stops it (close
 * button).
 */
class INIOSiren(json: JSONObject) : IOSiren(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_device_type_alarm
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_iniosiren
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_red
    }
}
