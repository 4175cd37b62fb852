package com.drarefen.epos.provider.reseller

import java.util.Date

/**
 * Each default returns -1 and sends nothing. The offline class keeps every one of these defaults.
 */
interface IResellerRequest {

    /**
     * Start reseller delegation setup procedure.
     * Api call for specific interval
     * @param interval Interval during which Reseller access is authorized
     */
    fun startSetupResellerDelegationForTime(gatewayId: String, interval: Int): Int = -1

    /**
     * Start reseller delegation setup procedure.
     * Api call until expiration date
     */
    fun startSetupResellerDelegationUntilDate(gatewayId: String, endDate: Date): Int = -1

    /**
     * Start reseller delegation setup procedure.
     * Api call always
     */
    fun startSetupResellerDelegationAlways(gatewayId: String): Int = -1

    /**
     * Start reseller delegation setup procedure.
     * Api call never
     */
    fun startSetupResellerDelegationNever(gatewayId: String): Int = -1
}
