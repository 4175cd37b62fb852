package com.drarefen.epos.listeners

import com.drarefen.epos.models.OpenDoorsDeviceCandidate

/**
 * This listener is used to receive openDoors callbacks
 */
interface OpenDoorsConfiguratorListener : EPListener {
    /**
     * triggered when we got all devices on an openDoors gateway
     */
    fun deviceDiscoverSuccess(candidates: List<OpenDoorsDeviceCandidate>)

    /**
     *  triggered when we finished to process openDoors devices
     */
    fun deviceDiscoverFinish(devices: List<String>)

    /**
     *  triggered when something goes wrong while handling openDoors devices
     */
    fun deviceDiscoverFailed(failureName: String, failureType: String)
}
