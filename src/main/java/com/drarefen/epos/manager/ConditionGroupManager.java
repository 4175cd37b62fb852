/*
 * Keeps the client's list of condition groups and relays create, update, delete and evaluation
 * results to registered listeners. A poll event naming a created, updated or deleted group starts
 * a fetch of all condition groups. The fetch's request id is stored with the group oid in the map
 * for that kind of change. When EPRequestManager reports completion, onRequestComplete finds the
 * id, hands the response to InitParserManager.processConditionGroups and, on success, notifies
 * listeners with the oid. Evaluations follow the same pattern through mEvaluateReqId, except the
 * response is parsed here into mEvaluationStatus.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.listeners.ConditionGroupListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.models.ConditionGroup;
import com.drarefen.epos.models.ConditionGroupEvaluationStatus;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONConditionGroupEvaluationParser;
import com.drarefen.epos.provider.conditionGroup.EPConditionGroupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConditionGroupManager implements EPOSManager, EventListener,EPRequestManager.EPRequestManagerListener {

    public static String TAG = ConditionGroupManager.class.getSimpleName();
    private static ConditionGroupManager sInstance = null;
    private int mReqCreateConditionGroupId;
    private int mReqUpdateConditionGroupId;
    private int mReqDeleteConditionGroupId;
    /**
     * Pending evaluation request ids mapped to the oid of the condition group being evaluated.
     */
    private HashMap<Integer, String> mEvaluateReqId;

    /**
     * Pending fetch request ids started by onEventReceived, each holding the oid from its event;
     * an entry is removed once its completion is handled.
     */
    private Map<Integer, String> mCreateRequest;
    private Map<Integer, String> mUpdateRequest;
    private Map<Integer, String> mDeleteRequest;

    /**
     * Index by getOid, kept in step with mConditionGroups by addCondition and setConditions.
     */
    private Map<String, ConditionGroup> mConditionGroupsByOids;
    private List<ConditionGroup> mConditionGroups;
    /**
     * Last parsed evaluation result, shared with notifyEvaluationsListeners; null until an
     * evaluation response is parsed.
     */
    private ConditionGroupEvaluationStatus mEvaluationStatus;
    private Map<ConditionGroupListener, ConditionGroupListener> mListeners;


    public ConditionGroupManager() {
        mReqCreateConditionGroupId = -1;
        mReqUpdateConditionGroupId = -1;
        mReqDeleteConditionGroupId = -1;
        mConditionGroupsByOids = new HashMap<String, ConditionGroup>();
        mReqUpdateConditionGroupId = -1;
        mConditionGroups = new ArrayList<ConditionGroup>();
        mEvaluateReqId = new HashMap<Integer, String>();
        mCreateRequest = new HashMap<Integer, String>();
        mUpdateRequest = new HashMap<Integer, String>();
        mDeleteRequest = new HashMap<Integer, String>();
        mListeners = new HashMap<ConditionGroupListener, ConditionGroupListener>();
        mEvaluationStatus = null;


        // Calling initialize here subscribes the instance to requests and poll events as soon as
        // it is constructed.
        initialize();

    }

    public static ConditionGroupManager getInstance() {
        if (sInstance == null) {
			//Double lock for thread safety.
            synchronized (ConditionGroupManager.class) {
                if (sInstance == null) {
                    sInstance = new ConditionGroupManager();
                }
            }
        }
        return sInstance;
    }



    public void setConditions(List<ConditionGroup> conditionGroupsList){
        mConditionGroups.clear();
        // Both stores are cleared before the null check, so passing null empties them.
        mConditionGroupsByOids.clear();

        if(conditionGroupsList == null)
            return;

        for (ConditionGroup condition : conditionGroupsList) {
            addCondition(condition);
        }
    }

    public void addCondition(ConditionGroup conditionToAdd){
        if(conditionToAdd == null)
            return;

        // An equal entry is removed first, so the group appears once and moves to the end of the
        // list. The oid map keeps the last group added for each oid.
        if(mConditionGroups.contains(conditionToAdd)){
            mConditionGroups.remove(conditionToAdd);

        }

        mConditionGroups.add(conditionToAdd);
        mConditionGroupsByOids.put(conditionToAdd.getOid(), conditionToAdd);

    }
    public List<ConditionGroup> getConditions(){
        // The internal list itself is returned, so changes made by callers alter this manager's
        // state.
        return mConditionGroups;
    }

    public ConditionGroup getConditionByOid(String oid){
        // A null or empty oid returns null without a map lookup.
        if(TextUtils.isEmpty(oid)){
            return null;
        }
        return mConditionGroupsByOids.get(oid);
    }

    private boolean parseEvaluationStatus(byte[] response){
        ByteArrayInputStream inputStream = new ByteArrayInputStream(response);
        JSONConditionGroupEvaluationParser parser = new JSONConditionGroupEvaluationParser();
        // On a successful parse the status is stored even if the parser reports an error; the
        // return value then says whether there was no error.
        if(parser.parse(inputStream)) {
            mEvaluationStatus = parser.getEvaluationStatus();
            return !parser.hasError();
        }
        return true;
    }

    public int createConditionGroup(ConditionGroup iConditionGroup){
        // Returns the request id. It is not recorded here, so its completion matches none of the
        // maps in onRequestComplete and this manager ignores it.
        return EPConditionGroupRequest.createConditionGroup(iConditionGroup);
    }

    public int updateConditionGroup(ConditionGroup iConditionGroup){
        return EPConditionGroupRequest.updateConditionGroup(iConditionGroup);
    }

    public int deleteConditionGroup(String iConiditionGroupOID){
        return EPConditionGroupRequest.deleteConditionGroup(iConiditionGroupOID);
    }

    public void evaluateConditionGroup(String oid){
        int reqId = EPConditionGroupRequest.evaluateConditionGroup(oid);
        // Recording the oid lets onRequestComplete pass it to listeners together with the parsed
        // status.
        mEvaluateReqId.put(reqId, oid);
    }

    private int startGetConditionGroups() {
        return EPConditionGroupRequest.getConditionGroups();
    }

    public void registerListener(ConditionGroupListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(ConditionGroupListener listener) {
        mListeners.remove(listener);
    }

    public void notifyEvaluationsListeners(ConditionGroupEvaluationStatus iEvaluationStatus, String oid) {
		Set<ConditionGroupListener> set = mListeners.keySet();
		Iterator<ConditionGroupListener> listenerIterator = set.iterator();
		while (listenerIterator.hasNext()) {
			ConditionGroupListener listener = listenerIterator.next();
            // A null status reaches no listener.
            if(iEvaluationStatus != null) {
                listener.onConditionGroupEvaluatedEvent(iEvaluationStatus, oid);
            }else{
                mEvaluationStatus = null;
            }
		}
	}

    public void notifyConditionGroupCreatedEvent(String oid) {
        Set<ConditionGroupListener> set = mListeners.keySet();
        Iterator<ConditionGroupListener> listenerIterator = set.iterator();
        while (listenerIterator.hasNext()) {
            ConditionGroupListener listener = listenerIterator.next();
            listener.onConditionGroupCreatedEvent(oid);
        }
    }

    public void notifyConditionGroupUpdatedEvent(String oid) {
        Set<ConditionGroupListener> set = mListeners.keySet();
        Iterator<ConditionGroupListener> listenerIterator = set.iterator();
        while (listenerIterator.hasNext()) {
            ConditionGroupListener listener = listenerIterator.next();
            listener.onConditionGroupUpdatedEvent(oid);
        }
    }

    public void notifyConditionGroupDeletedEvent(String oid) {
        Set<ConditionGroupListener> set = mListeners.keySet();
        Iterator<ConditionGroupListener> listenerIterator = set.iterator();
        while (listenerIterator.hasNext()) {
            ConditionGroupListener listener = listenerIterator.next();
            listener.onConditionGroupDeletedEvent(oid);
        }
    }

    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);
    }

    @Override
    public void clear() {
        // Unsubscribing undoes the constructor's initialize call; registered
        // ConditionGroupListeners are kept.
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
        mReqCreateConditionGroupId = -1;
        mReqUpdateConditionGroupId = -1;
        mReqDeleteConditionGroupId = -1;
        mConditionGroups.clear();
        mConditionGroupsByOids.clear();
        mEvaluateReqId.clear();
        mCreateRequest.clear();
        mUpdateRequest.clear();
        mDeleteRequest.clear();
    }

    @Override
    public void onRequestStarted(int requestId, String requestName) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String requestName, Map<String, String> header) {
        // The create, update and delete maps are searched in that order, and the first match
        // handles the request; removing through the iterator avoids
        // ConcurrentModificationException. Example: a ConditionGroupDeletedEvent for oid X starts
        // fetch 7, so mDeleteRequest holds 7 to X. When 7 completes, the groups are parsed,
        // deletion of X is notified if parsing succeeded, and the entry is dropped.
        Iterator<Map.Entry<Integer, String>> it = mCreateRequest.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            if(requestId == entry.getKey()){
                if(InitParserManager.getInstance().processConditionGroups(response, header)){
                    notifyConditionGroupCreatedEvent(entry.getValue());
                }
                it.remove();
                return;
            }
        }

        it = mUpdateRequest.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            if(requestId == entry.getKey()){
                if(InitParserManager.getInstance().processConditionGroups(response, header)){
                    notifyConditionGroupUpdatedEvent(entry.getValue());
                }
                it.remove();
                return;
            }
        }

        it = mDeleteRequest.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            if(requestId == entry.getKey()){
                if(InitParserManager.getInstance().processConditionGroups(response, header)){
                    notifyConditionGroupDeletedEvent(entry.getValue());
                }
                it.remove();
                return;
            }
        }


        // Reached only when the id is in none of the three maps above.
        for (Integer id : mEvaluateReqId.keySet()) {
            if(requestId != id)
                continue;

            // Listeners are notified only when parseEvaluationStatus returns true.
            if(parseEvaluationStatus(response))
                notifyEvaluationsListeners(mEvaluationStatus, mEvaluateReqId.get(id));
            // The removal during the for-each is followed at once by break, so the loop never
            // advances over the changed key set.
            mEvaluateReqId.remove(id);
            break;
        }

    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int errorCode, String errorMessage, byte[] response, Map<String, String> header) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String errorMessage) {

    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Each change event starts a full fetch rather than applying the change directly. The
        // last-request-id field is overwritten, while the map keeps every pending request.
        if ("ConditionGroupCreatedEvent".equals(event.getEventName())) {
            mReqCreateConditionGroupId = startGetConditionGroups();
            mCreateRequest.put(mReqCreateConditionGroupId, event.getConditionGroupOID());
        }
        else if ("ConditionGroupDeletedEvent".equals(event.getEventName())) {
            mReqDeleteConditionGroupId = startGetConditionGroups();
            mDeleteRequest.put(mReqDeleteConditionGroupId, event.getConditionGroupOID());
        }
        else if ("ConditionGroupUpdatedEvent".equals(event.getEventName())) {
            mReqUpdateConditionGroupId = startGetConditionGroups();
            mUpdateRequest.put(mReqUpdateConditionGroupId, event.getConditionGroupOID());
        }
    }
}
