package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPSomfyProtectSite

/**
 * Used to listen to the SomfyProtect Events of Callbacks when we are talking about the gateways
 */
interface SomfyProtectConfiguratorGatewaysListener : EPListener {

    /**
     * Called when the SomfyProtect sites are discovered and called, whether it's a success or not
     */
    fun onSomfyProtectSitesDiscovered(success : Boolean, sites : List<EPSomfyProtectSite>, error: String)

}
