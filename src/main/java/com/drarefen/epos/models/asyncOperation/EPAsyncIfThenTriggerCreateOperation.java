package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;

import java.util.Collections;
import java.util.List;

/**
 * <p>Operation to create a single if/then trigger</p>
 */
public class EPAsyncIfThenTriggerCreateOperation extends EPAsyncIfThenTriggerOperation {


    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    public EPAsyncIfThenTriggerCreateOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Objects that are not a SetupTrigger send no request and never report success.
        if (objectToHandle instanceof SetupTrigger) {
            createObjectReqId = EPSetupTriggersRequest.createSetupTrigger((SetupTrigger) objectToHandle);
            // When offline, no creation event will arrive, so success is reported immediately.
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    /**
     * All setup triggers are fetched. parseObject then picks out the one whose oid matches.
     */
    @Override
    public void getOperation() {
        getObjectReqId = EPSetupTriggersRequest.getSetupTriggers();
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getSetupTriggerOID();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("SetupTriggerCreatedEvent");
    }
}
