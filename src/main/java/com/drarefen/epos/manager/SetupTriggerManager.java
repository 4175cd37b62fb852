/*
 * Keeps in-memory caches of four kinds of setup trigger (if-then, discrete, delayed-command
 * scheduling and generic-command scheduling), each held as a list plus a map for lookup by oid,
 * trigger id or device URL. Create, update, delete and test calls go to EPSetupTriggersRequest,
 * either directly, returning its request id, or wrapped in an async operation queued through
 * addOperation. After initialize has registered it, setup and sensor trigger poll events start a
 * full getSetupTriggers fetch whose request id is stored. onRequestComplete matches the response
 * to that id, hands it to InitParserManager.processSetupTrigger, and on success sends the created,
 * updated or deleted notification to the registered listeners.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.GenericCommandSchedulingTrigger;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.asyncOperation.EPAsyncDiscreteTriggerCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncDiscreteTriggerUpdateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncIfThenTriggerCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncIfThenTriggerDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncIfThenTriggerUpdateOperation;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.IEPOSRequestStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * getInstance hands out one shared instance, but the constructor is public, so any other instance
 * built directly has its own caches, listener set and pending request ids.
 */
public class SetupTriggerManager extends EPAsyncManager implements EPOSManager,
        EventListener, IEPOSRequestStateChangeListener,
        EPRequestManager.EPRequestManagerListener {
    /**
     * The listener is both key and value, so the map works as a set: registering an equal listener
     * twice keeps one entry, and that listener gets one callback per event.
     */
    public void registerListener(SetupTriggerListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(SetupTriggerListener listener) {
        mListeners.remove(listener);
    }

    // IF THEN TRIGGER

    public void notifyListeners() {
        // The loop runs over a copy of the keys, so a listener that registers or unregisters
        // inside its callback does not change the loop underway. Iterating the HashMap's own key
        // set would throw ConcurrentModificationException in that case. The call order follows
        // HashMap iteration and is unspecified.
        List<SetupTriggerListener> collection = new ArrayList<>(
                mListeners.keySet());
        Iterator<SetupTriggerListener> it = collection.iterator();
        while (it.hasNext()) {
            SetupTriggerListener listener = it.next();
            listener.onSetupTriggerEvent();
        }
    }

    /**
     * Each listener gets the specific callback first and then the generic onSetupTriggerEvent. The
     * updated and deleted variants below follow the same two-call pattern.
     */
    public void notifyCreatedListeners() {
        List<SetupTriggerListener> collection = new ArrayList<>(
                mListeners.keySet());
        Iterator<SetupTriggerListener> it = collection.iterator();
        while (it.hasNext()) {
            SetupTriggerListener listener = it.next();
            listener.onSetupTriggerCreatedEvent();
            listener.onSetupTriggerEvent();
        }
    }

    public void notifyUpdatedListeners() {
        List<SetupTriggerListener> collection = new ArrayList<>(
                mListeners.keySet());
        Iterator<SetupTriggerListener> it = collection.iterator();
        while (it.hasNext()) {
            SetupTriggerListener listener = it.next();
            listener.onSetupTriggerUpdatedEvent();
            listener.onSetupTriggerEvent();
        }
    }

    public void notifyDeletedListeners() {
        List<SetupTriggerListener> collection = new ArrayList<>(
                mListeners.keySet());
        Iterator<SetupTriggerListener> it = collection.iterator();
        while (it.hasNext()) {
            SetupTriggerListener listener = it.next();
            listener.onSetupTriggerDeletedEvent();
            listener.onSetupTriggerEvent();
        }
    }

    /**
     * An equal trigger is removed and the new one appended, so it moves to the end of the list.
     * Both maps overwrite any older entry under the same oid or trigger id. A null argument
     * returns early, but only after the list has been created if it was missing.
     */
    public void addIfThenTriggerToManager(SetupTrigger ifThenTrigger) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (ifThenTrigger == null) {
            return;
        }
        // Do not add duplicate
        if (mList.contains(ifThenTrigger)) {
            mList.remove(ifThenTrigger);
        }
        mList.add(ifThenTrigger);
        // Neither map is checked for null here; both rely on the constructor or setIfThenTriggers
        // having created them.
        mSetUpTriggersOId.put(ifThenTrigger.getOid(),
                ifThenTrigger);
        mSetUpTriggersId.put(ifThenTrigger.getTriggerId(),
                ifThenTrigger);
    }

    // DISCRETE TRIGGER

    public void addDiscreteTrigger(DiscreteTrigger discreteTrigger) {
        // Discrete triggers are indexed only by device URL. A second, non-equal trigger for the
        // same URL is appended to the list but replaces the first one in the map.
        if (mDiscreteList == null) {
            mDiscreteList = new ArrayList<>();
        }
        if (mDiscreteTriggersId == null) {
            mDiscreteTriggersId = new HashMap<>();
        }
        if (discreteTrigger == null) {
            return;
        }
        // Do not add duplicate
        if (mDiscreteList.contains(discreteTrigger)) {
            mDiscreteList.remove(discreteTrigger);
        }
        mDiscreteList.add(discreteTrigger);
        mDiscreteTriggersId.put(discreteTrigger.getDeviceUrl(),
                discreteTrigger);
    }

    /**
     * Entries are matched by getId, not by equals. The trigger argument and the id of every stored
     * entry must be non-null. The matching entry is removed from both the list and the URL map.
     */
    public void removeDiscreteTrigger(DiscreteTrigger trigger) {
        for (int i = 0; i < mDiscreteList.size(); i++) {
            if (mDiscreteList.get(i).getId()
                    .equals(trigger.getId())) {
                mDiscreteList.remove(i);
                mDiscreteTriggersId.remove(trigger
                        .getDeviceUrl());
            }
        }
    }

    // DELAY SCHEDULING
    public void addDelaySchedulingTrigger(
            DelayedCommandsSchedulingTrigger delaySchedulingTrigger) {
        // Unlike the discrete map, the URL map here holds a list per device URL, so several
        // delayed-command triggers can share one device.
        if (mDelayedCommandList == null) {
            mDelayedCommandList = new ArrayList<>();
        }
        if (mDelayedCommandSchedulingTriggersId == null) {
            mDelayedCommandSchedulingTriggersId = new HashMap<>();
        }
        if (delaySchedulingTrigger == null) {
            return;
        }
        // Do not add duplicate
        if (mDelayedCommandList.contains(delaySchedulingTrigger)) {
            // The earlier entry is replaced only when it is equal and its oid also matches,
            // ignoring case. For example, an entry with oid "abc" is removed when an equal trigger
            // with oid "ABC" arrives, but an equal entry with a different oid stays and the new
            // trigger is added beside it.
            int index = mDelayedCommandList.indexOf(delaySchedulingTrigger);
            if (mDelayedCommandList.get(index).getOid()
                    .equalsIgnoreCase(delaySchedulingTrigger.getOid())) {
                mDelayedCommandList.remove(delaySchedulingTrigger);
            }
        }
        mDelayedCommandList.add(delaySchedulingTrigger);
        List<DelayedCommandsSchedulingTrigger> innerList = new ArrayList<>();
        // The per-URL list is reused when present; an equal trigger already in it is replaced
        // rather than appended a second time.
        if (mDelayedCommandSchedulingTriggersId.get(delaySchedulingTrigger
                .getDeviceUrl()) != null) {
            innerList = mDelayedCommandSchedulingTriggersId
                    .get(delaySchedulingTrigger.getDeviceUrl());
        }
        innerList.remove(delaySchedulingTrigger);
        innerList.add(delaySchedulingTrigger);
        // This put is what stores a freshly created inner list. When the URL already had a list,
        // the put only writes back the same reference.
        mDelayedCommandSchedulingTriggersId.put(
                delaySchedulingTrigger.getDeviceUrl(), innerList);
    }

    // GETTERS

    public SetupTrigger getIfThenTriggerByOid(String oid) {
        // HashMap accepts a null key, so this guard ensures a null oid never matches a trigger
        // that was stored under a null oid. The getters below guard their keys the same way.
        if (oid == null) {
            return null;
        }
        return mSetUpTriggersOId.get(oid);
    }

    public SetupTrigger getIfThenTriggerByTriggerId(
            String triggerId) {
        if (triggerId == null) {
            return null;
        }
        return mSetUpTriggersId.get(triggerId);
    }

    public DiscreteTrigger getDiscreteTriggerByUrl(
            String urlDevice) {
        if (urlDevice == null) {
            return null;
        }
        return mDiscreteTriggersId.get(urlDevice);
    }

    /**
     * Returns the live per-URL list held in the map, not a copy, or null when the URL has no
     * delayed-command triggers.
     */
    public List<DelayedCommandsSchedulingTrigger> getDelayedCommandsSchedulingTriggerByUrl(
            String urlDevice) {
        if (urlDevice == null) {
            return null;
        }
        return mDelayedCommandSchedulingTriggersId.get(urlDevice);
    }

    public GenericCommandSchedulingTrigger getGenericCommandSchedulingTriggerByUrl(
            String urlDevice) {
        if (urlDevice == null) {
            return null;
        }
        return mGenericCommandSchedulingTriggersId.get(urlDevice);
    }

    /**
     * These getters return the internal lists themselves, so callers that modify a returned list
     * change the manager's state directly. The set* methods can later swap in a different list
     * object.
     */
    public List<SetupTrigger> getAllIfThenTriggers() {
        return mList;
    }

    public List<DiscreteTrigger> getAllDiscreteTriggers() {
        return mDiscreteList;
    }

    public List<DelayedCommandsSchedulingTrigger> getAllDelayedCommandsSchedulingTriggers() {
        return mDelayedCommandList;
    }

    public List<GenericCommandSchedulingTrigger> getAllGenericCommandSchedulingTriggers() {
        return mGenericCommandList;
    }

    /**
     * Builds a new list on each call. getMode must be non-null for every cached trigger.
     */
    public List<SetupTrigger> getAllActiveIfThenTriggers() {
        List<SetupTrigger> activeSetupTriggers = new ArrayList<>();
        for (SetupTrigger setupTrigger : mList) {
            if (setupTrigger.getMode().equals(SetupTrigger.TriggerMode.active)) {
                activeSetupTriggers.add(setupTrigger);
            }
        }
        return activeSetupTriggers;
    }

    // SETTERS

    public void setIfThenTriggerActivationMode(SetupTrigger ifThenTrigger, SetupTrigger.TriggerMode triggerMode) {
        // Only the active and inactive modes send a request. Active sends the value from
        // getActiveModeFromTrigger as a string, inactive sends "2", and any other mode returns
        // without a call. The request id returned by updateSetupTriggerMode is not kept, so this
        // class does not track the request's completion.
        if (ifThenTrigger == null) {
            return;
        }
        String triggerModeAsString = "";
        switch (triggerMode) {
            case active:
                triggerModeAsString = getActiveModeFromTrigger(ifThenTrigger) + "";
                break;
            case inactive:
                triggerModeAsString = "2";
                break;
            default:
                return; // No action if trigger mode is not defined
        }
        EPSetupTriggersRequest.updateSetupTriggerMode(
                "ifThenSetupTrigger", ifThenTrigger.getOid(),
                triggerModeAsString);
    }

    /**
     * Returns the same constant whatever trigger is passed.
     */
    private int getActiveModeFromTrigger(SetupTrigger ifThenTrigger) {
        return 3;
    }

    /**
     * The caller's list becomes the backing list itself, without a copy, so later changes the
     * caller makes to it show up here. The old list is emptied before the swap.
     */
    public void setIfThenTriggers(List<SetupTrigger> triggers) {
        mList.clear();
        if (triggers == null) {
            return;
        }
        mList = triggers;

        if (mSetUpTriggersOId == null) {
            mSetUpTriggersOId = new HashMap<>();
        }
        if (mSetUpTriggersId == null) {
            mSetUpTriggersId = new HashMap<>();
        }
        mSetUpTriggersOId.clear();
        mSetUpTriggersId.clear();

        // Both maps are rebuilt from scratch. When two triggers share an oid or a trigger id, the
        // later one in the list wins that map slot.
        for (SetupTrigger trigger : mList) {
            mSetUpTriggersOId.put(trigger.getOid(),
                    trigger);
            mSetUpTriggersId.put(trigger.getTriggerId(),
                    trigger);
        }

    }

    /**
     * Follows the same pattern as setIfThenTriggers: it adopts the caller's list, then rebuilds
     * the URL map, where the last trigger per device URL wins.
     */
    public void setDiscreteTriggers(
            List<DiscreteTrigger> discreteTriggers) {
        mDiscreteList.clear();
        if (discreteTriggers == null) {
            return;
        }
        mDiscreteList = discreteTriggers;
        if (mDiscreteTriggersId == null) {
            mDiscreteTriggersId = new HashMap<>();
        }
        mDiscreteTriggersId.clear();
        for (DiscreteTrigger trigger : mDiscreteList) {
            mDiscreteTriggersId.put(trigger.getDeviceUrl(),
                    trigger);

        }
    }

    /**
     * Unlike the other setters, this one keeps its own list and feeds each trigger through
     * addDelaySchedulingTrigger. That applies the duplicate rule and the per-URL grouping, and
     * null elements are skipped.
     */
    public void setDelayedCommandsSchedulingTriggers(
            List<DelayedCommandsSchedulingTrigger> schedulingTriggers) {
        mDelayedCommandList.clear();
        mDelayedCommandSchedulingTriggersId.clear();
        if (schedulingTriggers == null) {
            return;
        }

        for (DelayedCommandsSchedulingTrigger trigger : schedulingTriggers) {
            addDelaySchedulingTrigger(trigger);

        }
    }

    /**
     * Follows the same pattern as setDiscreteTriggers: it adopts the caller's list and keys the
     * map by device URL, with the last trigger per URL winning.
     */
    public void setGenericCommandsSchedulingTriggers(
            List<GenericCommandSchedulingTrigger> genericCommandTriggers) {
        mGenericCommandList.clear();
        if (genericCommandTriggers == null) {
            return;
        }
        mGenericCommandList = genericCommandTriggers;

        if (mGenericCommandSchedulingTriggersId == null) {
            mGenericCommandSchedulingTriggersId = new HashMap<>();
        }
        mGenericCommandSchedulingTriggersId.clear();
        for (GenericCommandSchedulingTrigger trigger : mGenericCommandList) {
            mGenericCommandSchedulingTriggersId.put(trigger.getDeviceUrl(),
                    trigger);
        }
    }

    // PUBLIC METHODS

    public int createSetupTrigger(SetupTrigger ifThenTrigger) {
        // The overloads that return an int send the request at once and return its request id. The
        // overloads that take a SingleAsyncOperationRunnable wrap the work in an operation
        // instead.
        return EPSetupTriggersRequest.createSetupTrigger(ifThenTrigger);
    }

    /**
     * The operation id is a random UUID with its hyphens stripped, giving 32 hexadecimal
     * characters. The operation is built with this manager and queued through addOperation
     * together with the listener.
     */
    public void createSetupTrigger(SetupTrigger ifThenTrigger, SingleAsyncOperationRunnable listener) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncIfThenTriggerCreateOperation operation = new EPAsyncIfThenTriggerCreateOperation(operationId, ifThenTrigger, this);
        addOperation(operation, listener);
    }

    public int updateSetupTrigger(SetupTrigger ifThenTrigger) {
        return EPSetupTriggersRequest.updateSetupTrigger(ifThenTrigger);
    }

    /**
     * The flag is set on the operation before it is queued. The two-argument overload leaves
     * useObjectString at whatever value the operation starts with.
     */
    public void updateSetupTrigger(SetupTrigger ifThenTrigger, boolean updateObjectStringOnly, SingleAsyncOperationRunnable listener) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncIfThenTriggerUpdateOperation operation = new EPAsyncIfThenTriggerUpdateOperation(operationId, ifThenTrigger, this);
        operation.useObjectString = updateObjectStringOnly;
        addOperation(operation, listener);
    }

    public void updateSetupTrigger(SetupTrigger ifThenTrigger, SingleAsyncOperationRunnable listener) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncIfThenTriggerUpdateOperation operation = new EPAsyncIfThenTriggerUpdateOperation(operationId, ifThenTrigger, this);
        addOperation(operation, listener);
    }

    /**
     * Discrete and scheduling triggers use the same generic createSetupTrigger and
     * updateSetupTrigger calls as if-then triggers; only the argument type differs.
     */
    public int createDiscreteTrigger(DiscreteTrigger discreteTrigger) {
        return EPSetupTriggersRequest.createSetupTrigger(discreteTrigger);
    }

    public void createDiscreteTrigger(DiscreteTrigger discreteTrigger, SingleAsyncOperationRunnable listener) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncDiscreteTriggerCreateOperation operation = new EPAsyncDiscreteTriggerCreateOperation(operationId, discreteTrigger, this);
        addOperation(operation, listener);
    }

    public int updateDiscreteTrigger(DiscreteTrigger discreteTrigger) {
        return EPSetupTriggersRequest.updateSetupTrigger(discreteTrigger);
    }

    public void updateDiscreteTrigger(DiscreteTrigger discreteTrigger, SingleAsyncOperationRunnable listener) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncDiscreteTriggerUpdateOperation operation = new EPAsyncDiscreteTriggerUpdateOperation(operationId, discreteTrigger, this);
        addOperation(operation, listener);
    }

    public int createDelayedCommandsSchedulingTrigger(DelayedCommandsSchedulingTrigger delayTrigger) {
        return EPSetupTriggersRequest.createSetupTrigger(delayTrigger);
    }

    public int updateDelayedCommandsSchedulingTrigger(DelayedCommandsSchedulingTrigger delayTrigger) {
        return EPSetupTriggersRequest.updateSetupTrigger(delayTrigger);
    }

    public int createGenericCommandsSchedulingTrigger(GenericCommandSchedulingTrigger genericTrigger) {
        return EPSetupTriggersRequest.createSetupTrigger(genericTrigger);
    }

    public int updateGenericCommandsSchedulingTrigger(GenericCommandSchedulingTrigger genericTrigger) {
        return EPSetupTriggersRequest.updateSetupTrigger(genericTrigger);
    }

    /**
     * Sends the fixed type "ifThenSetupTrigger" with the trigger's oid, and returns the request
     * id.
     */
    public int deleteSetupTrigger(SetupTrigger trigger) {
        return EPSetupTriggersRequest.deleteSetupTrigger(
                "ifThenSetupTrigger", trigger.getOid());
    }

    public void deleteSetupTrigger(SetupTrigger trigger, SingleAsyncOperationRunnable listener) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncIfThenTriggerDeleteOperation operation = new EPAsyncIfThenTriggerDeleteOperation(operationId, trigger.getOid(), this);
        addOperation(operation, listener);
    }

    /**
     * Returns -1 and sends no request when the oid is null. The caller supplies the trigger type
     * string.
     */
    public int deleteDelayedCommandsSchedulingTrigger(
            DelayedCommandsSchedulingTrigger delayTrigger, String triggerType) {
        int deleteReq = -1;
        if (delayTrigger.getOid() != null) {
            deleteReq = EPSetupTriggersRequest.deleteSetupTrigger(
                    triggerType, delayTrigger.getOid());
        }
        return deleteReq;
    }

    /**
     * Works the same way as the delayed-command delete, with the fixed type "discreteTrigger".
     */
    public int deleteDiscreteTrigger(DiscreteTrigger discreteTrigger) {
        int deleteReq = -1;
        if (discreteTrigger.getOid() != null) {
            deleteReq = EPSetupTriggersRequest.deleteSetupTrigger(
                    "discreteTrigger", discreteTrigger.getOid());
        }
        return deleteReq;
    }

    /**
     * The cancellation goes through the scheduled-action-group request, not the setup-trigger
     * request, and its result is not returned.
     */
    public void cancelDelayedTrigger(String oid) {
        EPScheduledActionGroupRequest.deleteDelayedScheduledActionGroup(oid);
    }

    /**
     * clear all references of this manager, listeners and events
     */
    @Override
    public void clear() {
        // Resets the listener set, the if-then list and its two maps, then the pending ids. The
        // discrete, delayed-command and generic-command collections and the PollManager
        // registration are left as they are.
        mListeners.clear();
        mList.clear();
        mSetUpTriggersOId.clear();
        mSetUpTriggersId.clear();
        // This puts the request ids back to -1, the value the constructor and onRequestComplete
        // use when no fetch of that kind is pending.
        mReqSetUpCreatedId = -1;
        mReqSetUpUpdatedId = -1;
        mReqSetUpDeletedId = -1;
        EPRequestManager.getInstance().unregisterListener(this);
    }

    /**
     * initialize this manager
     */
    @Override
    public void initialize() {
        // Events and request callbacks reach this manager only after this call; the constructor
        // registers nothing.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    /**
     * add or update the "SetUpTrigger" in the manager
     */
    public void addOrUpdateIfThenTrigger(SetupTrigger trigger) {
        // Matches by oid. The update path sends the updated notification and the create path
        // sends the created one.
        SetupTrigger localTrigger = getIfThenTriggerByOid(trigger.getOid());
        // The trigger counts as an update only when one with the same oid is already cached, and
        // that decides which notification is sent.
        boolean isUpdated = false;
        if (localTrigger != null) {
            mList.remove(localTrigger);
            isUpdated = true;
        }
        mSetUpTriggersOId.put(trigger.getOid(), trigger);
        mSetUpTriggersId.put(trigger.getTriggerId(), trigger);
        // An updated trigger is appended, so it moves to the end of the list.
        mList.add(trigger);
        if (isUpdated) {
            notifyUpdatedListeners();
        } else {
            notifyCreatedListeners();
        }
    }

    /**
     * Matches by device URL, so a different trigger for the same URL counts as an update and
     * replaces the cached one. The same created and updated notifications as for if-then triggers
     * are sent, so listeners cannot tell which kind changed.
     */
    public void addOrUpdateGenericTrigger(GenericCommandSchedulingTrigger trigger) {
        GenericCommandSchedulingTrigger localTrigger = getGenericCommandSchedulingTriggerByUrl(trigger.getDeviceUrl());
        boolean isUpdated = false;
        if (localTrigger != null) {
            mGenericCommandList.remove(localTrigger);
            isUpdated = true;
        }
        mGenericCommandSchedulingTriggersId.put(trigger.getDeviceUrl(), trigger);
        mGenericCommandList.add(trigger);
        if (isUpdated) {
            notifyUpdatedListeners();
        } else {
            notifyCreatedListeners();
        }
    }

    /**
     * delete the SetupTrigger from the manager
     */
    public void localDeleteSetupTrigger(String oid) {
        // The oid must be cached: an unknown oid gives null here, and the next line then throws
        // NullPointerException.
        SetupTrigger toDelete = mSetUpTriggersOId.get(oid);
        String oidId = toDelete.getTriggerId();
        mList.remove(toDelete);
        mSetUpTriggersId.remove(oidId);
        mSetUpTriggersOId.remove(oid);
        notifyDeletedListeners();
    }

    /*
     * POSSIBLE NOTIFIED EVENTS
     */
    @Override
    public void onEventReceived(EventPoll event) {
        // Check if the trigger OID is handled by this manager
        if (canHandleObjectOID(event.getSensorTriggerOID())) {
            // The setup and sensor event variants share the three request slots, and each starts
            // the same full getSetupTriggers fetch. A second event of one kind before the first
            // response overwrites the stored id, so only the newest fetch of that kind is handled.
            // Events with other names are ignored.
            if ("SetupTriggerUpdatedEvent".equals(event.getEventName())) {
                mReqSetUpUpdatedId = EPSetupTriggersRequest.getSetupTriggers();
            } else if ("SetupTriggerCreatedEvent".equals(event.getEventName())) {
                mReqSetUpCreatedId = EPSetupTriggersRequest.getSetupTriggers();
            } else if ("SetupTriggerDeletedEvent".equals(event.getEventName())) {
                mReqSetUpDeletedId = EPSetupTriggersRequest.getSetupTriggers();
            } else if ("SensorTriggerCreatedEvent".equals(event
                    .getEventName())) {
                mReqSetUpCreatedId = EPSetupTriggersRequest.getSetupTriggers();
            } else if ("SensorTriggerUpdatedEvent".equals(event
                    .getEventName())) {
                mReqSetUpUpdatedId = EPSetupTriggersRequest.getSetupTriggers();
            } else if ("SensorTriggerDeletedEvent".equals(event
                    .getEventName())) {
                mReqSetUpDeletedId = EPSetupTriggersRequest.getSetupTriggers();
            }
        }
    }

    /**
     * Fetch errors are ignored, so the pending id keeps its value.
     */
    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String objectId) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] responseData, String url,
                                  Map<String, String> requestParams) {
        // The response is matched against the three pending ids, and the slot is reset before
        // parsing. For example, SensorTriggerCreatedEvent stores request id 42 in the created
        // slot; when the response for 42 arrives, the slot goes back to -1, the payload is parsed,
        // and notifyCreatedListeners runs only if parsing reports success.
        if (requestId == mReqSetUpCreatedId) {
            this.mReqSetUpCreatedId = -1;
            boolean success = InitParserManager.getInstance()
                    .processSetupTrigger(responseData, requestParams);
            if (success) {
                notifyCreatedListeners();
            }
        } else if (requestId == mReqSetUpUpdatedId) {
            this.mReqSetUpUpdatedId = -1;
            boolean success = InitParserManager.getInstance()
                    .processSetupTrigger(responseData, requestParams);
            if (success) {
                notifyUpdatedListeners();
            }
        } else if (requestId == mReqSetUpDeletedId) {
            this.mReqSetUpDeletedId = -1;
            boolean success = InitParserManager.getInstance()
                    .processSetupTrigger(responseData, requestParams);
            if (success) {
                notifyDeletedListeners();
            }
        }
    }

    /**
     * Request errors are ignored, so a failed fetch leaves its id in the slot until a later event
     * replaces it.
     */
    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int httpStatus,
                               String httpMessage, byte[] responseData, Map<String, String> requestParams) {
    }

    @Override
    public void onRequestStarted(int requestId, String url) {
    }

    /**
     * The two strings are passed to the request unchanged.
     */
    public int testDiscreteTrigger(String value1, String value2) {
        return EPSetupTriggersRequest.testDiscreteTrigger(value1, value2);
    }

    /**
     * An oid that is not cached passes null to testSetupTrigger.
     */
    public int testIfThenTrigger(String triggerOid) {
        SetupTrigger trigger = getIfThenTriggerByOid(triggerOid);
        return EPSetupTriggersRequest.testSetupTrigger(trigger);
    }

    /**
     * FIELDS
     */

    private Map<SetupTriggerListener, SetupTriggerListener> mListeners;
    /**
     * If-then triggers in insertion order. These are the same objects the two maps below index by
     * oid and by trigger id.
     */
    private List<SetupTrigger> mList;
    private Map<String, SetupTrigger> mSetUpTriggersOId;
    private Map<String, SetupTrigger> mSetUpTriggersId;

    /**
     * Ids of the outstanding getSetupTriggers fetches, one per notification kind, or -1 when none
     * is pending.
     */
    private int mReqSetUpCreatedId;
    private int mReqSetUpUpdatedId;
    private int mReqSetUpDeletedId;

    private List<DiscreteTrigger> mDiscreteList;
    /**
     * One discrete trigger per device URL; the later one wins.
     */
    private Map<String, DiscreteTrigger> mDiscreteTriggersId;

    private List<DelayedCommandsSchedulingTrigger> mDelayedCommandList;
    /**
     * Device URL to every delayed-command trigger for that device, kept in step with
     * mDelayedCommandList by addDelaySchedulingTrigger.
     */
    private Map<String, List<DelayedCommandsSchedulingTrigger>> mDelayedCommandSchedulingTriggersId;

    private List<GenericCommandSchedulingTrigger> mGenericCommandList;
    /**
     * One generic-command trigger per device URL.
     */
    private Map<String, GenericCommandSchedulingTrigger> mGenericCommandSchedulingTriggersId;

    /**
     * CONSTRUCTOR & SINGLETON
     */

    public static final String TAG = SetupTriggerManager.class.getName();
    /**
     * Created lazily by getInstance.
     */
    private static SetupTriggerManager sInstance = null;

    /**
     * Creates every collection so that none is null before the first add or set.
     */
    public SetupTriggerManager() {
        mListeners = new HashMap<>();
        mList = new ArrayList<>();
        mSetUpTriggersOId = new HashMap<>();
        mSetUpTriggersId = new HashMap<>();
        mReqSetUpCreatedId = -1;
        mReqSetUpUpdatedId = -1;
        mReqSetUpDeletedId = -1;
        mDiscreteList = new ArrayList<>();
        mDiscreteTriggersId = new HashMap<>();
        mDelayedCommandList = new ArrayList<>();
        mDelayedCommandSchedulingTriggersId = new HashMap<>();
        mGenericCommandList = new ArrayList<>();
        mGenericCommandSchedulingTriggersId = new HashMap<>();
    }

    /**
     * The second null check inside the class lock stops two threads that race on the first call
     * from each constructing an instance.
     */
    public static SetupTriggerManager getInstance() {
        if (sInstance == null) {
            synchronized (SetupTriggerManager.class) {
                if (sInstance == null) {
                    sInstance = new SetupTriggerManager();
                }
            }
        }
        return sInstance;
    }

}
