/*
 * Each of the three OpenDoors calls returns -1 by default. An implementation may override only
 * some of them, and the rest report -1 without sending anything.
 */
package com.drarefen.epos.provider.configuration.openDoors

interface IOpenDoorsProtocolRequest {

    fun startOpenDoorsDiscoverWithLogin(login: String, password: String, applicationId: String): Int {
        return -1
    }

    fun startOpenDoorsDiscoverGateway(autoCreateDevices: Boolean, withGuests: Boolean): Int {
        return -1
    }

    fun startOpenDoorsDiscoverDevices(gatewayId: String, autoCreateDevices: Boolean, withGuests: Boolean): Int {
        return -1
    }
}
