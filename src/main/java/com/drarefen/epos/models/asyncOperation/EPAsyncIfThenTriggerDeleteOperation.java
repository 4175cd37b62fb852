package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.Collections;
import java.util.List;

/**
 * <p>Delete a single if/then trigger object asynchronously</p>
 */
public class EPAsyncIfThenTriggerDeleteOperation extends EPAsyncIfThenTriggerOperation {


    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    public EPAsyncIfThenTriggerDeleteOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Only a String oid is accepted. Any other object sends nothing and leaves the current id
        // unset.
        if (objectToHandle instanceof String) {
            currentObjectId = (String) objectToHandle;
            // The request always uses the "ifThenSetupTrigger" type for the deletion.
            createObjectReqId = EPSetupTriggersRequest.deleteSetupTrigger("ifThenSetupTrigger", currentObjectId);
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    /**
     * A deleted trigger cannot be fetched back, so the deletion event is handled by removing it
     * locally and reporting its oid.
     */
    @Override
    public void getOperation() {
        SetupTriggerManager.getInstance().localDeleteSetupTrigger(currentObjectId);
        notifySuccess(currentObjectId);
    }

    /**
     * Fetch errors are ignored; a failed delete request is reported through onRequestError.
     */
    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String result) {
        // nothing to do here
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getSetupTriggerOID();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("SetupTriggerDeletedEvent");
    }
}
