/*
 * Updates one if/then setup trigger. startOperation registers with the request manager, records
 * the trigger's oid and sends the update. getOperation fetches the full trigger list, and the
 * inherited parsing picks out the trigger whose oid matches. The operation waits for a
 * SetupTriggerUpdatedEvent, matched through the event's setup trigger oid.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.Collections;
import java.util.List;

/**
 * <p>Update a single if/then trigger object asynchronously</p>
 */
public class EPAsyncIfThenTriggerUpdateOperation extends EPAsyncIfThenTriggerOperation {

    /**
     * Passed unchanged to updateSetupTrigger, so it must be set before startOperation to take
     * effect.
     */
    public boolean useObjectString = false;

    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    public EPAsyncIfThenTriggerUpdateOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        // Registers with the request manager itself rather than calling the parent's
        // startOperation.
        EPRequestManager.getInstance().registerListener(this);
        if (objectToHandle instanceof SetupTrigger) {
            SetupTrigger trigger = (SetupTrigger) objectToHandle;
            currentObjectId = trigger.getOid();
            createObjectReqId = EPSetupTriggersRequest.updateSetupTrigger(trigger,useObjectString);
            // Offline mode reports success with a null result at once. A non-trigger object sends
            // nothing and never reaches this check.
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // Fetches every setup trigger, not just one; the oid match happens later during parsing.
        getObjectReqId = EPSetupTriggersRequest.getSetupTriggers();
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getSetupTriggerOID();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("SetupTriggerUpdatedEvent");
    }
}
