package com.drarefen.epos.listeners

/**
 * Used to listen to the SomfyProtect Events of Callbacks when we are talking about its devices
 */
interface SomfyProtectConfiguratorDevicesListener : EPListener {

    /**
     * Called when the SomfyProtect devices discovery is completed, whether it's a success or not
     */
    fun onSomfyProtectDevicesDiscoveryComplete(success: Boolean, devices : List<String>, error : String)

}
