/*
 * Wraps a one-way remote controller built from JSON for the installer UI, returning its fixed
 * color, layout and icon resources. The icon ignores the unknown-state flag.
 */
package com.drarefen.app.devices

import com.drarefen.app.R
import com.drarefen.epos.device.overkiz.RemoteControllerOneWay

import org.json.JSONObject

open class INRemoteControllerOneWay (json: JSONObject) : RemoteControllerOneWay(json), InstallerDevice {
    override fun getBackgroundColor(): Int = R.color.device_remote_controller

    override fun getLayoutId(): Int {
        return R.layout.device_view_inremotecontrolleroneway
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_two_remote_white
    }
}
