/*
 * Handles gateway requests in offline mode; EPGatewayRequest.Factory picks this object when
 * EPOSAgent.isOffLine() is true. Most methods pass straight to the IGatewayRequest default bodies.
 * The calendar and week-planning toggles instead edit the function list of a gateway held by
 * GatewayManager, then notify GatewayManager's listeners. Both return 0 at once, and week planning
 * applies its change 3000 ms later, so callers get the result before the local state changes.
 */
package com.drarefen.epos.provider.gateway

import android.os.Handler
import android.util.Log

import com.drarefen.epos.manager.GatewayManager

object GatewayRequestOffline: IGatewayRequest {

    /**
     * This and every override down to activationMylinkModuleForGateway call the interface's
     * default body, so offline behaviour for these calls is whatever IGatewayRequest defines.
     */
    override fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int {
        return super.updateSensorTriggersActivation(active, gatewayId)
    }

    override fun getGateways(): Int {
        return super.getGateways()
    }

    override fun getBoxVersion(gatewayId: String): Int {
        return super.getBoxVersion(gatewayId)
    }

    override fun updateGateway(gatewayId: String): Int {
        return super.updateGateway(gatewayId)
    }

    override fun getAvailableProtocol(gatewayId: String): Int {
        return super.getAvailableProtocol(gatewayId)
    }

    override fun attachGatewayWithId(gatewayId: String, applicationId: String): Int {
        return super.attachGatewayWithId(gatewayId, applicationId)
    }

    override fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int {
        return super.detachGatewayWithId(gatewayId, purgeDependencies)
    }

    override fun getAvailableProtocols(gatewayId: String): Int {
        return super.getAvailableProtocols(gatewayId)
    }

    override fun getActiveProtocols(gatewayId: String): Int {
        return super.getActiveProtocols(gatewayId)
    }

    override fun getPartnerOffers(gatewayId: String): Int {
        return super.getPartnerOffers(gatewayId)
    }

    override fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
        return super.activatePartnerOffer(gatewayId, partnerOffer)
    }

    override fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
        return super.deactivatePartnerOffer(gatewayId, partnerOffer)
    }

    override fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int {
        return super.refreshStateForGateway(gateway_id, protocolType)
    }

    override fun activationMylinkModuleForGateway(gatewayId: String): Int {
        return super.activationMylinkModuleForGateway(gatewayId)
    }

    /**
     * The calendar toggle maps to the local function name "SCENARIO_DOWNLOAD": true adds it and
     * false removes it.
     */
    override fun updateCalendarActivation(active: Boolean, gatewayId: String): Int {
        val gateway = GatewayManager.getInstance().getGatewayById(gatewayId)
        // When the gateway is not found, the error is only logged, nothing changes, no listeners
        // are told and the result is still 0.
        if (gateway == null) {
            Log.e("GatewayRequestOffline", "current gateway can't be null on offline mode. Make sure you have a valid gateway")
            return 0
        }

        if (active) {
            gateway.setFunctions("SCENARIO_DOWNLOAD")
        } else {
            gateway.removeFunction("SCENARIO_DOWNLOAD")
        }

        // Listeners are told only after the function list changes, so anything they read from the
        // gateway already shows the new state.
        GatewayManager.getInstance().notifyListeners()
        return 0
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
     * The 0 is returned before the delayed block runs.
     */
    override fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int {
        // Sets a delay before updating the gateway and calling notifyListeners
        Handler().postDelayed({
            // The gateway is looked up inside the delayed block, so a gateway removed during the
            // 3000 ms is logged as missing rather than edited.
            val gateway = GatewayManager.getInstance().getGatewayById(gatewayId)
            if (gateway == null) {
                Log.e("GatewayRequestOffline", "current gateway can't be null on offline mode. Make sure you have a valid gateway")
            } else {
                if (active) {
                    gateway.setFunctions("SCENARIO_AUTO_LAUNCHING")
                } else {
                    gateway.removeFunction("SCENARIO_AUTO_LAUNCHING")
                }

                GatewayManager.getInstance().notifyListeners()
            }
        }, 3000)

        return 0
    }
}
