package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.asyncOperation.EPAsyncActionGroupCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncActionGroupDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncActionGroupUpdateOperation;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.requests.EPOSRequestManager;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton class to manage ActionGroups
 */
public class ActionGroupManager extends EPAsyncManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Keeps the action group list and the OID map in step, tracks running executions, and
     * refreshes groups when server events say they were created, updated or deleted.
     */
    private static final String TAG = ActionGroupManager.class.getSimpleName();
    private static ActionGroupManager sInstance;
    /**
     * Maps an execution id to its group OID so a stop event carrying only the execution id can
     * find the group.
     */
    private Map<String, String> mOIDByExecid = new HashMap<String, String>();
    /**
     * Used as a set of listeners: the value is always the key, so registering one listener twice
     * keeps a single entry.
     */
    private Map<ActionGroupManagerListener, ActionGroupManagerListener> mListeners = new HashMap<ActionGroupManagerListener, ActionGroupManagerListener>();
    private List<ActionGroup> mActionGroups;
    private Map<String, ActionGroup> mActionGroupsById;
    private int mRequestActionGroupId = -1;
    /**
     * Request ids of refetches started by create and update events, mapped to the OID named in the
     * event, so the completion can say which group changed.
     */
    private Map<Integer, String> mCreateRequests = new HashMap<Integer, String>();
    private Map<Integer, String> mUpdateRequests = new HashMap<Integer, String>();

    /**
     * Returns the Singleton instance.
     *
     * @return the Singleton instance
     */
    public static ActionGroupManager getInstance() {
        // Double-checked locking; the field is not volatile, so the second check under the lock is
        // what prevents two instances.
        if (sInstance == null) {
            synchronized (ActionGroupManager.class) {
                if (sInstance == null)
                    sInstance = new ActionGroupManager();
            }
        }
        return sInstance;
    }

    /**
     * Initializes the manager.
     */
    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);
    }

    /**
     * Clears the manager.
     */
    @Override
    public void clear() {
        // Unregisters before dropping data so no late response or event refills the cleared maps.
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
        if (mActionGroups != null) {
            mActionGroups.clear();
            mActionGroups = null;
        }
        if (mActionGroupsById != null) {
            mActionGroupsById.clear();
            mActionGroupsById = null;
        }
        mOIDByExecid.clear();
        mCreateRequests.clear();
        mUpdateRequests.clear();
        mListeners.clear();
    }

    /**
     * Adds the specified action as a manageable action group.
     *
     * @param group the action group to add
     */
    public void addActionGroupToManager(ActionGroup group) {
        if (group == null) {
            return;
        }
        if (mActionGroups == null) {
            mActionGroups = new ArrayList<ActionGroup>();
        }
        if (mActionGroupsById == null) {
            mActionGroupsById = new HashMap<String, ActionGroup>();
        }
        // A group with an OID already present replaces the old entry in both the list and the map
        // instead of being added twice.
        ActionGroup previous = getActionGroupById(group.getActionGroupOID());
        if (previous != null) {
            mActionGroups.remove(previous);
        }
        mActionGroups.add(group);
        mActionGroupsById.put(group.getActionGroupOID(), group);
    }

    /**
     * Removes the action group associated with the given OID from the manager.
     *
     * @param actionGroupOID OID of the action group to remove
     */
    public void removeActionGroupFromManager(String actionGroupOID) {
        if (TextUtils.isEmpty(actionGroupOID)) {
            return;
        }
        ActionGroup actionGroup = mActionGroupsById != null ? mActionGroupsById.get(actionGroupOID) : null;
        if (actionGroup != null) {
            if (mActionGroups != null) {
                mActionGroups.remove(actionGroup);
            }
            if (mActionGroupsById != null) {
                mActionGroupsById.remove(actionGroupOID);
            }
            // The list is sorted after a removal but not after addActionGroupToManager appends.
            if (mActionGroups != null) {
                Collections.sort(mActionGroups);
            }
        }
    }

    /**
     * Sets the action Groups.
     *
     * @param actionGroups the action groups
     */
    public void setActionGroups(List<ActionGroup> actionGroups) {
        // Keeps the given list itself, not a copy, and sorts it in place; a null list fails in the
        // sort.
        mActionGroups = actionGroups;
        Collections.sort(mActionGroups);

    }

    /**
     * Sets the action Groups by Id map.
     *
     * @param actionGroupsById the action groups by Id map
     */
    public void setActionGroupsByIdMap(Map<String, ActionGroup> actionGroupsById) {
        // The map is not rebuilt from the list, so callers must pass a map holding the same
        // groups.
        mActionGroupsById = actionGroupsById;
    }

    /**
     * Sets the action group OID executing state.
     *
     * @param actionGroupOID the action group OID to set executing state
     * @param executingId    the executing id
     * @param executing      a value indicating whether or not the group is executing
     * @param date           the date when the action started or stopped
     */
    public void setActionGroupExecuting(String actionGroupOID, String executingId, boolean executing, long date) {
        if (actionGroupOID == null || executingId == null) {
            return;
        }
        ActionGroup actionGroup = getActionGroupById(actionGroupOID);
        if (actionGroup != null) {
            // A stop is applied only when its date is not older than the group's last executing
            // date, so a late stop cannot end a newer execution; for example a stop dated 1000 is
            // ignored once a start dated 1200 was recorded.
            if (!executing && (date >= actionGroup.getExecutingDate())) {
                actionGroup.setExecutingAtTime(executingId, false, date);
            } else if (executing) {
                actionGroup.setExecutingAtTime(executingId, true, date);
                mOIDByExecid.put(executingId, actionGroupOID);
            }
        }
    }

    /**
     * Sets the action group OID executing state to false
     * if the specified execution id is associated with the specified OID.
     *
     * @param executingId the executing id
     * @param date        the stop executing date
     */
    public void setActionGroupStopExecuting(String executingId, long date) {
        if (executingId == null) {
            return;
        }
        // The mapping is removed whether or not the stop is applied; an unknown execution id gives
        // a null OID and the call does nothing.
        setActionGroupExecuting(mOIDByExecid.remove(executingId), executingId, false, date);
    }

    /**
     * Returns the action groups.
     *
     * @return the action groups
     */
    public List<ActionGroup> getActionGroups() {
        // Creates an empty list on first use so callers never get null; it becomes the stored
        // list.
        if (mActionGroups == null) {
            mActionGroups = new ArrayList<>();
        }
        return mActionGroups;
    }

    /**
     * Returns the action group by id.
     *
     * @param actionGroupId the action group id
     * @return the action group by id
     */
    public ActionGroup getActionGroupById(String actionGroupId) {
        return mActionGroupsById != null && actionGroupId != null ? mActionGroupsById.get(actionGroupId) : null;
    }

    /**
     * Request for the connected box to create a group.
     *
     * @param actionGroup the group to create
     * @return the id of the launched request
     */
    public int createActionGroup(ActionGroup actionGroup) {
        return EPActionGroupRequest.createActionGroup(actionGroup);
    }

    /**
     * Asynchronously creates the specified action group.
     *
     * @param actionGroup         the action group to create
     * @param operationCompletion operation completion listener notified when the operation is finished
     */
    public void createActionGroup(ActionGroup actionGroup, SingleAsyncOperationRunnable operationCompletion) {
        // The random UUID without dashes is only the identifier of the queued async operation.
        String identifier = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncActionGroupCreateOperation(identifier, actionGroup, this), operationCompletion);
    }

    /**
     * Request for the connected box to update a group.
     *
     * @param actionGroup the group to update
     * @return the id of the launched request
     */
    public int updateActionGroup(ActionGroup actionGroup) {
        return EPActionGroupRequest.updateActionGroup(actionGroup);
    }

    /**
     * Asynchronously updates the specified action group.
     *
     * @param actionGroup         the action group to update
     * @param operationCompletion operation completion listener notified when the operation is finished
     */
    public void updateActionGroup(ActionGroup actionGroup, SingleAsyncOperationRunnable operationCompletion) {
        String identifier = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncActionGroupUpdateOperation(identifier, actionGroup, this), operationCompletion);
    }

    /**
     * Request for the connected box to delete a group.
     *
     * @param actionGroupOID the group OID
     * @return the id of the launched request
     */
    public int deleteActionGroup(String actionGroupOID) {
        return EPActionGroupRequest.deleteActionGroup(actionGroupOID);
    }

    /**
     * Asynchronously deletes the specified action group.
     *
     * @param actionGroupOID      the OID of the action group to delete
     * @param operationCompletion operation completion listener notified when the operation is finished
     */
    public void deleteActionGroup(String actionGroupOID, SingleAsyncOperationRunnable operationCompletion) {
        String identifier = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncActionGroupDeleteOperation(identifier, actionGroupOID, this), operationCompletion);
    }

    /**
     * Starts an action group with the selected id.
     *
     * @param actionGroupId action group id
     */
    public void startActionGroup(String actionGroupId) {
        EPOSRequestManager requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager();
        requestManager.startActionGroupRequestWithOID(actionGroupId);
    }

    /**
     * Starts the schedule for the selected action Group Id with
     * the given start Date.
     *
     * @param actionGroupId   action Group Id
     * @param startExecutedAt when to create the trigger
     */
    public void startScheduleActionGroup(String actionGroupId, long startExecutedAt) {
        // A group unknown to the manager is neither marked scheduled nor sent to the server.
        ActionGroup actionGroup = this.getActionGroupById(actionGroupId);
        if (actionGroup == null || actionGroupId == null) {
            return;
        }
        actionGroup.setScheduled(true);
        EPScheduledActionGroupRequest.createScheduledActionGroup(actionGroupId, startExecutedAt);
    }

    /**
     * Starts the action group with schedule.
     *
     * @param actionGroupId the action group id
     * @param delay         the delay
     */
    @Deprecated
    public void startScheduleActionGroup(String actionGroupId, int delay) {
        ActionGroup actionGroup = this.getActionGroupById(actionGroupId);
        if (actionGroup == null) {
            return;
        }
        // A delay of zero or less starts the group immediately instead of scheduling it.
        if (delay > 0) {
            actionGroup.setScheduled(true);
            // the relative delay is turned into an absolute date
            Calendar calendar = Calendar.getInstance();
            // Example: a delay of 5000 at 12:00:00.000 gives a schedule date of 12:00:05.000 in
            // epoch milliseconds.
            calendar.add(Calendar.MILLISECOND, delay);
            long newDate = calendar.getTimeInMillis();
            EPOSRequestManager requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager();
            requestManager.startScheduleActionGroup(actionGroupId, newDate);
        } else {
            startActionGroup(actionGroupId);
        }
    }

    /**
     * Stops a schedule for an action Group.
     *
     * @param actionGroupId id of the action Group that needs its schedule stopped
     */
    public void stopScheduleActionGroup(String actionGroupId) {
        ActionGroup actionGroup = this.getActionGroupById(actionGroupId);
        if (actionGroup == null) {
            return;
        }
        // The local flag is cleared before the server confirms the cancellation.
        actionGroup.setScheduled(false);
        EPOSRequestManager requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager();
        requestManager.startCancelDelayedTrigger(actionGroupId);
    }

    /**
     * Cancels the action group execution.
     *
     * @param actionGroupId optional action group id to cancel the executions
     */
    public void cancelActionGroupExecution(String actionGroupId) {
        EPOSRequestManager requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager();
        requestManager.startCancelExecutionsWithOID(actionGroupId);
    }

    /**
     * Registers the listener.
     *
     * @param listener the listener to register
     */
    public void registerListener(ActionGroupManagerListener listener) {
        // The listener maps are not copied before the specific notifications, so a listener that registers or
        // unregisters during a callback can break the loop with a ConcurrentModificationException.
        mListeners.put(listener, listener);
    }

    /**
     * Unregisters the listener.
     *
     * @param listener the listener to unregister
     */
    public void unregisterListener(ActionGroupManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Notifies the listeners.
     */
    public void notifyListeners() {
        for (ActionGroupManagerListener listener : new ArrayList<ActionGroupManagerListener>(mListeners.keySet())) {
            listener.onActionGroupEvent();
        }
    }

    /**
     * Notifies action group deleted event.
     *
     * @param actionGroupId The action group id
     */
    public void notifyListenersForDeletion(String actionGroupId) {
        for (ActionGroupManagerListener listener : mListeners.keySet()) {
            listener.onActionGroupDeleted(actionGroupId);
        }
    }

    /**
     * Notifies action group updated event.
     *
     * @param actionGroupId The action group id
     */
    public void notifyListenersForUpdate(String actionGroupId) {
        for (ActionGroupManagerListener listener : mListeners.keySet()) {
            listener.onActionGroupUpdated(actionGroupId);
        }
    }

    /**
     * Notifies action group created event.
     *
     * @param actionGroupId The action group id
     */
    public void notifyListenersForCreation(String actionGroupId) {
        for (ActionGroupManagerListener listener : mListeners.keySet()) {
            listener.onActionGroupCreated(actionGroupId);
        }
    }

    @Override
    public void onRequestStarted(int id, String url) {
        // no specific process when the request starts
    }

    @Override
    public void onRequestError(int id, EPRequest.Error error, int httpStatusCode, String message, byte[] data, Map<String, String> headers) {
    }

    @Override
    public void onFetchError(EPRequest.Error error, int httpStatusCode, String message) {
    }

    /**
     * Three kinds of fetch share this handler; a completion matching none of them is ignored.
     */
    @Override
    public void onRequestComplete(int id, byte[] serverResponse, String requestURI, Map<String, String> headers) {
        // handle the request done to fetch the ActionGroups
        if (id == mRequestActionGroupId) {
            // Reset first so a later cancelRequest does not target a finished request.
            mRequestActionGroupId = -1;
            boolean success = InitParserManager.getInstance().processActionGroup(serverResponse, headers);
            if (success) {
                notifyListeners();
            }
        } else if (mCreateRequests.get(id) != null) {
            // handle the fetch sent after an action group creation event
            boolean success = InitParserManager.getInstance().processActionGroup(serverResponse, headers);
            if (success) {
                // Listeners hear about the single created group first, then the general event.
                notifyListenersForCreation(mCreateRequests.get(id) != null ? mCreateRequests.get(id) : "");
                notifyListeners();
            }
            // The entry is removed even when parsing fails, so a failed refetch is not retried.
            mCreateRequests.remove(id);
        } else if (mUpdateRequests.get(id) != null) {
            // handle the fetch sent after an action group update event
            boolean success = InitParserManager.getInstance().processActionGroup(serverResponse, headers);
            if (success) {
                notifyListenersForUpdate(mUpdateRequests.get(id) != null ? mUpdateRequests.get(id) : "");
                notifyListeners();
            }
            mUpdateRequests.remove(id);
        }
    }

    /**
     * Every event, relevant or not, ends with notifyListeners, so listeners get a general event
     * after any specific one.
     */
    @Override
    public void onEventReceived(EventPoll eventPoll) {
        /**
         *  Handles action group events from the server:
         * 		- created or updated: the action groups are fetched again
         * 		- deleted: the action group is removed from the manager
         */
        if ("ActionGroupCreatedEvent".equals(eventPoll.getEventName())) {
            /**
             * If a action group is created, fetch again all the action groups
             * and notifies the listeners
             */
            if (canHandleObjectOID(eventPoll.getActionGroupOID())) {
                // Any pending full fetch is cancelled because the new fetch returns the whole
                // up-to-date list.
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().cancelRequest(mRequestActionGroupId, true, false);
                int requestId = EPActionGroupRequest.getActionGroups();
                // The request id links the coming completion back to this event's OID.
                mCreateRequests.put(requestId, eventPoll.getActionGroupOID());
            }
        } else if ("ActionGroupUpdatedEvent".equals(eventPoll.getEventName())) {
            /**
             * If a action group is updated, fetch again all the action groups
             * and notifies the listeners
             */
            if (canHandleObjectOID(eventPoll.getActionGroupOID())) {
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().cancelRequest(mRequestActionGroupId, true, false);
                int requestId = EPActionGroupRequest.getActionGroups();
                mUpdateRequests.put(requestId, eventPoll.getActionGroupOID());
            }
        } else if ("ActionGroupDeletedEvent".equals(eventPoll.getEventName())) {
            if (canHandleObjectOID(eventPoll.getActionGroupOID())) {
                // Deletion updates local data directly without a refetch.
                removeActionGroupFromManager(eventPoll.getActionGroupOID());
                notifyListenersForDeletion(eventPoll.getActionGroupOID());
            }
        }

        notifyListeners();
    }
}
