package com.drarefen.epos.listeners

import com.drarefen.epos.device.overkiz.Repeater

/**
 * An interface to implement in order to get repeater callback
 * 
 */
interface RepeaterConfiguratorListener: EPListener {
    /**
     * This method will be call if the repeater has succes
     */
    fun onSucces(state: Repeater.LevelState, deviceUrl: String) {}
    /**
     * This method will be call if the repeater has fail
     */
    fun onFail(message: String, deviceUrl: String) {}
    /**
     * This method will be call if the repeater has timeout
     */
    fun onTimeOut(deviceUrl: String) {}
}
