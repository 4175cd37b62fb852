/*
 * Static entry points for event registration and polling. Each call delegates to an IEventRequest
 * that Factory picks from EPOSAgent.isOffLine().
 */
package com.drarefen.epos.provider.event

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

import kotlin.jvm.JvmStatic

class EPEventRequest {


    companion object {

        @JvmStatic
        fun startEventsRegister(): Int = Factory.provide().startEventsRegister()


        @JvmStatic
        fun startEventPollRequest(registrationId: String): Int = Factory.provide().startEventPollRequest(registrationId)

        object Factory : IProvider<IEventRequest> {
            // The choice is made on every call, so a change to offline mode takes effect on the
            // next request.
            override fun provide(): IEventRequest = when (EPOSAgent.isOffLine()) {
                true -> EventRequestOffline.instance
                false -> EventRequestOnline.instance
            }
        }
    }
}
