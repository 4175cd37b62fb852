/*
 * Static entry points for the four history requests. Each call asks Factory for an implementation
 * at that moment and forwards to it, so the offline or online choice follows the agent state at
 * call time.
 */
package com.drarefen.epos.provider.history

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

class EPHistoryRequest {

    companion object {
        @JvmStatic
        fun getHistory(): Int {
            return Factory.provide().getHistory()
        }

        @JvmStatic
        fun getNotificationEventsHistory(): Int {
            return Factory.provide().getNotificationEventsHistory()
        }

        @JvmStatic
        fun getExecutionsHistory(): Int {
            return Factory.provide().getExecutionsHistory()
        }

        @JvmStatic
        fun getDeviceEventHistory(): Int {
            return Factory.provide().getDeviceEventHistory()
        }

        /**
         * When the agent is offline, the returned object answers every history call with -1.
         */
        object Factory : IProvider<IHistoryRequest> {
            override fun provide(): IHistoryRequest {
                return if (EPOSAgent.isOffLine())
                    HistoryRequestOffline
                else
                    HistoryRequestOnline
            }
        }
    }
}
