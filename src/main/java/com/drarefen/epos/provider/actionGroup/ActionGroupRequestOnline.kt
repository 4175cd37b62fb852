/*
 * Sends each action group operation to the server through EPRequestBuilder and returns the Int
 * from send() unchanged. Reads use the builder's default method. Create and update send the group
 * as UTF-8 JSON.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object ActionGroupRequestOnline: IActionGroupRequest {

    override fun getActionGroups(): Int {
        return EPRequestBuilder.create().setUrl("actionGroups").send()
    }

    override fun getActionGroup(oid: String): Int {
        return EPRequestBuilder.create()
                .setUrl("actionGroups", oid)
                .send()
    }

    override fun createActionGroup(actionGroup: ActionGroup): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("actionGroups")
                .setPostData(actionGroup.toJSON())
                .send()
    }

    /**
     * Null is cast to ByteArray? so the call has a definite type for setPostData; a delete is
     * given no body data.
     */
    override fun deleteActionGroup(oid: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .setUrl("actionGroups", oid)
                .setPostData(null as ByteArray?)
                .send()
    }

    /**
     * Update uses PUT on the collection path with no id segment, so the group's id travels only
     * inside the JSON body.
     */
    override fun updateActionGroup(actionGroup: ActionGroup): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("actionGroups")
                .setPostData(actionGroup.toJSON())
                .send()
    }
}
