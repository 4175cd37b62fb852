package com.drarefen.epos.provider.gateway

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

import org.json.JSONException

/**
 * Static entry point for gateway calls. Each call picks the online or offline implementation at
 * the moment it runs, so switching EPOSAgent between modes takes effect on the next call without
 * rebuilding anything.
 */
class EPGatewayRequest {

    companion object {

        /**
         * Provider that returns one of two singleton objects. Nothing is cached here, so callers
         * must not hold the result across a mode change.
         */
        object Factory : IProvider<IGatewayRequest> {
            override fun provide(): IGatewayRequest {
                // The offline check is made on every provide() call. An offline session gets
                // GatewayRequestOffline, whose methods mostly defer to the IGatewayRequest
                // defaults.
                return if (EPOSAgent.isOffLine()) GatewayRequestOffline else GatewayRequestOnline
            }
        }

        /**
         * Get list of gateways that you have access
         */
        @JvmStatic
        fun getGateways(): Int {
            // Every wrapper below returns the Int produced by the selected implementation. Online,
            // that is the value returned by EPRequestBuilder.send(); offline, most values come
            // from the interface defaults.
            return Factory.provide().getGateways()
        }

        /**
         * Returns gateway version
         * @param gatewayId the id of the gateway
         */
        @JvmStatic
        fun getBoxVersion(gatewayId: String): Int {
            return Factory.provide().getBoxVersion(gatewayId)
        }

        /**
         * Updates gateway
         * @param gatewayId the id of the gateway
         */
        @JvmStatic
        fun updateGateway(gatewayId: String): Int {
            return Factory.provide().updateGateway(gatewayId)
        }

        /**
         * Returns gateway available protocols
         * @param gatewayId the id of the gateway
         */
        @JvmStatic
        fun getAvailableProtocol(gatewayId: String): Int {
            return Factory.provide().getAvailableProtocol(gatewayId)
        }

        /**
         * Attaching a Gateway to an Application
         * @param gatewayId the id of the gateway
         * @param applicationId the ID of the application to attach
         */
        @JvmStatic
        fun attachGatewayWithId(gatewayId: String, applicationId: String): Int {
            return Factory.provide().attachGatewayWithId(gatewayId, applicationId)
        }

        /**
         * Detaching a Gateway from an Application
         * @param gatewayId the id of the gateway
         * @param purgeDependencies purge dependencies after detaching Boolean
         */
        @JvmStatic
        fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int {
            return Factory.provide().detachGatewayWithId(gatewayId, purgeDependencies)
        }

        /**
         * Returns gateway available protocols
         * @param gatewayId the id of the gateway
         */
        @JvmStatic
        fun getAvailableProtocols(gatewayId: String): Int {
            // Online, this hits the same "availableProtocols" path as getAvailableProtocol. The
            // only difference is that this call sets no explicit method.
            return Factory.provide().getAvailableProtocols(gatewayId)
        }

        /**
         * Returns gateway active protocols
         * @param gatewayId the id of the gateway
         */
        @JvmStatic
        fun getActiveProtocols(gatewayId: String): Int {
            return Factory.provide().getActiveProtocols(gatewayId)
        }

        /**
         * GATEWAY OFFERS
         */

        /**
         * Returns gateway offers
         * @param gatewayId the id of the gateway
         */
        @JvmStatic
        fun getPartnerOffers(gatewayId: String): Int {
            return Factory.provide().getPartnerOffers(gatewayId)
        }


        /**
         * App Management : Service partnership activation
         * @param gatewayId the id of the gateway
         * @param partnerOffer the partner offer ID
         */
        @JvmStatic
        fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
            return Factory.provide().activatePartnerOffer(gatewayId, partnerOffer)
        }

        /**
         * App Management : Service Partnership Deactivation
         * @param gatewayId the id of the gateway
         * @param partnerOffer the partner offer ID
         */
        @JvmStatic
        fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
            return Factory.provide().deactivatePartnerOffer(gatewayId, partnerOffer)
        }

        /**
         * Refresh  devices state
         * @param gateway_id the id of the gateway
         * @param protocolType the protocol type
         */
        @JvmStatic
        fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int {
            // protocolType is inserted into the URL as its decimal text. For example, 5 becomes
            // ".../protocols/5/devices/states/refresh".
            return Factory.provide().refreshStateForGateway(gateway_id, protocolType)
        }

        /**
         * MYLINK
         * Activates the MyLink module of the gateway
         * @param gatewayId the id of the gateway
         */
        @JvmStatic
        fun activationMylinkModuleForGateway(gatewayId: String): Int {
            return Factory.provide().activationMylinkModuleForGateway(gatewayId)
        }

        /**
         * FUNCTIONS
         * Updates TRIGGER SENSORS
         * @param active active or not functions
         * @param gatewayId gatewayId the id of the gateway
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int {
            // JSONException is declared for Java callers, because the online implementation builds
            // a JSON body.
            return Factory.provide().updateSensorTriggersActivation(active, gatewayId)
        }

        /**
         * FUNCTIONS
         * Updates CALENDAR
         * @param active active or not functions
         * @param gatewayId gatewayId the id of the gateway
         */
        @JvmStatic
        fun updateCalendarActivation(active: Boolean, gatewayId: String): Int {
            return Factory.provide().updateCalendarActivation(active, gatewayId)
        }

        /**
         * Offline, this call returns at once and the gateway is changed about 3 seconds later.
         * Listeners are notified only after that delay.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int {
            return Factory.provide().updateWeekPlanningActivation(active, gatewayId)
        }
    }

}
