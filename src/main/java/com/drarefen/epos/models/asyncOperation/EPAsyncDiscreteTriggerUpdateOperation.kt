/*
 * Sends a request to update a discrete trigger and then waits for a SetupTriggerUpdatedEvent,
 * identified by its setupTriggerOID. getOperation requests all setup triggers. The inherited
 * parseObject picks the updated one out of that list by the oid recorded here.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest

class EPAsyncDiscreteTriggerUpdateOperation constructor(
    uuid: String,
    objectToHandle: Any,
    listener: EPAsyncSingleOperationListener
) : EPAsyncDiscreteTriggerOperation(uuid, listener, objectToHandle) {

    override fun startOperation() {
        super.startOperation()
        (objectToHandle as? DiscreteTrigger)?.let {
            currentObjectId = it.oid
            createObjectReqId = EPSetupTriggersRequest.updateSetupTrigger(it)
            // Offline, success is reported immediately with a null result rather than after the
            // updated event.
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null)
            }
        }
    }

    override fun getObjectId(event: EventPoll?) = event?.setupTriggerOID

    override fun getWaitingEvents() = listOf("SetupTriggerUpdatedEvent")

    override fun getOperation() {
        getObjectReqId = EPSetupTriggersRequest.getSetupTriggers()
    }
}
