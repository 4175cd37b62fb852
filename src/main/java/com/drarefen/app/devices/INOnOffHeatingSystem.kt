/*
 * Maps an on/off heating system parsed from JSON to its installer icon, background colour and
 * device layout. Everything else comes from OnOffHeatingSystem.
 */
package com.drarefen.app.devices

import com.drarefen.app.R
import com.drarefen.epos.device.overkiz.OnOffHeatingSystem

import org.json.JSONObject

open class INOnOffHeatingSystem  (json: JSONObject) : OnOffHeatingSystem(json) , InstallerDevice {

    /**
     * The same heater icon is returned whether or not the state is unknown.
     */
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_heater_white
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_heating_system
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inonoffheatingsystem
    }
}
