/*
 * Sends condition-group operations to the server through EPRequestBuilder and returns whatever Int
 * send() gives back. Create and update both send the group's JSON to the same conditionGroups URL,
 * using POST and PUT respectively. Delete and evaluate add the group oid as a further URL segment.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object ConditionGroupRequestOnline : IConditionGroupRequest {

    override fun getConditionGroups(): Int {
        val url = "conditionGroups"
        // No method is set here, so the builder's default applies.
        return EPRequestBuilder.create()
                .setUrl(url)
                .send()
    }

    override fun createConditionGroup(conditionGroup: ConditionGroup): Int {
        val url = "conditionGroups"
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl(url)
                .setPostData(conditionGroup.toJSON())
                .send()
    }

    override fun updateConditionGroup(conditionGroup: ConditionGroup): Int {
        val url = "conditionGroups"
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl(url)
                .setPostData(conditionGroup.toJSON())
                .send()
    }

    override fun deleteConditionGroup(conditionGroupOID: String): Int {
        // The JSON content type header is still added, but the body is an explicit null.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("conditionGroups", conditionGroupOID)
                .setPostData(null as String?)
                .send()
    }

    override fun evaluateConditionGroup(conditionGroupOID: String): Int {
        // No method is set here either; the URL is built from the segments conditionGroups, the
        // oid and evaluate.
        return EPRequestBuilder.create()
                .setUrl("conditionGroups", conditionGroupOID, "evaluate")
                .send()
    }
}
