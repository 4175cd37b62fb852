/*
 * Turns each gateway operation into an HTTP request under the setup/gateways path and returns
 * whatever EPRequestBuilder.send() returns. Each method builds a new request: it sometimes sets
 * the HTTP method, often adds the JSON UTF-8 content-type header, then gives the URL segments in
 * order and sometimes a body. Calls that set no method keep the builder's default. The three
 * function toggles share one shape: a PUT to functions/<name> with the body {"enabled": "true"} or
 * {"enabled": "false"}.
 */
package com.drarefen.epos.provider.gateway

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

object GatewayRequestOnline: IGatewayRequest {

    /**
     * No method, header or body is set, so the builder's defaults decide the request.
     */
    override fun getGateways(): Int {
        return EPRequestBuilder.create().setUrl("setup", "gateways").send()
    }

    override fun getBoxVersion(gatewayId: String): Int {
        return EPRequestBuilder.create().setUrl("setup", "gateways", gatewayId, "version").send()
    }

    /**
     * A PUT with the JSON header but no body; the gateway id is the only input.
     */
    override fun updateGateway(gatewayId: String): Int {
        return EPRequestBuilder.create().setMethod(EPRequest.Method.put).headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "update").send()
    }

    /**
     * Same URL as getAvailableProtocols, but this one sets GET explicitly, while the other keeps
     * the builder's default method.
     */
    override fun getAvailableProtocol(gatewayId: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "availableProtocols")
                .send()
    }

    /**
     * The application id goes in the JSON body, not the path, for example {"applicationId": "A1"}.
     */
    override fun attachGatewayWithId(gatewayId: String, applicationId: String): Int {
        val json = JSONObject()
        json.put("applicationId", applicationId)

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "attach")
                .setPostData(json)
                .send()
    }

    /**
     * purgeDependencies is sent as a JSON boolean, unlike the function toggles, which send
     * "enabled" as a string.
     */
    override fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int {
        val json = JSONObject()
        json.put("purgeDependencies", purgeDependencies)

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "detach")
                .setPostData(json)
                .send()
    }

    override fun getAvailableProtocols(gatewayId: String): Int {
        return EPRequestBuilder.create()
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "availableProtocols")
                .send()
    }

    override fun getActiveProtocols(gatewayId: String): Int {
        return EPRequestBuilder.create()
                .headerContentTypeJsonUtf8()
                .setMethod(EPRequest.Method.get)
                .setUrl("setup", "gateways", gatewayId, "activeProtocols")
                .send()

    }

    /**
     * The partner offers list is read with an explicit GET and no body.
     */
    override fun getPartnerOffers(gatewayId: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get).headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "partnerOffers")
                .send()
    }

    /**
     * The offer id is a path segment, for example gateway G1 and offer O1 give setup, gateways,
     * G1, partnerOffers, O1, activate; no body is sent.
     */
    override fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "partnerOffers", partnerOffer, "activate")
                .send()
    }

    /**
     * This differs from activatePartnerOffer only in its last segment, "deactivate".
     */
    override fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "partnerOffers", partnerOffer, "deactivate")
                .send()
    }

    /**
     * The protocol number becomes a path segment through the string template, so 5 gives "5". This
     * request sets no content-type header and no body.
     */
    override fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("setup", "gateways", gateway_id, "protocols", "$protocolType", "devices", "states", "refresh")
                .send()
    }

    /**
     * Casting null to String? picks the String overload of setPostData, so the body is set
     * explicitly to null rather than to a JSONObject.
     */
    override fun activationMylinkModuleForGateway(gatewayId: String): Int {
        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "modules", "mylink")
                .setPostData(null as String?)
                .send()
    }

    @Throws(JSONException::class)
    override fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int {
        // active.toString() stores "true" or "false" as a string, not a JSON boolean.
        val json = JSONObject()
        json.put("enabled", active.toString())
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "functions", "TRIGGERS_SENSORS")
                .setPostData(json)
                .send()
    }

    /**
     * "calendar".uppercase(Locale.getDefault()) gives "CALENDAR" in every locale, since none of
     * its letters change case differently by locale. Offline mode maps the same toggle to the
     * local name "SCENARIO_DOWNLOAD".
     */
    override fun updateCalendarActivation(active: Boolean, gatewayId: String): Int {
        val json = JSONObject()
        json.put("enabled", active.toString())
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "functions", "calendar".uppercase(Locale.getDefault()))
                .setPostData(json)
                .send()
    }

    @Throws(JSONException::class)
    override fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int {
        val json = JSONObject()
        json.put("enabled", active.toString())
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "gateways", gatewayId, "functions", "SCENARIO_AUTO_LAUNCHING")
                .setPostData(json)
                .send()
    }
}
