/*
 * Simulates the request manager without a network, handling action-group runs, schedules and
 * cancellations in memory and reporting them through the dashboard, device and poll managers.
 * startApply records a new execution as current and posts a delayed MSG_UPDATE message; when the
 * Handler receives it, it clears the device executing flags, writes a COMPLETED history entry and
 * pushes state-change polls to listeners. cancelExecution removes those pending messages and
 * writes FAILED entries instead. Scheduled groups are also delayed Handler messages that, when
 * delivered, start the group through the same startApply path. Most other requests return 0
 * without doing anything, the authentication calls report failure at once, RTS device creation
 * builds a local device after a delay, and one commissioning call still sends a real request.
 */
package com.drarefen.epos.requests;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.configurator.SomfyProtectConfigurator;
import com.drarefen.epos.configurator.SomfyThermostatConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DashBoardEntry;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Execution;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryCommandParameter;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPOSRequestManagerOffline extends EPOSRequestManager {

    private static final Class<EPOSRequestManagerOffline> TAG = EPOSRequestManagerOffline.class;

    /**
     * Creates the single instance lazily on the first call and returns that same instance
     * afterwards.
     */
    protected static EPOSRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new EPOSRequestManagerOffline();
        }
        return sInstance;
    }

    /**
     * Message codes for the Handler: MSG_UPDATE carries an Execution to complete, and the other
     * two carry a ScheduledActionGroup to start.
     */
    private static final int MSG_UPDATE = 10;
    /**
     * MSG_SCHEDULED_EXECUTION and MSG_WEEK_SCHEDULED_EXECUTION are handled by the same branch, but
     * scheduleActionGroup chooses between them by execution type and clear removes both.
     */
    private static final int MSG_SCHEDULED_EXECUTION = 11;
    private static final int MSG_WEEK_SCHEDULED_EXECUTION = 12;
    /**
     * Milliseconds between starting a simulated execution and its completion, so the UI can show
     * the execution as running for a moment.
     */
    private static final long DELAY_EXECUTION = 1500;
    private static EPOSRequestManager sInstance = null;

    /**
     * Counter for simulated execution ids. Each startApply uses its current value as the id and
     * then increments it, so ids run "0", "1", "2" and so on.
     */
    private int mFakeExecId = 0;
    /**
     * One-shot extra poll. It is appended to the polls of the next execution that completes with a
     * history entry, and then cleared.
     */
    private EventPoll mFakeEventPoll = null;
    /**
     * Lock object guarding the id assignment and increment in startApply.
     */
    private Object mToken = new Object();

    /**
     * Created without a Looper argument, so the Handler uses the Looper of the thread that builds
     * the singleton. Every completion and scheduled start therefore runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:

                    if (msg.obj != null) {

                        // Get the execution over
                        long now = System.currentTimeMillis() + 1;
                        // The object is the Execution posted by startApply. A message that reaches
                        // this point was not removed by cancelExecution or clear.
                        Execution exec = (Execution) msg.obj;
                        // The execution leaves the current list before its history entry is added,
                        // so it never shows as running and finished at the same time.
                        DashboardManager.getInstance().removeCurrentExecution(exec);

                        // Change status of module to not executing
                        for (ActionGroup a : exec.getActionGroups()) {
                            for (Action act : a.getActions()) {
                                // The executing flag is cleared for the actions of every action
                                // group, even though the history below uses only the first group.
                                DeviceManager.getInstance().setDevicesExecuting(act.getDeviceUrl(), false, now, exec.getId(), act);
                            }
                        }

                        // polls gathers one state-change event per recorded action for
                        // PollManager, and urls gathers the matching device URLs for the device
                        // event.
                        List<EventPoll> polls = new ArrayList<>();
                        List<String> urls = new ArrayList<>();
                        // Add the execution to history, using only the
                        // first action group
                        if (exec.getActionGroups() != null && exec.getActionGroups().size() > 0 && exec.getActionGroups().get(0).getActions() != null) {
                            // History, notifications and the extra poll all depend on the first
                            // group having a non-null action list. Otherwise the execution just
                            // disappears from the current list, and mFakeEventPoll stays pending
                            // for a later completion.
                            HistoryExecution he = new HistoryExecution();
                            he.setId(exec.getId());
                            he.setTime(now);
                            he.setState("COMPLETED");
                            he.setLabel(exec.getActionGroups().get(0).getActionGroupName());

                            // The subtype is copied only when it is non-empty, for example
                            // "ACTION_GROUP" set by startApply for runs started by OID.
                            if (!TextUtils.isEmpty(exec.getSubType())) {
                                he.setSubType(exec.getSubType());
                            }

                            for (Action a : exec.getActionGroups().get(0).getActions()) {
                                Device deviceOnHistory = DeviceManager.getInstance().getDeviceByUrl(a.getDeviceUrl());
                                // An action whose device URL is not known to DeviceManager is
                                // skipped completely: it gets no history command, no URL and no
                                // poll.
                                if (deviceOnHistory == null) {
                                    continue;
                                }

                                urls.add(deviceOnHistory.getDeviceUrl());
                                // Add commands to history execution
                                if (a.getCommands() != null) {
                                    for (Command c : a.getCommands()) {
                                        // Each command is recorded as succeeded ("NO_FAILURE"),
                                        // with its parameter values copied in their original
                                        // order.
                                        HistoryCommand hc = new HistoryCommand(deviceOnHistory.getDeviceUrl(), "NO_FAILURE", c.getCommandName());
                                        if (c.getParameters() != null) {
                                            for (CommandParameter p : c.getParameters()) {
                                                hc.addParameter(new HistoryCommandParameter(p.getValue()));
                                            }
                                        }
                                        he.addCommand(hc);
                                    }
                                } else {
                                    // An action without commands still gets one history command
                                    // with an empty name, so its device appears in the entry.
                                    he.addCommand(new HistoryCommand(deviceOnHistory.getDeviceUrl(), "NO_FAILURE", ""));
                                }

                                // Notify success of the command
                                EventPoll poll = new EventPoll();
                                // This fakes the state-change event a server would push. The
                                // device derives the new states from the action it has just
                                // completed.
                                poll.setEventName("DeviceStateChangedEvent");
                                poll.setDeviceUrl(deviceOnHistory.getDeviceUrl());
                                poll.setStates(deviceOnHistory.getStateFromAction(a));

                                polls.add(poll);
                            }

                            // The entry is appended to the existing history list, or to a new list
                            // if the dashboard has none yet.
                            List<DashBoardEntry> history = DashboardManager.getInstance().getHistory();
                            if (history == null) {
                                history = new ArrayList<>();
                            }
                            history.add(he);
                            // Order: store the raw history, process it, tell listeners the current
                            // executions changed, then notify the devices using a copy of the URL
                            // list.
                            DashboardManager.getInstance().setHistoryNoProcess(history);
                            DashboardManager.getInstance().processHistory(history);
                            DashboardManager.getInstance().notifyCurrentExecution();
                            DeviceManager.getInstance().notifyDeviceEvent(new ArrayList<>(urls));

                            // Notify the listener
                            if (mFakeEventPoll != null) {
                                // The pending extra poll goes last in the batch and is cleared, so
                                // it is delivered only once.
                                polls.add(mFakeEventPoll);
                                mFakeEventPoll = null;
                            }
                            PollManager.getInstance().notifyListener(polls);
                        }
                    }

                    break;
                case MSG_SCHEDULED_EXECUTION:
                case MSG_WEEK_SCHEDULED_EXECUTION:
                    if (msg.obj != null) {
                        // The scheduled entry is removed from the dashboard and listeners are
                        // told, before the group runs. startActionGroupRequestWithOID then starts
                        // the normal 1.5 s execution cycle for it.
                        ScheduledActionGroup activeActionGroup = (ScheduledActionGroup) msg.obj;
                        DashboardManager.getInstance().removeScheduledActionGroup(activeActionGroup);
                        DashboardManager.getInstance().notifyScheduledEvent();
                        startActionGroupRequestWithOID(activeActionGroup.getActionGroupOID());
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private Map<String, String> mDemoHeaders = new HashMap<>();

    /**
     * Private, so an instance can only be obtained through getInstance.
     */
    private EPOSRequestManagerOffline() {
        mDemoHeaders.put("Content-Type", "json");
    }

    /**
     * Set an event poll that will be added to the poll event
     *
     * @param poll Another poll event to be sent to the listener
     */
    @Override
    public void setFakeEventPoll(EventPoll poll) {
        // Replaces any poll still pending. It is delivered only when an execution next completes
        // with a history entry in handleMessage.
        mFakeEventPoll = poll;
    }

    /**
     * Logout finishes at once: the session manager is told the user is logged out before this
     * method returns 0.
     */
    @Override
    public int startLogoutRequest() {
        // This is a offline request
        SessionManager.getInstance().notifyUserIsLoggedOut(true);
        return 0;
    }

    @Override
    public void cancelRequest(int requestID,
                              boolean stopAlwaysFail,
                              boolean resetRetries) {
        // This is a offline request
    }

    @Override
    public int startGetApiVersion() {
        // This is a offline request
        return 0;
    }

    /**
     * Returns 0 without touching the dashboard. Current executions change here only through
     * startApply, completion and cancellation.
     */
    @Override
    public int startCurrentExecutionsRequestWithExecId(String execId) {
        return 0;
    }

    @Override
    public int startCancelExecutionsWithOID(String actionOID) {
        // A null OID returns 0 and nothing is cancelled. An OID that matches no execution returns
        // 0 as well.
        if (actionOID == null) {
            return 0;
        }
        // Retrieve the execution with the action group oid
        List<Execution> execToCancel = DashboardManager.getInstance().getCurrentExecutions();
        // Finds the first current execution that contains an action group with this OID. The inner
        // break stops the group loop, and the check at the top of the outer loop stops the
        // execution loop, so at most one execution is cancelled.
        Execution exec = null;
        for (Execution e : execToCancel) {
            if (exec != null) {
                break;
            }
            if (e.getActionGroups() != null) {
                for (ActionGroup ag : e.getActionGroups()) {
                    if (actionOID.equals(ag.getActionGroupOID())) {
                        exec = e;
                        break;
                    }
                }
            }
        }
        if (exec != null) {
            List<Execution> executions = new ArrayList<>();
            executions.add(exec);
            return cancelExecution(executions);
        }
        return 0;
    }

    @Override
    public int startCancelExecutionsWithOIDWithoutContentType(String actionGroupOID) {
        // Same as startCancelExecutionsWithOID, since no request with headers is built here.
        return startCancelExecutionsWithOID(actionGroupOID);
    }

    @Override
    public int startCancelExecutions() {
        // Cancels every execution currently listed by the dashboard.
        return cancelExecution(DashboardManager.getInstance().getCurrentExecutions());
    }

    /**
     * Cancels the given executions and writes a FAILED history entry for each execution whose
     * first group has actions; it always returns 0. A null list returns at once. An empty list
     * still runs the notifications, with no URLs.
     */
    public int cancelExecution(List<Execution> executions) {
        long now = System.currentTimeMillis() + 1;

        if (executions == null) {
            return 0;
        }

        // Remove pending completion messages
        for (Execution e : executions) {
            // removeMessages with an object matches that exact Execution, so a cancelled execution
            // can no longer complete later with a COMPLETED entry.
            mHandler.removeMessages(MSG_UPDATE, e);
        }

        List<DashBoardEntry> history = DashboardManager.getInstance().getHistory();
        List<String> urls = new ArrayList<>();

        // Iterates over a copy so that removing executions from the dashboard cannot disturb the
        // loop when the list passed in is the dashboard's own.
        for (Execution exec : new ArrayList<>(executions)) {

            // Set the execution cancelled
            DashboardManager.getInstance().removeCurrentExecution(exec);

            // Add the execution to history, using only the first
            // action group
            if (exec.getActionGroups() != null && exec.getActionGroups().size() > 0 && exec.getActionGroups().get(0).getActions() != null) {
                HistoryExecution he = new HistoryExecution();
                he.setId(exec.getId());
                he.setTime(now);
                he.setState("FAILED");
                he.setLabel(exec.getActionGroups().get(0).getActionGroupName());
                // Unlike the completion path, the subtype is copied even when it is empty.
                he.setSubType(exec.getSubType());

                for (Action a : exec.getActionGroups().get(0).getActions()) {
                    // Every command of the action is recorded as "CMDCANCELLED". Device flags are
                    // reset directly here instead of through setDevicesExecuting.
                    he.addCommands(getActionAsHistoryCommands(a));
                    Device deviceHistory = DeviceManager.getInstance().getDeviceByUrl(a.getDeviceUrl());
                    if (deviceHistory != null) {
                        deviceHistory.clearCurrentExecutedActions();
                        deviceHistory.setExecuting(false);
                    }
                    // Add the device url so it can notify the listener
                    urls.add(a.getDeviceUrl());
                }
                if (history == null) {
                    history = new ArrayList<>();
                }
                history.add(he);
            }
        }
        DashboardManager.getInstance().setHistoryNoProcess(history);
        DashboardManager.getInstance().processHistory(history);
        DashboardManager.getInstance().notifyCurrentExecution();
        DeviceManager.getInstance().notifyDeviceEvent(urls);

        return 0;
    }

    /**
     * Turns an action's commands into cancelled history commands with their parameter values. A
     * null action or a null command list gives an empty list, so, unlike the completion path, no
     * placeholder command is recorded.
     */
    private List<HistoryCommand> getActionAsHistoryCommands(Action a) {
        List<HistoryCommand> historyCommands;
        if (a != null && a.getCommands() != null) {
            historyCommands = new ArrayList<>(a.getCommands().size());
            // Add commands to history execution
            for (Command c : a.getCommands()) {
                // Add it to the history
                HistoryCommand hc2 = new HistoryCommand(a.getDeviceUrl(), "CMDCANCELLED", c.getCommandName());
                if (c.getParameters() != null) {
                    for (CommandParameter p : c.getParameters()) {
                        hc2.addParameter(new HistoryCommandParameter(p.getValue()));
                    }
                }
                historyCommands.add(hc2);
            }
        } else {
            historyCommands = new ArrayList<>();
        }
        return historyCommands;
    }

    @Override
    public int startGetDevicesFromGroup(String groupId, String label, String type) {
        return 0;
    }

    @Override
    public int startGetDawnTime() {
        // This is a offline request
        return 0;
    }

    /**
     * Execute locally the actiongroup
     */
    @Override
    public int startActionGroupRequestWithOID(String actionOID) {
        // An unknown OID gives a null group, which makes startApply return 0 without creating an
        // execution. Runs started this way get the "ACTION_GROUP" subtype.
        return startApply(ActionGroupManager.getInstance().getActionGroupById(actionOID),
                false, true);
    }

    @Override
    public int startAttachGateway(String gatewayId, String clientId) {
        // This is a offline request
        return 0;
    }

    @Override
    public int startScheduleActionGroup(String actionGroupOID, long timeInMillis) {
        // Returns -1 for a null or unknown OID. Every other case returns 0, even when the
        // dashboard refuses the entry.
        if (actionGroupOID == null) {
            return -1;
        }
        ActionGroup ag = ActionGroupManager.getInstance().getActionGroupById(actionGroupOID);
        if (ag == null) {
            return -1;
        }
        // The type "Delayed execution" makes scheduleActionGroup use MSG_SCHEDULED_EXECUTION. Each
        // schedule gets a new UID as its trigger id.
        ScheduledActionGroup activeActionGroup = new ScheduledActionGroup(actionGroupOID, ag.getActionGroupName(), "Delayed execution", "", timeInMillis);
        activeActionGroup.setTriggerId(StringUtils.createUID());
        // The delay is measured from now and clamped at zero. A time 3000 ms in the past gives
        // -3000, which becomes 0, so the group starts on the Handler's next pass.
        long delay = timeInMillis - System.currentTimeMillis();
        if (delay < 0) {
            delay = 0;
        }
        // A message is posted only if the dashboard accepts the entry, but scheduled-event
        // listeners are notified either way.
        if (DashboardManager.getInstance().addScheduledActionGroup(activeActionGroup)) {
            scheduleActionGroup(activeActionGroup, delay);
        }
        DashboardManager.getInstance().notifyScheduledEvent();
        return 0;
    }

    @Override
    public void scheduleActionGroup(ScheduledActionGroup scheduledExec, long timeInMilliSeconds) {
        Message m;
        // The exact string "Weekly planning" selects the weekly code. Both codes lead to the same
        // handling when the message is delivered.
        if ("Weekly planning".equals(scheduledExec.getExecutionType())) {
            m = mHandler.obtainMessage(MSG_WEEK_SCHEDULED_EXECUTION, scheduledExec);
        } else {
            m = mHandler.obtainMessage(MSG_SCHEDULED_EXECUTION, scheduledExec);
        }
        // The second argument is a delay relative to now, not an absolute time, as
        // startScheduleActionGroup computes it.
        mHandler.sendMessageDelayed(m, timeInMilliSeconds);
    }

    @Override
    @Deprecated
    public int startOpenRCM(String moduleId, String returnedData) {
        // This is a offline request
        return 0;
    }

    @Override
    public String getWebServiceUrl() {
        // This is a offline request
        return null;
    }

    @Override
    public void setWebServiceUrl(String strUrl) {
        // This is a offline request
    }

    @Override
    public void setLoginUrl(String strUrl) {
        // This is a offline request
    }

    @Override
    public int startDeleteAccount(String pin_code) {
        return 0;
    }

    @Override
    public int startGetExternalService() {
        // This is a offline request
        return 0;
    }

    @Override
    public int startGetExternalCMSService(String service) {
        // This is a offline request
        return 0;
    }

    @Override
    public int startGetScheduleExecutionRequest() {
        // This is a offline request
        return 0;
    }

    @Override
    public int startScheduleExecutionRequest() {
        // This is a offline request
        return 0;
    }

    /**
     * Defaults isActionGroup to false, so executions started this way get no subtype.
     */
    @Override
    public int startApply(final ActionGroup actionGroup, boolean isImmediate) {
        return startApply(actionGroup, isImmediate, false);
    }

    @Override
    public int startApply(final ActionGroup actionGroup, boolean isImmediate, boolean isActionGroup) {
        // A null group returns 0 without any effect. 0 is also the id of the first real execution.
        if (actionGroup == null) {
            return 0;
        }

        // Create an execution from the action group
        long now = System.currentTimeMillis();
        Execution exec = new Execution();
        // id is the counter value that the block below stores as the execution id before
        // incrementing. For example, the first call returns 0 for execution "0" and leaves the
        // counter at 1.
        int id = mFakeExecId;
        synchronized (mToken) {
            exec.setId(mFakeExecId + "");
            exec.setStartTime(now);
            exec.addActionGroups(actionGroup);
            mFakeExecId++;
        }
        if (isActionGroup) {
            exec.setSubType("ACTION_GROUP");
        }

        // Add it to the current execution so the UI is updated
        List<Execution> executions = new ArrayList<>();
        executions.add(exec);
        // The execution is added to the current list and processed as a one-element list, so the
        // UI shows it running at once.
        DashboardManager.getInstance().addCurrentExecution(exec);
        DashboardManager.getInstance().processCurrentExecution(executions);

        // Send a message to add it to the history in the future with a
        // success state.
        Message m = mHandler.obtainMessage(MSG_UPDATE, exec);
        // Completion is posted with this Execution as the message object. That lets
        // cancelExecution remove exactly this message before the 1500 ms have passed.
        mHandler.sendMessageDelayed(m, DELAY_EXECUTION);

        return id;
    }

    /**
     * Clear the delayed execution
     */
    @Override
    public void clear() {
        // Removes every pending completion and scheduled-start message, so none of them will
        // complete or start from this Handler afterwards.
        mHandler.removeMessages(MSG_SCHEDULED_EXECUTION);
        mHandler.removeMessages(MSG_WEEK_SCHEDULED_EXECUTION);
        mHandler.removeMessages(MSG_UPDATE);
    }

    /**
     * Listener registration has no effect, since no request states change here.
     */
    @Override
    public void registerStateChangeListener(IEPOSRequestStateChangeListener listener) {
    }

    @Override
    public void unregisterStateChangeListener(IEPOSRequestStateChangeListener listener) {

    }

    @Override
    public int startCreateGroup(String cellUID, String endPoint, String groupName, String protocole) {
        return 0;
    }

    /**
     * The request callbacks have empty bodies and ignore whatever they receive.
     */
    @Override
    public void onRequestStarted(int requestId, String url) {

    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int errorCode, String errorMessage, byte[] data, Map<String, String> responseHeaders) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String contentType, Map<String, String> headers) {

    }

    @Override
    public int startCreateDevice(String sMacAdress, String url, String customName, String widgetName, String area) {
        return 0;
    }

    @Override
    public int startIOGenerateAndPropagateKey(String wka) {
        return 0;
    }

    @Override
    public int startGetUserLocation() {
        return 0;
    }

    @Override
    public int startDiscoverHueBridgeConfiguration(String accessPointUrl, String wka) {
        return 0;
    }

    @Override
    public int startCreateHueBridgeUser(String accessPointUrl, String wka) {
        return 0;
    }

    @Override
    public int startGetRTDChannel(String wka) {
        return 0;
    }

    @Override
    public int startGetRTDKey(String wka, int channel, int address) {
        return 0;
    }

    @Override
    public int startGetLocalTokenForLocalMode(String wka) {
        return 0;
    }

    @Override
    public int startSetLocalModeToken(String gatewayId, String token) {
        return 0;
    }

    @Override
    public int startGetDuskTime() {
        return 0;
    }

    @Override
    @Deprecated
    public int startGetDeviceStates(List<Device> deviceUrls) {
        return 0;
    }

    @Override
    public int startLocalRegisterWithToken(String token) {
        return 0;
    }

    @Override
    public int startGenericDiscoverGateways(String label) {
        return 0;
    }

    @Override
    public int startGenericDiscoverDevices(String registerCode, String zigbeeSummary) {
        return 0;
    }

    @Override
    public int startEnoceanLearn(String pid) {
        return 0;
    }

    @Override
    public int stopEnoceanLearn(String pid) {
        return 0;
    }

    @Override
    public int startOpenPairingModeForGateway(String gatewayId) {
        return 0;
    }

    @Override
    public int startZigbeeProtocol(String label, String continue_path) {
        return 0;
    }

    @Override
    public int startLANDiscovery(String label, String continue_path) {
        return 0;
    }

    @Override
    public int startGetPlaces() {
        return 0;
    }

    @Override
    public int startGetPlace(String id) {
        return 0;
    }

    @Override
    public int startRequestSsoToken(String urlToken, String refreshToken, String ssoClientId, String ssoPass) {
        return 0;
    }

    @Override
    public int startRequestSsoToken(String urlToken, String login, String password, String ssoClientId, String ssoPass) {
        return 0;
    }

    /**
     * Authentication cannot succeed offline. The token listener is told at once that it failed,
     * with the message "error"; the login variant behaves the same.
     */
    @Override
    public int authenticateSomfyThermostat() {
        SomfyThermostatConfigurator.getInstance().notifyTokenListener(false, null, null, "error");
        return 0;
    }

    @Override
    public int authenticateSomfyThermostatWithLogin(String login, String password) {
        SomfyThermostatConfigurator.getInstance().notifyTokenListener(false, null, null, "error");
        return 0;
    }

    /**
     * Same immediate failure report as the thermostat calls, sent to the protect configurator.
     */
    @Override
    public int authenticateSomfyProtect() {
        SomfyProtectConfigurator.getInstance().notifyTokenListener(false, null, null, "error");
        return 0;
    }

    @Override
    public int authenticateSomfyProtectWithLogin(String login, String password) {
        SomfyProtectConfigurator.getInstance().notifyTokenListener(false, null, null, "error");
        return 0;
    }

    @Override
    public int startSetSetupMetadata(JSONObject metadata) {
        return 0;
    }

    @Override
    public int startUpdateSetupMetadata(String id) {
        return 0;
    }

    @Override
    public int startGetSetupOption() {
        return 0;
    }

    @Override
    public int startGetSetupOptionQuota() {
        return 0;
    }

    /**
     * Returns the request id 41 at once and creates the device 1000 ms later. new Handler() binds
     * to the calling thread's Looper, so the caller must be on a thread that has one.
     */
    @Override
    public int startCreateRTSDevice(final String gatewayId,
                                    final String deviceAddress,
                                    int deviceNumber,
                                    final int deviceType,
                                    final String deviceLabel) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Create a RTS device of the requested type
                JSONObject jsonDevice = new JSONObject();
                JSONObject definition = new JSONObject();
                RTSDeviceType type = RTSDeviceType.fromId(deviceType);
                try {
                    String url = "rts" + "://" + gatewayId + "/" + deviceAddress;
                    definition.put("widgetName", type.toString());
                    jsonDevice.put("deviceURL", url);
                    jsonDevice.put("label", deviceLabel);
                    jsonDevice.put("definition", definition);

                    Device device = EPOSAgent.getDeviceFactory().getDevice(jsonDevice);
                    // Notify the new device
                    DeviceManager.getInstance().addDeviceToManagers(device);
                    DeviceManager.getInstance().notifyDeviceAdded(deviceAddress);
                    // Notify the RTS configurator of the success
                    RTSConfigurator.getInstance().onRequestComplete(41, "".getBytes(), "", new HashMap<>());
                    RTSConfigurator.getInstance().notifySuccess(url);
                } catch (Exception e) {
                    // If the device cannot be built, the exception is only printed and the
                    // configurator receives no success notice.
                    e.printStackTrace();
                }
            }
        }, 1000);

        return 41;
    }

    @Override
    public int startIPCSauterDiscoverWithGatewayId(String wka) {
        return 0;
    }

    @Override
    public int startLPBDiscover(String planId, String citId) {
        return 0;
    }

    @Override
    public int startLPBDiscoverModule(String planId, String citId) {
        return 0;
    }

    @Override
    public int startUpdateCommissioningCode(String epi, int iArea, JSONArray codes) {
        // Unlike the other stubs, this builds and sends a real POST to
        // config/epi/devices/area/commissioning/codes with the codes as its body, and returns the
        // id given by send().
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config",
                        epi,
                        "devices",
                        String.valueOf(iArea),
                        "commissioning",
                        "codes")
                .setPostData(codes)
                .send();
    }

    @Override
    public int startRemoveCommissioningCodes(String epi, int iArea) {
        return 0;
    }

    @Override
    public int startSetLocalToken(String gatewayId, String token) {
        return 0;
    }

    @Override
    public int startUpdateSetupLocation(UserLocation body) {
        return 0;
    }

    @Override
    public int upnpControlCheckActionGroupWithGatewayId(String epi) {
        return 0;
    }

    @Override
    public int upnpControlGetTopology(String pid, String epi) {
        return 0;
    }

    /**
     * Returns 0 without touching the Handler. Pending scheduled messages are removed only by clear
     * or when they run.
     */
    @Override
    public int startCancelDelayedTrigger(String uid) {
        return 0;
    }
}
