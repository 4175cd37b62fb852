/*
 * Sends an action group update, waits for ActionGroupUpdatedEvent, then fetches the group again
 * and stores the server copy. It follows the create flow, but the OID is known from the start and
 * listeners get an update notice instead of a creation notice. The empty onFetchError means a
 * failed fetch gets no reaction from this class.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;
import com.drarefen.epos.requests.EPRequest;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

public class EPAsyncActionGroupUpdateOperation extends EPAsyncSingleOperation {

    public EPAsyncActionGroupUpdateOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();

        if (objectToHandle instanceof ActionGroup) {
            ActionGroup ag = (ActionGroup) objectToHandle;

            // Taking the OID before sending means getCurrentObjectId is already set for
            // getOperation and parseObject.
            currentObjectId = ag.getActionGroupOID();
            createObjectReqId = EPActionGroupRequest.updateActionGroup(ag);

            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // -1 marks that no fetch was sent because there is no id.
        getObjectReqId = getCurrentObjectId() != null ? EPActionGroupRequest.getActionGroup(getCurrentObjectId()) : -1;
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getActionGroupOID();
    }

    @Override
    protected Object parseObject(byte[] data) {
        JSONActionGroupParser parser = new JSONActionGroupParser();
        if (parser.parse(new ByteArrayInputStream(data))) {
            // An error response returns the parser's error object and stores nothing.
            if (parser.hasError()) {
                return parser.getError();
            } else {
                for (ActionGroup ag : parser.getActionGroups()) {
                    // The result is the OID of the stored group, or null when parsing fails or the
                    // updated group is missing from the response.
                    if (ag.getActionGroupOID().equalsIgnoreCase(getCurrentObjectId())) {
                        ActionGroupManager.getInstance().addActionGroupToManager(ag);
                        // The fresh server copy replaces the local one through
                        // addActionGroupToManager before listeners hear of the update.
                        ActionGroupManager.getInstance().notifyListenersForUpdate(ag.getActionGroupOID());
                        return ag.getActionGroupOID();
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("ActionGroupUpdatedEvent");
    }

    // Fetch errors are ignored for this operation
    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String message) {
    }
}
