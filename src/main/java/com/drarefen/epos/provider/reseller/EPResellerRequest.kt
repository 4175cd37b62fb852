/*
 * Static entry points for reseller delegation setup; every call re-checks EPOSAgent.isOffLine()
 * through Factory, forwards to the matching singleton and returns its Int result unchanged.
 */
package com.drarefen.epos.provider.reseller

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

import java.util.Date

class EPResellerRequest {

    companion object {
        @JvmStatic
        fun startSetupResellerDelegationForTime(gatewayId: String, interval: Int) = Factory.provide().startSetupResellerDelegationForTime(gatewayId, interval)

        /**
         * Online, endDate goes into the URL as endDate.time, its milliseconds since the epoch, so
         * a Date 1000 ms past the epoch becomes the segment "1000".
         */
        @JvmStatic
        fun startSetupResellerDelegationUntilDate(gatewayId: String, endDate: Date) = Factory.provide().startSetupResellerDelegationUntilDate(gatewayId, endDate)

        @JvmStatic
        fun startSetupResellerDelegationAlways(gatewayId: String) = Factory.provide().startSetupResellerDelegationAlways(gatewayId)

        @JvmStatic
        fun startSetupResellerDelegationNever(gatewayId: String) = Factory.provide().startSetupResellerDelegationNever(gatewayId)

        object Factory : IProvider<IResellerRequest> {
            // Offline, all four delegation calls keep the interface defaults and return -1.
            override fun provide(): IResellerRequest  = if (EPOSAgent.isOffLine()) ResellerRequestOffline.getInstance() else ResellerRequestOnline.getInstance()
        }
    }
}
