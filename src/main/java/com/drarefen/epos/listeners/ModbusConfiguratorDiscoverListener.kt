/*
 * Receives Modbus discovery outcome: a device list, or failure text.
 */
package com.drarefen.epos.listeners

interface ModbusConfiguratorDiscoverListener : EPListener {
    fun onModbusDiscoverSuccess(devices: List<String>)

    fun onModbusDiscoverFail(error: String)
}
