/*
 * Online variant that builds each request with EPRequestBuilder from path segments under "setup"
 * and returns the Int that send() yields.
 */
package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.models.InteractiveNotification
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

object InteractiveNotificationRequestOnline : IInteractiveNotificationRequest {
    /**
     * setMethod is not called here, so the request uses whatever method EPRequestBuilder starts
     * with.
     */
    override fun getInteractiveNotifications(): Int {
        return EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "interactiveNotifications")
                .send()
    }

    override fun getInteractiveNotificationHistory(): Int {
        return EPRequestBuilder.create()
                .setUrl("setup", "interactiveNotifications", "history")
                .send()
    }

    /**
     * Both the notification's oid and its actionMask, turned into text, become path segments, so
     * the chosen action travels in the URL; for example, an actionMask of 2 adds the segment "2"
     * after the oid.
     */
    override fun completeInteractiveNotification(interactiveNotification: InteractiveNotification): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup",
                        "interactiveNotifications",
                        interactiveNotification.oid,
                        interactiveNotification.actionMask.toString())
                .setPostData(JSONObject())
                .send()
    }

}
