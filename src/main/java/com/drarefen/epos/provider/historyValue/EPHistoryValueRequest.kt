/*
 * Static entry points for fetching a device's history values over a time range. Each call resolves
 * an implementation through Factory, which checks EPOSAgent.isOffLine() at call time, then
 * forwards the arguments unchanged and returns that implementation's Int result.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.provider.IProvider

class EPHistoryValueRequest {

    companion object {
        @JvmStatic
        fun getHistoryValuesForPeriod(deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long, state: String): Int {
            return Factory.provide().getHistoryValuesForPeriod(deviceUrl, type, startDate, endDate, state);
        }

        @JvmStatic
        fun getStackHistoryValuesForPeriod(deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long, state: String): Int {
            return Factory.provide().getStackHistoryValuesForPeriod(deviceUrl, type, startDate, endDate, state);
        }

        /**
         * The all-state variants take no state argument, unlike the two methods above.
         */
        @JvmStatic
        fun getAllStateHistoryValuesForPeriod(deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long): Int {
            return Factory.provide().getAllStateHistoryValuesForPeriod(deviceUrl, type, startDate, endDate);
        }

        @JvmStatic
        fun getAllStateStackedHistoryValuesForPeriod(deviceUrl: String, type: EPHistoryValuesManager.Type, startDate: Long, endDate: Long): Int {
            return Factory.provide().getAllStateStackedHistoryValuesForPeriod(deviceUrl, type, startDate, endDate);
        }

        object Factory : IProvider<IHistoryValueRequest> {
            override fun provide(): IHistoryValueRequest {
                // Returns the instance members of the offline and online classes rather than the
                // classes themselves.
                return if (EPOSAgent.isOffLine())
                    HistoryValueRequestOffline.instance
                else
                    HistoryValueRequestOnline.instance
            }
        }
    }

}
