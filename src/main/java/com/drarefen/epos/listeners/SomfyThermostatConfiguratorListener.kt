package com.drarefen.epos.listeners

/**
 * Used to listen to the SomfyThermostat Events of Callbacks
 *
 */
interface SomfyThermostatConfiguratorListener : EPListener {

    /**
     * Called when the SomfyThermostat Token has been generated, whether it's a success or not
     */
    fun onGenerateTokenEvent(isSuccess: Boolean, error: String)

    /**
     * Called when the SomfyThermostat tokens have been fetched whether it's a success or not
     */
    fun onTokenEvent(isSuccess: Boolean, accessToken: String, refreshToken: String, error : String)

}
