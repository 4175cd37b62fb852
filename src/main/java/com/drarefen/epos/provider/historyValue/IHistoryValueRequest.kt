/*
 * Declares the four history queries the online and offline providers implement, taking a device
 * URL, a period type and a start and end as Long values. Every default returns -1, so an
 * implementation answers only the queries it overrides.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.manager.EPHistoryValuesManager

interface IHistoryValueRequest {
    fun getHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ) : Int {
        // The offline provider's all-state queries reach this value through their super calls.
        return -1
    }

    fun getStackHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ) : Int {
        return -1
    }

    fun getAllStateHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ) : Int {
        return -1
    }

    fun getAllStateStackedHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ) : Int {
        return -1
    }
}
