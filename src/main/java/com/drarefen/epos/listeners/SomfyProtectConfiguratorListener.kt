package com.drarefen.epos.listeners

/**
 * Used to listen to the SomfyProtect Events of Callbacks when we are talking about the generic things outside of devices and gateways
 *
 */
interface SomfyProtectConfiguratorListener : EPListener {

    /**
     * Called when the SomfyProtect Token has been generated, whether it's a success or not
     */
    fun onGenerateTokenEvent(isSuccess: Boolean, error: String)

    /**
     * Called when the SomfyProtect tokens have been fetched whether it's a success or not
     */
    fun onTokenEvent(isSuccess: Boolean, accessToken: String, refreshToken: String, error : String)

}
