package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncMassiveOperationListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONGenericMassiveIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class to handle Massive Asynchronous Operations via REST and Web Service protocol
 */
public class EPAsyncMassiveOperation extends EPAsyncOperation implements EventListener, EPRequestManager.EPRequestManagerListener {
    /**
     * Compared against every completed request id; zero until a subclass assigns it, so a
     * completed request with id zero would be treated as the creation response.
     */
    protected int createObjectReqId;
    /**
     * Several retrieval requests can be outstanding at once, one per object, so every id is kept
     * for matching completions.
     */
    protected List<Integer> getObjectReqId = new ArrayList<>();
    /**
     * Ids returned by the creation request; only events whose oid is in this list start a
     * retrieval.
     */
    List<String> objectIds = new ArrayList<>();
    /**
     * Distinct ids already retrieved; success or failure is reported only once its size equals the
     * size of objectsToHandle.
     */
    List<String> objectsSent = new ArrayList<>();
    List<Object> objectsToHandle;
    private String UUID;
    protected EPAsyncMassiveOperationListener listener;

    /**
     * Constructor of EPAsyncMassiveOperation
     * @param UUID Identifier of the operation
     * @param objectsToHandle List of objects send with the request
     * @param listener Listener to get the results of the operation
     */
    public EPAsyncMassiveOperation(String UUID, List<Object> objectsToHandle,
                                   EPAsyncMassiveOperationListener listener) {
        this.UUID = UUID;
        this.objectsToHandle = objectsToHandle;
        this.listener = listener;
    }

    /**
     * Add an object Id
     * @param objectId Identifier of the object sent
     */
    protected synchronized void addObjectId(String objectId){
        // Skips duplicates so the same id is never tracked twice.
        if(!objectIds.contains(objectId)){
            objectIds.add(objectId);
        }
    }

    /**
     * Check if objectIds contains a specific identifier
     * @param objectId Identifier to check
     * @return True if objectIds contains objectId, false otherwise.
     */
    private boolean containsObjectId(String objectId){
        return objectIds.contains(objectId);
    }

