package com.drarefen.epos.models.asyncOperation;

import android.text.TextUtils;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONGenericIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

/**
 * Abstract class to handle Single Asynchronous Operation via REST or Web Service protocol
 */
public abstract class EPAsyncSingleOperation extends EPAsyncOperation  implements EventListener, EPRequestManager.EPRequestManagerListener {
    protected int createObjectReqId;
    protected int getObjectReqId;
    protected Object objectToHandle;
    private String UUID;
    /**
     * Starts as an empty string rather than null, so the null check in onRequestComplete always
     * takes the polling branch until a value is assigned.
     */
    protected String currentObjectId = "";
    /**
     * Becomes the id returned by the creation request; events carrying that process id are treated
     * as this operation's own.
     */
    protected String currentProcessId = "";
    private EPAsyncSingleOperationListener listener;

    /**
     * Constructor of EPAsyncSingleOperation
     * @param UUID Identifier of the operation
     * @param objectToHandle Object sent with the request
     * @param listener Listener to get the results of the operation
     */
    public EPAsyncSingleOperation(String UUID, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        this.UUID = UUID;
        this.objectToHandle = objectToHandle;
        this.listener = listener;
    }

    /**
     * @return Operation Identifier
     */
    public String getUUID() {
        return UUID;
    }

    /**
     * @return Object Identifier of Object to handle.
     */
    public String getCurrentObjectId() {
        return currentObjectId;
    }

    @Override
    public boolean handleOperation(String operationUUID) {
        // Compares with the object id, not the UUID of the operation.
        return currentObjectId != null && currentObjectId.equalsIgnoreCase(operationUUID);
    }

    /**
     * Allow subclasses to parse received data.
     * @param data Received data from http request
     * @return null by default, EPError or parsed object like name, model, etc...
     */
    protected Object parseObjectId(byte[] data){
        JSONGenericIdParser jsonIdParser = new JSONGenericIdParser();
        if(jsonIdParser.parse(new ByteArrayInputStream(data))){
            if(jsonIdParser.hasError()){
                return jsonIdParser.getError();
            }else{
                return jsonIdParser.getOid();
            }
        }
        return null;
    }

    /**
     * Allow subclasses to parse received data.
     * @param data Received data from http request
     * @return null by default, EPError or parsed object like name, model, etc...
     */
    protected Object parseObject(byte[] data){
        return null;
    }

    /**
     * Get (Read object from local list stored by server) object from eventPoll.
     */
    public abstract void getOperation();

    /**
     * Notify listener about operation failed.
     * @param error Epos Error that caused the operation to fail or with generic information
     */
    void notifyFail(EPError error){
        // Unregisters before calling the listener, so a callback that starts a new operation is
        // not disturbed by this one.
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
        if(listener != null)
            listener.onOperationFail(this, error);
    }

    /**
     * Notify listener about operation success.
     * @param objectId Object identifier of object to notify as success.
     */
    void notifySuccess(Object objectId){
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
        if(listener != null)
            listener.onOperationSuccess(this, objectId);
    }

    /**
     * Do the post request for asynchronous operation.
     */
    public void startOperation(){
        // Registered here and again after the creation response; whether the second call adds a
        // duplicate depends on PollManager.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void onRequestStarted(int reqId, String reqName) {

    }

    @Override
    public void onRequestComplete(int reqId, byte[] data, String callerId, Map<String, String> headers) {
        //When asynchronous Create operation is completed.
        if(reqId == createObjectReqId){
            Object dataParsed = parseObjectId(data);
            if(dataParsed == null){
                // Also reached for an empty body, which lets update and delete wait for events
                // using the oid they already set.
                if(currentObjectId != null){
                    //Wait until poll event is received. And next Get the object.
                    PollManager.getInstance().registerEventListener(this);
                }else {
                    notifyFail(new EPError("ERROR_UNKNOWN",
                            "Cannot get object id due to unknown error"));
                }
            }else if(dataParsed instanceof EPError){
                notifyFail((EPError) dataParsed);
            }else if(dataParsed instanceof String){
                currentObjectId = (String) dataParsed;
                // The returned id serves as both object id and process id, so later events can be
                // matched by either.
                currentProcessId = currentObjectId;
                //Wait until poll event is received. And next Get the object.
                PollManager.getInstance().registerEventListener(this);
            }else{
                notifyFail(new EPError("ERROR_UNKNOWN",
                        "Cannot get object id due to UNKNOWN error"));
            }
        } else if(reqId == getObjectReqId){ //Get Object when Asynchronous operation completed received.
            Object dataParsed = parseObject(data);
            if(dataParsed == null){
                notifyFail(new EPError("ERROR_UNKNOWN",
                        "Could not get object created due to unknown error"));
            } else {
                if(dataParsed instanceof EPError){
                    notifyFail((EPError) dataParsed);
                }else{
                    // Success passes the parsed object, not only its id.
                    notifySuccess(dataParsed);
                }
            }
        }
    }

    @Override
    public void onRequestError(int reqId, EPRequest.Error error, int internalErrorCode, String reqName, byte[] data, Map<String, String> headers) {
        //Create Object Error
        if(reqId == createObjectReqId){
            Object dataParsed = parseObjectId(data);
            if(dataParsed instanceof EPError){
                notifyFail((EPError) dataParsed);
            }else {
                notifyFail(new EPError("ERROR_REQUEST_FAILED",
                        "Create object request failed due to known error with internal code " + internalErrorCode + "(" + error + ")"));
            }
        }else if(reqId == getObjectReqId){ //Get Object Error
            Object dataParsed = parseObject(data);
            if(dataParsed instanceof EPError){
                notifyFail((EPError) dataParsed);
            }else {
                this.notifyFail(new EPError("ERROR_REQUEST_FAILED",
                        "Get object request failed due to known error with internal code " + internalErrorCode + "(" + error + "),"));
            }
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int internalErrorCode, String reqName) {

    }

    /**
     * Get process Id from event received
     * @param eventPoll Event received by event poll.
     * @return processId
     */
    protected String getProcessId(EventPoll eventPoll){
        return null;
    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        // Several waiting events may match one poll event; each match can call getOperation again.
        for(String waitingEvent : getWaitingEvents()){
            if(eventPoll.getEventName().equalsIgnoreCase(waitingEvent)){
                //manage operation specific stuff according to event received
                //To see if current Op. sent the event (from it's process id)
                String processId = getProcessId(eventPoll);
                // A matching process id takes precedence; otherwise the event's object oid is
                // compared, ignoring case.
                if(!TextUtils.isEmpty(processId) && processId.equalsIgnoreCase(currentProcessId)){
                    // Both overloads run, so subclasses may override either the no-argument or the
                    // event form.
                    this.getOperation();
                    this.getOperation(eventPoll);
                }else if(!TextUtils.isEmpty(getObjectId(eventPoll)) &&
                        getObjectId(eventPoll).equalsIgnoreCase(currentObjectId)){
                    //Otherwise check if the object oid received is same as current object id of the class.
                    this.getOperation();
                    this.getOperation(eventPoll);
                }
            }
        }
    }

    /**
     * Do the get request for the asynchronous operation.
     * @param eventPoll Event received by PollManager
     */
    public void getOperation(EventPoll eventPoll){
        //Empty so that not every subclass will need to implement this method.
    }

    /**
     * @return Names of PollManager Events for which to wait for.
     */
    protected abstract List<String> getWaitingEvents();

    /**
     * @param eventPoll Event object received by PollManager
     * @return Object oid received in event poll.
     */
    protected abstract String getObjectId(EventPoll eventPoll);
}
