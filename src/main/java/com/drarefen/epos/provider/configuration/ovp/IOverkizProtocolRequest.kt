/*
 * Both OVP discovery calls return -1 unless an implementation overrides them.
 */
package com.drarefen.epos.provider.configuration.ovp

interface IOverkizProtocolRequest {

    fun startOVPDiscover(gatewayId: String): Int {
        return -1
    }

    fun startOVPDiscoverSensor(gatewayId: String): Int {
        return -1
    }
}
