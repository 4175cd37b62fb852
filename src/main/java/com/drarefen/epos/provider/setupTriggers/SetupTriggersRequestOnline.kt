/*
 * Turns each trigger operation into an HTTP request built by EPRequestBuilder under the "triggers"
 * path and returns what send() returns. The typed create and update overloads serialize the
 * trigger with toJSON, turn it into a string and pass it to two private helpers. Those helpers
 * POST a new trigger or PUT an update to "triggers" with a JSON content type. Mode changes,
 * deletes and the discrete test name a single trigger by passing type, oid and values as URL path
 * segments instead of a body.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.GenericCommandSchedulingTrigger
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import org.json.JSONException
import org.json.JSONObject

object SetupTriggersRequestOnline : ISetupTriggersRequest {

    /**
     * Sets no method, header or body, unlike every other request here.
     */
    override fun getSetupTriggers(): Int {
        return EPRequestBuilder.create()
            .setUrl("triggers")
            .send()
    }

    override fun createSetupTrigger(trigger: SetupTrigger): Int {
        return createSetupTrigger(trigger.toJSON().toString())
    }

    override fun createSetupTrigger(trigger: DiscreteTrigger): Int {
        return createSetupTrigger(trigger.toJSON().toString())
    }

    override fun createSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        return createSetupTrigger(trigger.toJSON().toString())
    }

    override fun createSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        return createSetupTrigger(trigger.toJSON().toString())
    }

    override fun updateSetupTrigger(trigger: SetupTrigger, updateByTempString: Boolean): Int {
        // updateByTempString chooses objectStringToJson instead of toJSON as the source of the
        // body. Both are sent as strings.
        return updateSetupTrigger((if (updateByTempString) trigger.objectStringToJson else trigger.toJSON()).toString())
    }

    override fun updateSetupTrigger(trigger: DiscreteTrigger): Int {
        return updateSetupTrigger(trigger.toJSON().toString())
    }

    override fun updateSetupTrigger(trigger: DelayedCommandsSchedulingTrigger): Int {
        return updateSetupTrigger(trigger.toJSON().toString())
    }

    override fun updateSetupTrigger(trigger: GenericCommandSchedulingTrigger): Int {
        return updateSetupTrigger(trigger.toJSON().toString())
    }

    override fun updateSetupTriggerMode(type: String, triggerOID: String, mode: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("triggers", type, triggerOID, "activation", mode)
            .send()
    }

    override fun deleteSetupTrigger(type: String, triggerOID: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("triggers", type, triggerOID)
            .setPostData(null as String?)
            .send()
    }


    override fun testDiscreteTrigger(triggerOID: String, targetValue: String): Int {
        val body = JSONObject()
        // If put fails, the error is only printed and the request is still sent without
        // targetValue.
        try {
            body.put("targetValue", targetValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers", "test", "discrete", triggerOID)
            .setPostData(body)
            .send()
    }

    /**
     * Sends the full serialized trigger as a JSONObject instead of an oid.
     */
    override fun testSetupTrigger(trigger: SetupTrigger): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers", "test")
            .setPostData(trigger.toJSON())
            .send()
    }

    /**
     * Takes an already serialized string, so every typed create overload shares one request shape.
     */
    private fun createSetupTrigger(trigger: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers")
            .setPostData(trigger)
            .send()
    }

    /**
     * Uses the same URL as creation and differs only by PUT. The URL carries no oid, so the body
     * identifies which trigger is updated.
     */
    private fun updateSetupTrigger(trigger: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("triggers")
            .setPostData(trigger)
            .send()
    }
}
