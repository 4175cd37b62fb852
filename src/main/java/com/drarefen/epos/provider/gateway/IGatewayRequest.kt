/*
 * Declares the gateway operations an implementation can serve, each returning an Int. Every method
 * has a default body that returns -1, so an implementing class overrides only the calls it
 * supports and the rest keep returning -1.
 */
package com.drarefen.epos.provider.gateway

import org.json.JSONException

interface IGatewayRequest {

    fun getGateways(): Int = -1

    fun getActiveProtocols(gatewayId: String): Int = -1

    fun getAvailableProtocols(gatewayId: String): Int = -1

    fun getAvailableProtocol(gatewayId: String): Int = -1

    fun getPartnerOffers(gatewayId: String): Int = -1

    fun getBoxVersion(gatewayId: String): Int = -1

    fun updateGateway(gatewayId: String): Int = -1

    fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int = -1

    fun attachGatewayWithId(gatewayId: String, applicationId: String): Int = -1

    fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int = -1

    fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int = -1

    fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int = -1

    fun activationMylinkModuleForGateway(gatewayId: String): Int = -1


    @Throws(JSONException::class)
    fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int = -1

    @Throws(JSONException::class)
    fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int = -1

    fun updateCalendarActivation(active: Boolean, gatewayId: String): Int = -1
}
