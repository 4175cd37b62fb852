/*
 * Creates an action group on the server and follows it until the creation is confirmed.
 * startOperation sends the create request and keeps its request id, and the operation then waits
 * for ActionGroupCreatedEvent, whose action group OID getObjectId reads. getOperation fetches that
 * group, and parseObject picks the matching group from the response, stores it in the
 * ActionGroupManager and tells its listeners about the creation.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

/**
 * Actions and Details on actions group
 */
public class EPAsyncActionGroupCreateOperation extends EPAsyncSingleOperation {

    public EPAsyncActionGroupCreateOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();

        // Any object other than an ActionGroup sends no request from here.
        if (objectToHandle instanceof ActionGroup) {
            ActionGroup ag = (ActionGroup) objectToHandle;

            createObjectReqId = EPActionGroupRequest.createActionGroup(ag);

            // Offline, success is reported at once with a null result instead of waiting for the
            // event.
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // This start path sets no current id, so while it is still null no fetch is sent and the
        // request id is -1.
        getObjectReqId = getCurrentObjectId() != null ? EPActionGroupRequest.getActionGroup(getCurrentObjectId()) : -1;
    }


    /**
     * Actions and Details on actions group / Object call
     *
     * @param event Event coming from Event pull
     * @return Return the action group OID carried by the event
     */
    @Override
    protected String getObjectId(EventPoll event) {
        return event.getActionGroupOID();
    }

    @Override
    protected Object parseObject(byte[] data) {
        JSONActionGroupParser parser = new JSONActionGroupParser();
        // Returns the parser's error object on an error response, the group OID on a match, and
        // null if parsing fails or no group matches.
        if (parser.parse(new ByteArrayInputStream(data))) {
            if (parser.hasError()) {
                return parser.getError();
            } else {
                for (ActionGroup ag : parser.getActionGroups()) {
                    // A null current id never matches, since equalsIgnoreCase(null) is false.
                    if (ag.getActionGroupOID().equalsIgnoreCase(getCurrentObjectId())) {
                        ActionGroupManager.getInstance().addActionGroupToManager(ag);
                        ActionGroupManager.getInstance().notifyListenersForCreation(ag.getActionGroupOID());
                        return ag.getActionGroupOID();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Events that signal the creation of the action group
     * @return List containing only the action group created event
     */
    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("ActionGroupCreatedEvent");
    }
}
