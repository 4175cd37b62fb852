/*
 * Describes devices that can fetch history values over a time range. A default method builds the
 * history-request action for WISER sensors, and implementers supply the request methods for each
 * period and for stacked values.
 */
package com.drarefen.epos.device

import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Protocol

interface HistoryValuesDevice {
    fun getActionForStateHistory(
        stateName: String,
        from: Long,
        to: Long,
        granularity: SensorHistoryValuesManager.HistoryType
    ): Action? {
        // Only a Sensor on the WISER protocol gets an action. Every other implementer gets null.
        if (this is Sensor) {
            if (this.isProtocol(Protocol.WISER)) {
                val action = Action(deviceUrl)
                // HOURLY maps to "hour", MONTHLY and ANNUALLY both map to "month", and any other
                // granularity maps to "day".
                val s = when (granularity) {
                    SensorHistoryValuesManager.HistoryType.HOURLY -> "hour"
                    SensorHistoryValuesManager.HistoryType.ANNUALLY,
                    SensorHistoryValuesManager.HistoryType.MONTHLY -> "month"
                    else -> "day"
                }
                action.addCommand(DeviceCommandUtils.getCommandForGetHistory(from, to, s))
                return action
            }
        }
        return null
    }

    fun requestHistoryValues(from: Long, to: Long)

    fun requestDailyHistoryValues(from: Long, to: Long)

    fun requestStackedHistoryValues(from: Long, to: Long)

    fun requestStackedDailyHistoryValues(from: Long, to: Long)

    fun requestStatesHistoryValues(from: Long, to: Long)

    fun requestMonthlyHistoryValues(from: Long, to: Long)

    fun requestStackedMonthlyHistoryValues(from: Long, to: Long)
}
