package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.requests.EPRequest;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Operation to retrieve the history values asynchronously.
 * It will apply the action to perform the history ID, and then listen for the WebSocket event that
 * deliver the history values to notify the listeners.</p>
 */
public class EPAsyncDeviceHistoryOperation extends EPAsyncSingleOperation{


    /**
     * Data from the initial history call, passed along until the result is delivered
     */
    private SensorHistoryValuesManager.HistoryRequest historyRequest;

    /**
     * Constructor
     *
     * @param nullString the object id to look for
     * @param action the history action to apply
     * @param listener the listener of the operation
     */
    public EPAsyncDeviceHistoryOperation(String nullString, Action action, EPAsyncSingleOperationListener listener) {
        super(nullString, action, listener);
    }

    /**
     * Set the history request (data from the initial history call to display it in the result)
     *
     * @param historyRequest the history request
     */
    public void setHistoryRequest(SensorHistoryValuesManager.HistoryRequest historyRequest) {
        this.historyRequest = historyRequest;
    }

    /**
     * The order of the checks matters. A null action ends with success before the history request
     * is checked, so setHistoryRequest is only required when there is an action to apply.
     */
    @Override
    public void startOperation() {
        super.startOperation();
        if (objectToHandle == null) {
            notifySuccess(null);
            return;
        }
        // A missing history request is a usage error and throws. It is not reported to the
        // listener.
        if(historyRequest == null) {
            throw new RuntimeException("Make sure to call setHistoryRequest() after the constructor");
        }
        Action action = (Action) objectToHandle;
        // if it is null => means the device has been deleted in the meantime
        if (DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl()) == null) {
            notifySuccess(null);
            return;
        }
        // The single action is wrapped in its own action group. The execution id from the apply is
        // what links the later history event back to this operation.
        ActionGroup actionGroup = new ActionGroup.Builder().addAction(action).build();
        createObjectReqId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startApply(actionGroup, false, true);
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getExecId();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("DeviceStateHistoryResultEvent");
    }

    /**
     * Both the object id and the process id come from the execution id, so the result event is
     * matched on the same id returned by parseObjectId.
     */
    @Override
    protected String getProcessId(EventPoll event) {
        return event.getExecId();
    }

    @Override
    public void getOperation() {
        // we should never get here
    }

    /**
     * The history values arrive inside the event itself, so no further request is made. Success
     * carries the device url, or an empty string when no history request was set.
     */
    @Override
    public void getOperation(EventPoll event) {
        String url = "";
        if (historyRequest != null) {
            url = historyRequest.deviceUrl;
            // A copy of the list is passed on, so a null list in the event becomes an empty one.
            List<DeviceStateHistoryValue> list = new ArrayList<>();
            if (event.getDeviceStateHistoryValues() != null) {
                list.addAll(event.getDeviceStateHistoryValues());
            }
            SensorHistoryValuesManager.getInstance().parseHistoryValues(list, new ArrayList(), new ConcurrentHashMap<String, List<DeviceStateHistoryValue>>(), historyRequest);
        }
        notifySuccess(url);
    }

    /**
     * The server reply to the apply gives the execution id. A parser error object is returned
     * instead when there is one, and null when parsing fails.
     */
    @Override
    protected Object parseObjectId(byte[] data) {
        JSONExecutionIdParser parser = new JSONExecutionIdParser();
        if(parser.parse(new ByteArrayInputStream(data))) {
            if (parser.hasError()) {
                return parser.getError();
            }
            return parser.getExecutionId();
        }
        return null;
    }

    /**
     * Fetch errors are ignored here, so the operation takes no action on a failed request.
     */
    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String result) {
        //we may need to deactivate the operation
    }


}
