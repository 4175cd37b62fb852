package com.drarefen.epos.provider.reseller

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import java.util.Date

internal class ResellerRequestOnline : IResellerRequest {
    companion object {
        @Volatile
        private var instance: ResellerRequestOnline? = null

        @JvmStatic
        fun getInstance() =
                instance ?: synchronized(this) {
                    ResellerRequestOnline().also { instance = it }
                }
    }

    /**
     * Start reseller delegation setup procedure.
     * Api call for specific interval
     * @param interval Interval during which Reseller access is authorized
     */
    override fun startSetupResellerDelegationForTime(gatewayId: String, interval: Int): Int {
        // The interval goes into the path as decimal text, for example 30 becomes the segment
        // "for/30".
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .setUrl("setup", "reseller", "delegation", "for", interval.toString())
                .send()
    }

    /**
     * Start reseller delegation setup procedure.
     * Api call until expiration date
     */
    override fun startSetupResellerDelegationUntilDate(gatewayId: String, endDate: Date): Int {
        // Date.time is milliseconds since the epoch, so the segment holds that number. For
        // example, a Date of 1000 ms produces "until/1000".
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .setUrl("setup", "reseller", "delegation", "until", endDate.time.toString())
                .send()
    }

    /**
     * Start reseller delegation setup procedure.
     * Api call always
     */
    override fun startSetupResellerDelegationAlways(gatewayId: String): Int {
        // "Always" and "Never" keep their leading capitals and are sent exactly as written.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .setUrl("setup", "reseller", "delegation", "Always")
                .send()
    }

    /**
     * Start reseller delegation setup procedure.
     * Api call never
     */
    override fun startSetupResellerDelegationNever(gatewayId: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .setUrl("setup", "reseller", "delegation", "Never")
                .send()
    }
}
