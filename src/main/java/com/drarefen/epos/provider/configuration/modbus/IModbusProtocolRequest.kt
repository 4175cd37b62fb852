/*
 * Any implementation that does not override startModbusDiscover gets -1 from this default.
 */
package com.drarefen.epos.provider.configuration.modbus

interface IModbusProtocolRequest {

    fun startModbusDiscover(
        gatewayId: String,
        ovpGatewayAddress: String
    ): Int {
        return -1
    }
}
