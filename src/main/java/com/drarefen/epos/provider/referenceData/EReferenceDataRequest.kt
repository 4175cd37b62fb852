/*
 * Static entry points for reference-data queries; each one asks Factory for an implementation and
 * forwards to it, so the online or offline choice is made on every call.
 */
package com.drarefen.epos.provider.referenceData

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

class EReferenceDataRequest {

    companion object {
        @JvmStatic
        fun getControllableDefinition(controllableName: String) = Factory.provide().getControllableDefinition(controllableName)

        @JvmStatic
        fun getControllableTypes() = Factory.provide().getControllableTypes()

        @JvmStatic
        fun getProtocolTypes() = Factory.provide().getProtocolTypes()

        @JvmStatic
        fun getTimezones() = Factory.provide().getTimezones()

        object Factory : IProvider<IReferenceDataRequest> {
            // Offline, all four queries fall back to the interface defaults and return -1.
            override fun provide(): IReferenceDataRequest  = if (EPOSAgent.isOffLine()) ReferenceDataRequestOffline else ReferenceDataRequestOnline
        }
    }
}
