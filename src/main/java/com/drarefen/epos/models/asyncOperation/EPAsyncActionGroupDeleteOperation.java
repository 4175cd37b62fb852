/*
 * Deletes an action group given as its OID string. startOperation sends the delete request and
 * records the OID. When getOperation runs on the waited ActionGroupDeletedEvent, it removes the
 * group locally, notifies the manager's listeners and reports the OID as the result, with no
 * server fetch.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncActionGroupDeleteOperation extends EPAsyncSingleOperation {

    public EPAsyncActionGroupDeleteOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();

        // A non-String object leaves currentObjectId unset and sends nothing.
        if (objectToHandle instanceof String) {
            currentObjectId = (String) objectToHandle;
            createObjectReqId = EPActionGroupRequest.deleteActionGroup(currentObjectId);

            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // Removal comes first, so by the time listeners are told, the manager no longer holds the
        // group.
        ActionGroupManager.getInstance().removeActionGroupFromManager(currentObjectId);
        ActionGroupManager.getInstance().notifyListenersForDeletion(currentObjectId);
        notifySuccess(currentObjectId);
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getActionGroupOID();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("ActionGroupDeletedEvent");
    }
}
