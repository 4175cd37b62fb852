/*
 * Contract through which the thermostat view model pushes graph data, the heater view, dial
 * progress, rename requests and refreshes to its screen.
 */
package com.drarefen.kizyplay.activities.advisen

import com.github.mikephil.charting.data.LineDataSet
import com.drarefen.kizyplay.base.BaseContract
import com.drarefen.kizyplay.devices.SHElectricalHeater

interface ThermostatContract: BaseContract {
    fun setupGraph(set: LineDataSet)
    fun setupHeater(shElectricalHeater: SHElectricalHeater)
    fun setThermostatProgress(progress: Int)
    fun rename(oid: String, label: String, callback: (String) -> Unit)
    fun refresh()
}
