/*
 * Sends each scheduling call to the server by building an HTTP request from path segments under
 * exec and returning the Int that send() yields.
 */
package com.drarefen.epos.provider.scheduledActionGroup

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online implementation of the scheduledActionGroup
 */
object ScheduledActionGroupRequestOnline : IScheduledActionGroupRequest {

    /**
     * The target time goes into the path as a decimal string; OID x at 5000 gives the segments
     * exec, schedule, x, 5000.
     */
    override fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int =
            EPRequestBuilder.create().setMethod(EPRequest.Method.post)
                    .setUrl("exec", "schedule", actionGroupOID, utcTimestamp.toString())
                    .send()

    /**
     * The post data is null, so the delete carries the triggerID only in its path.
     */
    override fun deleteDelayedScheduledActionGroup(triggerID: String): Int =
            EPRequestBuilder.create().setMethod(EPRequest.Method.delete)
                    .setUrl("exec", "delayedTriggerSchedule", triggerID).setPostData(null as String?)
                    .send()

    override fun getDelayedScheduledActionGroup(triggerID: String): Int =
            EPRequestBuilder.create().setMethod(EPRequest.Method.get)
                    .setUrl("exec", "delayedTriggerSchedule", triggerID).send()

    override fun getDelayedScheduledActionGroups(): Int =
            EPRequestBuilder.create().setMethod(EPRequest.Method.get)
                    .setUrl("exec", "delayedTriggerSchedule").send()

    /**
     * Unlike getDelayedScheduledActionGroup, this reads from the schedule path rather than
     * delayedTriggerSchedule.
     */
    override fun getScheduledActionGroup(triggerID: String): Int =
            EPRequestBuilder.create().setMethod(EPRequest.Method.get)
                    .setUrl("exec", "schedule", triggerID).send()

    override fun startGetScheduledActionGroups(): Int =
            EPRequestBuilder.create().setMethod(EPRequest.Method.get)
                    .setUrl("exec", "schedule").send()
}
