/*
 * Sends a request to create a discrete trigger and then waits for a SetupTriggerCreatedEvent,
 * using the event's setupTriggerOID as the object id. getOperation requests the full setup-trigger
 * list. The parent's parseObject searches that list for the oid recorded in startOperation.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest

class EPAsyncDiscreteTriggerCreateOperation constructor(
    uuid: String,
    objectToHandle: Any,
    listener: EPAsyncSingleOperationListener
) : EPAsyncDiscreteTriggerOperation(uuid, listener, objectToHandle) {

    override fun startOperation() {
        super.startOperation()
        (objectToHandle as? DiscreteTrigger)?.let {
            currentObjectId = it.oid
            createObjectReqId = EPSetupTriggersRequest.createSetupTrigger(it)
            // When the agent is offline, success is reported at once with a null result instead of
            // waiting for the created event.
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null)
            }
        }
    }

    override fun getObjectId(event: EventPoll?) = event?.setupTriggerOID

    override fun getWaitingEvents() = listOf("SetupTriggerCreatedEvent")

    override fun getOperation() {
        getObjectReqId = EPSetupTriggersRequest.getSetupTriggers()
    }
}
