/*
 * Runs action-group operations for a caller that passes credentials: starting or stopping groups,
 * scheduling them, and fetching groups or scheduled executions. Each public method that takes
 * credentials records the wanted operation in shared fields, registers with AuthenticationManager
 * and calls logoutAndLogin. The work begins only in authenticationManagerDidLogin, through
 * startOperation. Request ids are kept in the *Req fields, and onRequestComplete and
 * onRequestError match incoming ids against them, reset the match to -1 and report to the
 * listener. A stop is two-step: it first fetches the scheduled executions, then deletes the
 * trigger of the one whose group OID matches. The fields hold one operation at a time on the
 * shared instance.
 */
package com.drarefen.epos.extensionOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.AuthenticationManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.AuthenticationManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.ExtensionOperation;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.parsers.JSONScheduledExecutionParser;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ExtensionActionGroupOperation extends ExtensionOperation implements AuthenticationManagerListener, EventListener, EPRequestManager.EPRequestManagerListener {

    public static String TAG = ExtensionActionGroupOperation.class.getSimpleName();

    List<ScheduledActionGroup> scheduledActionGroups;
    /**
     * Shared instance: getInstance creates it on first use, and newInstance replaces it.
     */
    private static ExtensionActionGroupOperation sInstance = null;

    /**
     * Ids of requests in flight, or -1 when none. The response handlers compare every incoming id
     * against these.
     */
    private int getActionGroupReq = -1;
    private int getScheduledActionGroupReq = -1;
    private int stopActionGroupReq = -1;
    private int startActionGroupReq = -1;
    /**
     * The group run at once by a scheduled operation that also schedules a second one, whose
     * request then takes startActionGroupReq.
     */
    private int executeActionGroupReq = -1;

    /**
     * actionGroupOID is the group run at once, and for a stop the group whose schedule is deleted.
     * actionGroupOIDScheduled is the group started later.
     */
    private String actionGroupOID = null;
    private String actionGroupOIDScheduled = null;
    /**
     * Relative delay in milliseconds and absolute epoch time in milliseconds. In startOperation a
     * nonzero timeDelayLong takes precedence over timeDelay.
     */
    private int timeDelay = 0;
    private long timeDelayLong = 0;

    /**
     * Operation to run after login. startOperation resets it to unknown, except for a stop, which
     * keeps it until the scheduled list arrives.
     */
    private ActionGroupOperationType currentOperation = ActionGroupOperationType.unknown;
    /**
     * Set by stopAllCurrentExecution so that the next successful login cancels running executions
     * before startOperation.
     */
    private boolean operationStopAllCurrentExecution = false;

    /**
     * Scheduled entry found during a stop; stopActionGroup uses it and then clears it.
     */
    private ScheduledActionGroup mScheduledActionGroupToStop;


    /**
     * Receives the results of the current operation. Several handlers set it to null after
     * reporting, so a listener normally serves a single operation.
     */
    private ExtensionActionGroupOperationListener mListener = null;
    /**
     * onExecutionFailed also reports failed stop and get requests, with null OIDs where no group
     * applies.
     */
    public interface ExtensionActionGroupOperationListener {
        void onSuccess (List<ActionGroup> list);
        void onExecutionSuccess (String actionGroupOID, String actionGroupOIDScheduled, int delay);
        void onStopExecutionSuccess (String OID);
        void onGetScheduledSuccess (List<ScheduledActionGroup> scheduledActionGroups);
        void onExecutionFailed (String actionGroupOID, String actionGroupOIDScheduled);
        void onAuthenticationFailed (AuthenticationManager authenticationManager, InitManager.InitError initError);
    }

    public enum ActionGroupOperationType {
        ActionGroupOperationTypeExecute,
        ActionGroupOperationTypeGet,
        ActionGroupOperationTypeGetScheduled,
        ActionGroupOperationTypeDelete,
        ActionGroupOperationTypeCreate,
        ActionGroupOperationTypeStop,
        ActionGroupOperationTypeScheduled,
        unknown
    }


    /**
     * Creates the shared instance on first call and returns that same object afterwards.
     */
    public static ExtensionActionGroupOperation getInstance() {
        if (sInstance == null) {
            sInstance = new ExtensionActionGroupOperation();
        }
        return sInstance;
    }

    /**
     * Replaces the shared instance with a fresh one, so state held by the previous instance is no
     * longer reached through getInstance.
     */
    public static ExtensionActionGroupOperation newInstance() {
        sInstance = new ExtensionActionGroupOperation();
        return sInstance;
    }

    /**
     * Delegates with a null listener, so results of this operation are not reported.
     */
    public void startActionGroupWithScheduledTime (String actionGroupOID, String actionGroupOIDScheduled, int delayMS, String username, String password) {
        this.startActionGroupWithScheduledTime(actionGroupOID, actionGroupOIDScheduled, delayMS, username, password, null);
    }

    /**
     * Leaves currentOperation untouched. After login the cancel runs first, then startOperation
     * runs whatever operation is still recorded; with unknown it does nothing.
     */
    public void stopAllCurrentExecution (String username, String password) {
        operationStopAllCurrentExecution = true;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(username, password);
    }

    /**
     * Resets timeDelayLong to 0 so that startOperation uses the relative delayMS rather than an
     * absolute time left from an earlier call.
     */
    public void startActionGroupWithScheduledTime (String actionGroupOID, String actionGroupOIDScheduled, int delayMS, String username, String password, ExtensionActionGroupOperationListener listener) {
        this.currentOperation = ActionGroupOperationType.ActionGroupOperationTypeScheduled;
        this.actionGroupOID = actionGroupOID;
        this.actionGroupOIDScheduled = actionGroupOIDScheduled;
        this.timeDelay = delayMS;
        this.timeDelayLong = 0;
        this.mListener = listener;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(username, password);
    }

    /**
     * actionGroupOID is cleared, so only the scheduled group starts, at the absolute time when.
     * timeDelay keeps its earlier value, and that value is what onExecutionSuccess reports.
     */
    public void startScheduledActionGroup(String actionGroupOIDScheduled, long when, String username, String password, ExtensionActionGroupOperationListener listener) {
        this.currentOperation = ActionGroupOperationType.ActionGroupOperationTypeScheduled;
        this.actionGroupOID = null;
        this.actionGroupOIDScheduled = actionGroupOIDScheduled;
        this.mListener = listener;
        this.timeDelayLong = when;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(username, password);
    }

    public void startActionGroup(String actionGroupOID, String username, String password, ExtensionActionGroupOperationListener listener) {
        this.currentOperation = ActionGroupOperationType.ActionGroupOperationTypeExecute;
        this.actionGroupOID = actionGroupOID;
        this.mListener = listener;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(username, password);
    }

    /**
     * Keeps the listener set earlier, unlike the four-argument form, which replaces it.
     */
    public void startActionGroup(String actionGroupOID, String username, String password) {
        this.currentOperation = ActionGroupOperationType.ActionGroupOperationTypeExecute;
        this.actionGroupOID = actionGroupOID;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(username, password);
    }

    /**
     * Registers with the request manager here because startGetActionGroups itself does not
     * register.
     */
    public void startGetActionGroups(String username, String password, ExtensionActionGroupOperationListener listener) {
        this.currentOperation = ActionGroupOperationType.ActionGroupOperationTypeGet;
        this.mListener = listener;
        AuthenticationManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(username, password);
    }

    public void startGetScheduledActionGroups(String username, String password) {
        this.startGetScheduledActionGroups(username, password, null);
    }

    public void startGetScheduledActionGroups(String username, String password, ExtensionActionGroupOperationListener listener) {
        this.currentOperation = ActionGroupOperationType.ActionGroupOperationTypeGetScheduled;
        this.mListener = listener;
        AuthenticationManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(username, password);
    }

    /**
     * Keeps the listener set earlier; the outcome of the stop is reported to it.
     */
    public void stopActionGroupWithOID(String actionGroupOID, String username, String password) {
        this.currentOperation = ActionGroupOperationType.ActionGroupOperationTypeStop;
        this.actionGroupOID = actionGroupOID;
        AuthenticationManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(username, password);
    }

    /**
     * A zero delay makes the target time equal to now, which is not in the future, so
     * startScheduledActionGroupWithUTC takes the immediate-run branch.
     */
    private void startExecuteActionGroup(String actionGroupOID) {
        this.startScheduledActionGroup(actionGroupOID, 0);
    }

    /**
     * Turns a relative delay into an absolute time: with delayMS 5000 at time T, the group is
     * requested for T+5000 ms.
     */
    private void startScheduledActionGroup(String actionGroupOID, int delayMS) {
        EPRequestManager.getInstance().registerListener(this);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MILLISECOND, delayMS);
        startScheduledActionGroupWithUTC(actionGroupOID, c.getTimeInMillis());
    }

    private void startScheduledActionGroupWithUTC(String actionGroupOID, long when) {
        EPRequestManager.getInstance().registerListener(this);
        // Future times become a scheduled trigger, anything else is executed right away
        if (when > Calendar.getInstance().getTimeInMillis()) {
            // Both branches store their id in startActionGroupReq and overwrite any earlier id;
            // startOperation moves the first id elsewhere when it starts two groups.
            startActionGroupReq = EPScheduledActionGroupRequest.createScheduledActionGroup(actionGroupOID, when);
        } else {
            startActionGroupReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                    .startActionGroupRequestWithOID(actionGroupOID);
        }
    }

    /**
     * Passes null as the OID. On completion the handler reads the groups from ActionGroupManager
     * rather than from the response bytes.
     */
    private void startGetActionGroups() {
        getActionGroupReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                .startActionGroupRequestWithOID(null);
    }

    /**
     * Does nothing when no matching scheduled entry was found. Otherwise it sends a delete for the
     * entry's trigger id and clears the entry.
     */
    private void stopActionGroup() {
        if (mScheduledActionGroupToStop != null) {
            stopActionGroupReq = EPScheduledActionGroupRequest.deleteDelayedScheduledActionGroup(mScheduledActionGroupToStop.getTriggerId());
            mScheduledActionGroupToStop = null;
        }
    }

    private void startGetScheduledActionGroups() {
        getScheduledActionGroupReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                .startGetScheduleExecutionRequest();
    }

    /**
     * Dispatches the operation recorded by the public start methods; authenticationManagerDidLogin
     * calls it after each successful login.
     */
    public void startOperation () {
        boolean resetOperation = true;
        switch (this.currentOperation) {
            case ActionGroupOperationTypeExecute:
                startExecuteActionGroup(this.actionGroupOID);
                break;
            case ActionGroupOperationTypeGet:
                startGetActionGroups();
                break;
            case ActionGroupOperationTypeGetScheduled:
                startGetScheduledActionGroups();
                break;
            case ActionGroupOperationTypeStop:
                // The stop operation continues once the scheduled executions are received
                startGetScheduledActionGroups();
                resetOperation = false;
                break;
            case ActionGroupOperationTypeScheduled:
                // When only actionGroupOID is set, its id stays in startActionGroupReq and a
                // single completion reports success.
                if (actionGroupOID != null) {
                    this.startExecuteActionGroup(this.actionGroupOID);
                    if (actionGroupOIDScheduled != null) {
                        executeActionGroupReq = startActionGroupReq;
                    }
                }
                if (actionGroupOIDScheduled != null) {
                    // Uses the absolute time set by startScheduledActionGroup when present;
                    // otherwise it schedules timeDelay milliseconds from now.
                    if (timeDelayLong != 0) {
                        this.startScheduledActionGroupWithUTC(actionGroupOIDScheduled, timeDelayLong);
                    } else {
                        this.startScheduledActionGroup(actionGroupOIDScheduled, timeDelay);
                    }
                }
                break;
            default:
                break;

        }
        if (resetOperation) currentOperation = ActionGroupOperationType.unknown;

    }

    /**
     * Clears the flag first so later logins do not cancel again. It then asks the server to cancel
     * executions and stops every device that is both executing and marked is4TDevice, through
     * DeviceManager.
     */
    private void stopActiveExecution () {
        operationStopAllCurrentExecution = false;
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecutions();
        List<Device> list = DeviceManager.getInstance().getDevices();

        if (list != null && list.size() > 0) {
            for (Device device : list) {
                if (device.isExecuting() && device.is4TDevice()) {
                    DeviceManager.getInstance().stop4TDeviceExecution(device.getDeviceUrl());
                }
            }
        }
    }

    public List<ScheduledActionGroup> getScheduledActionGroups() {
        return scheduledActionGroups;
    }

    // Override of AuthenticationManagerListener
    @Override
    public void authenticationManagerDidLogin(AuthenticationManager authenticationManager) {
        // Unregisters first so that a later login does not run this again. A pending cancel-all
        // runs before the recorded operation.
        AuthenticationManager.getInstance().unregisterListener(this);
        if (operationStopAllCurrentExecution) {
            stopActiveExecution();
        }
        startOperation();
    }

    @Override
    public void authenticationManagerFailed(AuthenticationManager authenticationManager, InitManager.InitError initError) {
        // Reports the failure, then drops the listener, the operation and the cancel flag, so
        // nothing from this attempt carries into the next call.
        if (mListener != null) {
            mListener.onAuthenticationFailed(authenticationManager, initError);
        }
        mListener = null;
        AuthenticationManager.getInstance().unregisterListener(this);
        currentOperation = ActionGroupOperationType.unknown;
        operationStopAllCurrentExecution = false;
    }

    // Override of EPRequestManagerListener
    @Override
    public void onRequestStarted(int requestId, String contextPath) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] result, String contextPath, Map<String, String> headers) {
        // Matches either id of an execute or scheduled operation, and each completion clears only
        // its own id. For example, with two groups started, the first completion leaves one id
        // set, so success waits for the second.
        if (requestId == startActionGroupReq || requestId == executeActionGroupReq) {
            if (requestId == startActionGroupReq) {
                startActionGroupReq = -1;
            } else {
                executeActionGroupReq = -1;
            }
            // Success is told once both groups of a scheduled operation are started.
            if (startActionGroupReq == -1 && executeActionGroupReq == -1) {
                EPRequestManager.getInstance().unregisterListener(this);
                if (mListener != null) {
                    mListener.onExecutionSuccess(actionGroupOID, actionGroupOIDScheduled, timeDelay);
                }
            }
        }

        // A separate if from the block above; the branches that follow are else-if on this one
        // only.
        if (getActionGroupReq == requestId) {
            getActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null) {
                List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
                mListener.onSuccess(actionGroups);
            }
        } else if (requestId == stopActionGroupReq) {
            stopActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null) {
                mListener.onStopExecutionSuccess(actionGroupOID);
            }


        } else if (requestId == getScheduledActionGroupReq) {
            getScheduledActionGroupReq = -1;
            JSONScheduledExecutionParser parser = new JSONScheduledExecutionParser();


            // A response that fails to parse produces no callback.
            if (parser.parse(new ByteArrayInputStream(result))) {

                // In a stop, the first scheduled entry whose group OID equals actionGroupOID,
                // ignoring case, is deleted. With no match nothing more is sent and no callback
                // follows.
                if (currentOperation == ActionGroupOperationType.ActionGroupOperationTypeStop) {
                    currentOperation = ActionGroupOperationType.unknown;
                    List<ScheduledActionGroup> scheduledActionGroups = parser.getScheduleds();
                    if (scheduledActionGroups != null && scheduledActionGroups.size() > 0) {
                        for (ScheduledActionGroup scheduled : scheduledActionGroups) {
                            if (scheduled.getActionGroupOID().equalsIgnoreCase(actionGroupOID)) {
                                mScheduledActionGroupToStop = scheduled;
                                stopActionGroup();
                                break;
                            }
                        }
                    }
                } else {
                    // For a plain fetch the parsed list goes to the listener, which is then
                    // dropped.
                    if (mListener != null) {
                        mListener.onGetScheduledSuccess(parser.getScheduleds());
                    }
                    mListener = null;
                }
            }

        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int httpCode, String description, byte[] body, Map<String, String> headers) {
        // One failure ends a two-group operation. Both ids are cleared, so a later completion of
        // the other request no longer matches.
        if (requestId == startActionGroupReq || requestId == executeActionGroupReq) {
            startActionGroupReq = -1;
            executeActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null) {
                mListener.onExecutionFailed(actionGroupOID, actionGroupOIDScheduled);
            }
            mListener = null;

        } else if (requestId == stopActionGroupReq) {
            stopActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null) {
                mListener.onExecutionFailed(actionGroupOID, null);
            }
            mListener = null;
        } else if (requestId == getActionGroupReq) {
            getActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null) {
                mListener.onExecutionFailed(null, null);
            }
            mListener = null;
        } else if (requestId == getScheduledActionGroupReq) {
            getScheduledActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            // Only a failed fetch inside a stop reports the group OID; a plain fetch of scheduled
            // groups reports null.
            String failedOID = null;
            if (currentOperation == ActionGroupOperationType.ActionGroupOperationTypeStop) {
                currentOperation = ActionGroupOperationType.unknown;
                failedOID = actionGroupOID;
            }
            if (mListener != null) {
                mListener.onExecutionFailed(failedOID, null);
            }
            mListener = null;
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String description) {

    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {

    }

}