    @Override
    public boolean handleOperation(String operationUUID) {
        // Matching ignores case, so an id differing only in letter case still counts as handled
        // here.
        for(String id : objectIds){
            if(id.equalsIgnoreCase(operationUUID)){
                return true;
            }
        }
        return false;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * Parse the object ids from the received data
     * @param data: Received data from http request
     * @return null if parsing failed, Epos Error or list of parsed oids
     */
    protected Object parseIDs(byte[] data){
        JSONGenericMassiveIdParser parser = new JSONGenericMassiveIdParser();
        // Returns null when the parser rejects the data, an EPError when the body carries an
        // error, and otherwise the list of oids.
        if(parser.parse(new ByteArrayInputStream(data))){
            if(parser.hasError()){
                return parser.getError();
            }else{
                return parser.getOIDs();
            }
        }
        return null;
    }


    /**
     * Allow to subclasses to parse the received data
     * @param data: Received data from http request
     * @return null by default, Epos Error or parsed object like name, model, etc..
     */
    protected Object parseObject(byte[] data){
        return null;
    }

    /**
     * Start the asynchronous get of the object.
     * @param objectId Object identifier for which to start retrieve operation.
     */
    protected void retrieveObject(String objectId){

    }

    /**
     * Get the current event name for which to listen in polling request.
     * @return null by default or event name like SceneCreatedEvent
     */
    protected String getEventName(){
        return null;
    }

    /**
     * Allow to subclass to extract the oid of the current polled object.
     * @param eventPoll Event object received by PollManager
     * @return oid of polled object.
     */
    protected String getObjectId(EventPoll eventPoll){
        return null;
    }

    /**
     * Get objectId from an object.
     * @param object Array element received from massive creation request
     * @return extracted object Id of the object.
     */
    protected String getIdFromObject(Object object){
        return null;
    }

    /**
     * Allow to subclasses to notify listener that a job is completed in the batch.
     * @param object Object for which to notify as success.
     */
    protected void notifyProgress(Object object){

    }

    /**
     * Notify Listener about operation failed.
     * @param error Epos Error that caused the operation to fail or with generic information
     */
    private void notifyFail(EPError error){
        // A failed request ends the operation at once, whatever objects are still unreported.
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
        listener.onOperationFail(this, error);
    }

    /**
     * Notify listener about operation success
     * @param objects List of objects Id. Object to notify as success.
     */
    protected void notifySuccess(List<String> objects){
        // Reports only when every object has been retrieved, for example 3 sent and 3 retrieved;
        // until then the listeners stay registered.
        if(objectsToHandle.size() == objectsSent.size()) {
            PollManager.getInstance().unregisterEventListener(this);
            EPRequestManager.getInstance().unregisterListener(this);
            listener.onOperationSuccess(this, objects);
        }
    }

    @Override
    public void onRequestStarted(int reqId, String reqName) {

    }

    @Override
    public void onRequestComplete(int reqId, byte[] data, String callerId, Map<String, String> headers) {
        // The creation response must give ids before polling starts; events that arrive earlier
        // find no matching id and are ignored.
        if(reqId == createObjectReqId){
            Object dataParsed = parseIDs(data);
            if(dataParsed == null){
                // An unparseable body is not fatal when ids are already known from addObjectId;
                // polling then starts with those ids.
                if(objectIds.size() > 0){
                    PollManager.getInstance().registerEventListener(this);
                }else {
                    notifyFail(new EPError("ERROR_UNKNOWN",
                            "Cannot get object id due to unknown error"));
                }
            }else if(dataParsed instanceof EPError){
                notifyFail((EPError) dataParsed);
            }else if(dataParsed instanceof List){
                List objectsList = (List) dataParsed;
                // Appended without removing duplicates, unlike addObjectId.
                objectIds.addAll(objectsList);
                PollManager.getInstance().registerEventListener(this);
            }else{
                notifyFail(new EPError("ERROR_UNKNOWN",
                        "Cannot get object id due to unknown error"));
            }
        }else if(getObjectReqId.contains(reqId)){
            Object dataParsed = parseObject(data);
            if(dataParsed == null){
                notifyFail(new EPError("ERROR_UNKNOWN",
                        "Could not get object created due to unknown error"));
            } else {
                if(dataParsed instanceof EPError){
                    notifyFail((EPError) dataParsed);
                }else{
                    String objectId = getIdFromObject(dataParsed);
                    // Counting each id once keeps a repeated retrieval from pushing objectsSent
                    // past objectsToHandle, which would make the equality check never pass.
                    if(!objectsSent.contains(objectId)){
                        objectsSent.add(objectId);
                    }
                    this.notifyProgress(dataParsed);
                    // Passes every created id, not only those retrieved so far; it takes effect
                    // only once all objects are accounted for.
                    this.notifySuccess(objectIds);
                }
            }
        }
    }

    @Override
    public void onRequestError(int reqId, EPRequest.Error error, int internalErrorCode, String reqName, byte[] data, Map<String, String> headers) {
        if(reqId == createObjectReqId){
            // The error body may still describe the failure; when it does not parse to an EPError,
            // a generic error with the internal code is used instead.
            Object dataParsed = parseIDs(data);
            if(dataParsed instanceof EPError){
                notifyFail((EPError) dataParsed);
            }else {
                notifyFail(new EPError("ERROR_REQUEST_FAILED",
                        "Create object request failed due to known error with internal code " + internalErrorCode + "(" + error + ")"));
            }
        }else if(getObjectReqId.contains(reqId)){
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

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        // Throws a NullPointerException on a null event name; while getEventName returns null no
        // event ever matches.
        if(eventPoll.getEventName().equalsIgnoreCase(getEventName())){
            String oid = getObjectId(eventPoll);
            if(containsObjectId(oid)){
                retrieveObject(oid);
            }
        }
    }
}
