/*
 * Singleton that keeps the dashboard's copy of running executions, history entries and scheduled
 * action groups, and refreshes them from polled events and finished requests. onEventReceived
 * sorts each event by name and state, cancels any pending request of the matching kind, starts a
 * new one and stores its id. onRequestComplete compares a returned id with those stored ids,
 * parses the buffer and hands the result to processCurrentExecution, processHistory or
 * setScheduledActionGroup. Those push executing and failure state into ActionGroupManager and
 * DeviceManager and then notify listeners. mToken guards parsing and three getters; the schedule
 * list and listener maps are used without it.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.DashboardManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.FailureEventListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DashBoardEntry;
import com.drarefen.epos.models.DeviceEvent;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Execution;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.parsers.JSONCurrentExecutionParser;
import com.drarefen.epos.parsers.JSONHistoryParser;
import com.drarefen.epos.parsers.JSONScheduledExecutionParser;
import com.drarefen.epos.provider.history.EPHistoryRequest;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as listener for polled events, gateway changes and request results; initialize subscribes
 * it to all three sources once, from the constructor.
 */
public class DashboardManager implements EPOSManager, EventListener, GatewayManagerListener, EPRequestManager.EPRequestManagerListener  {

    /**
     * Logging tag.
     */
    private final static Class<DashboardManager> TAG = DashboardManager.class;
    /**
     * Null until a history response is parsed or setHistory or setHistoryNoProcess is called; each
     * of these replaces the whole list rather than merging into it.
     */
    private List<DashBoardEntry> mHistory;

    /**
     * Null until the first parsed response or addCurrentExecution; getCurrentExecutions returns an
     * empty list in that state.
     */
    private List<Execution> mCurrentExecutions;

    /**
     * Id of the newest request of each kind; onRequestComplete routes a response only when its id
     * equals one of these, so a response from a replaced request is not parsed.
     */
    private int mCurrentExecutionRequestId;
    private int mHistoryRequestId;
    /**
     * -1 marks no schedule request outstanding; it is set back to -1 when a schedule response
     * arrives and in clear.
     */
    private int mScheduleRequestId = -1;
    /**
     * Keyed and valued by the same listener, so the map works as a set: registering a listener
     * twice keeps one entry, and the HashMap gives no fixed call order.
     */
    private Map<DashboardManagerListener, DashboardManagerListener> mListeners ;

    /**
     * Lock shared by clear, the parsing paths and the history and execution getters.
     */
    private final Object mToken = new Object();

    private List<DeviceEvent> mDeviceEvents;
    /**
     * Failure Listener
     */
    private Map<FailureEventListener, FailureEventListener> mFailureListeners ;


    private List<ScheduledActionGroup>mScheduled;


    /**
     * Private constructor, use getInstance.
     */
    private DashboardManager() {
        // The maps must exist before initialize subscribes this instance, because callbacks from
        // the other managers may read them.
        mListeners = new HashMap<>();
        mFailureListeners = new HashMap<>();
        initialize();
    }

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialization makes that creation happen exactly once across threads.
     */
    public static DashboardManager getInstance() { return InstanceHolder.INSTANCE; }

    private static class InstanceHolder {
        public static final DashboardManager INSTANCE = new DashboardManager();
    }


    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);



        GatewayManager.getInstance().registerListener(this);

    }

    @Override
    public void clear() {
        // Under the lock, so a parse that is running finishes before the ids and lists are reset;
        // mHistory is not touched here.
        synchronized (mToken) {
            mCurrentExecutionRequestId = -1;
            mHistoryRequestId = -1;
            mScheduleRequestId = -1;

            // Listeners are dropped as well, so screens must register again after clear to keep
            // getting callbacks.
            mListeners.clear();
            mFailureListeners.clear();
            if (mCurrentExecutions != null) {
                mCurrentExecutions.clear();
            }
            if (mScheduled != null) {
                mScheduled.clear();
            }
            if (mDeviceEvents != null) {
                mDeviceEvents.clear();
            }
        }
    }


    public void registerListener(DashboardManagerListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(DashboardManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Failure
     * @param listener
     */
    public void registerFailureListener(FailureEventListener listener) {
        mFailureListeners.put(listener, listener);
    }

    /**
     * Failure
     * @param listener
     */
    public void unregisterFailureListener(FailureEventListener listener) {
        mFailureListeners.remove(listener);
    }

    /**
     * Called after a schedule response parses; each registered dashboard listener gets
     * onScheduledEvent once.
     */
    public void notifyScheduledEvent() {
        for(DashboardManagerListener dml : mListeners.keySet()) {
            dml.onScheduledEvent();
        }
    }

    /**
     * Failure listeners receive the raw poll event of an execution whose new state is FAILED,
     * before any refresh starts.
     */
    private void notifyFailureEvent(EventPoll device) {
        for (FailureEventListener dml : mFailureListeners.keySet()) {
            dml.onFailureEventReceived(device);
        }
    }

    private void notifyHistoryEvent() {
        for(DashboardManagerListener dml : mListeners.keySet()) {
            dml.onHistoryEvent();
        }
    }

    public void notifyCurrentExecution() {
        for(DashboardManagerListener dml : mListeners.keySet()) {
            dml.currentExecutionChange();
        }
    }

    /**
     * Only sets flags, then starts each needed request at most once. Order matters: the first test
     * wins, so an event going from INITIALIZED to COMPLETED refreshes only current executions, not
     * history. COMPLETED refreshes executions and history, and FAILED also notifies failure
     * listeners first. deviceEvent changes nothing here, the named trigger and calendar events
     * refresh the schedule, and HistoryDeletedEvent refreshes history. Any other name does
     * nothing.
     */
    @Override
    public void onEventReceived(EventPoll event) {
        boolean updateCurrentExecutions = false;
        boolean updateHistory = false;
        boolean updateSchedule = false;

        if ("ExecutionStateChangedEvent".equals(event.getEventName())) {
            if (event.getEventNewState() == EPExecutionState.QUEUED_GATEWAY_SIDE
                    || event.getEventNewState() == EPExecutionState.NOT_TRANSMITTED
                    || event.getEventOldState() == EPExecutionState.INITIALIZED) {

                updateCurrentExecutions = true;

            }
            else if(event.getEventNewState() == EPExecutionState.COMPLETED){
                updateCurrentExecutions = true;
                updateHistory = true;

            }
            else if(event.getEventNewState() == EPExecutionState.FAILED){
                this.notifyFailureEvent(event);

                updateCurrentExecutions = true;
                updateHistory = true;

            }

        } else  if ("deviceEvent".equals(event.getEventName())) {

            // status will get updated by the events.

        } else if ("DelayedTriggerSetEvent".equals(event.getEventName())
                || "GroupTriggeredEvent".equals(event.getEventName())
                || "CalendarDayUpdatedEvent".equals(event.getEventName())
                || "DelayedTriggerCancelledEvent".equals(event.getEventName())
                || "CalendarRuleCreatedEvent".equals(event.getEventName())
                || "CalendarRuleDeletedEvent".equals(event.getEventName())
                || "CalendarRuleUpdatedEvent".equals(event.getEventName())){

            // Delayed trigger and calendar rule changes all change which groups are scheduled, so
            // the whole schedule list is fetched again.
            updateSchedule = true;

        }

        else  if ("HistoryDeletedEvent".equals(event.getEventName())) {

            updateHistory = true;

        }

        // Runs after classification so that one event never starts the same request twice.
        if (updateCurrentExecutions) {
            requestCurrentExecution();
        }

        if(updateHistory){
            // The pending history request is cancelled before a new one starts; its id is then
            // replaced, so a late answer to it would not be routed.
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().cancelRequest(mHistoryRequestId, true, false);
            mHistoryRequestId = EPHistoryRequest.getHistory();
        }

        if(updateSchedule){
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().cancelRequest(mScheduleRequestId, true, false);
            // An id still pending here is cancelled just above and reset, so a new schedule
            // request always starts and only the newest response is matched.
            mScheduleRequestId = -1;
            if(mScheduleRequestId == -1) {
                mScheduleRequestId = EPScheduledActionGroupRequest.Companion.startGetScheduledActionGroups();
            }
        }
    }

    /**
     * Does not cancel a pending history request; the earlier response no longer matches
     * mHistoryRequestId and is not parsed as history.
     */
    public void forceRefreshHistory() {
        mHistoryRequestId = EPHistoryRequest.getHistory();
    }


    /**
     * request the current execution
     */
    public void requestCurrentExecution() {
        // The previous id is cancelled first, and the new id replaces it so that only the newest
        // response is parsed.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().cancelRequest(mCurrentExecutionRequestId, true, false);
        mCurrentExecutionRequestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCurrentExecutionsRequestWithExecId(null);
    }

    /**
     * First marks every action group and every action's device in the list as executing. A
     * device's executing flag is false while the execution state is QUEUED_GATEWAY_SIDE. Then any
     * device not named in the list that still looks executing is reset. Example: device A was
     * executing, and the new list names only B; B is marked, A is reset, and [B, A] is sent in one
     * device notification.
     */
    public void processCurrentExecution(List<Execution> executions) {

        if (executions != null) {
            boolean hasActionGroupUpdate = false;
            List<String> deviceList = new ArrayList<>();
            boolean hasDeviceUpdate = false;
            for (Execution execution : executions) {

                // The execution's start time is passed to both managers, so groups and devices
                // share one timestamp.
                long t = execution.getStartTime();
                if (execution.getActionGroups() != null) {
                    for (ActionGroup group : execution.getActionGroups()) {
                        hasActionGroupUpdate = true;
                        ActionGroupManager.getInstance().setActionGroupExecuting(group.getActionGroupOID(), execution.getId(), true, t);

                        if (group.getActions() != null) {
                            for (Action action : group.getActions()) {
                                DeviceManager.getInstance().setDevicesExecuting(action.getDeviceUrl(), !"QUEUED_GATEWAY_SIDE".equals(execution.getState()), t, execution.getId(), action);
                                // A device with several actions is added once per action, so the
                                // list sent to DeviceManager may repeat URLs.
                                deviceList.add(action.getDeviceUrl());

                                hasDeviceUpdate = true;
                            }
                        }

                    }
                }
            }

            // The sweep uses the URLs gathered above; a device is reset if it is flagged executing
            // or still holds current actions.
            for (Device device : DeviceManager.getInstance().getDevices()) {
                if (!deviceList.contains(device.getDeviceUrl())) {
                    if (device.isExecuting() || (device.getCurrentExecutedActions() != null && device.getCurrentExecutedActions().size() > 0)) {
                        hasDeviceUpdate = true;
                        deviceList.add(device.getDeviceUrl());
                        DeviceManager.getInstance().setDevicesExecuting(device.getDeviceUrl(), false, -1L, null, null);
                    }
                }
            }

            if (hasDeviceUpdate) {
                DeviceManager.getInstance().notifyDeviceEvent(deviceList);
            }
            if (hasActionGroupUpdate) {
                ActionGroupManager.getInstance().notifyListeners();
            }
        }
        // Runs even when executions is null, so listeners are told to re-read even when nothing
        // was applied.
        this.notifyCurrentExecution();

    }

    /**
     * Sorts the given list in place by DashBoardEntry's natural order; onRequestComplete passes
     * mHistory itself, so the stored history ends up sorted. Each entry's id and time mark that
     * action group as stopped. A device's failure state is set only when a command's failure type
     * equals NO_FAILURE, ignoring case. No URLs are added to deviceList in this method.
     */
    public void processHistory(List<DashBoardEntry> historyExecutions) {
        if (historyExecutions == null) {
            return;
        }
        boolean hasActionGroupUpdate = false;
        boolean hasDeviceUpdate = false;
        List<String> deviceList = new ArrayList<>();
        Collections.sort(historyExecutions);

        for (DashBoardEntry entry : historyExecutions) {
            hasActionGroupUpdate = true;
            ActionGroupManager.getInstance().setActionGroupStopExecuting(entry.getId(), entry.getTime());

            if (entry instanceof HistoryExecution) {
                HistoryExecution historyExecution = (HistoryExecution) entry;
                if (historyExecution.getHistoryCommand() != null) {
                   List<HistoryCommand> historyCommand= historyExecution.getHistoryCommand();

                    if (historyCommand != null) {
                        for (HistoryCommand command : historyCommand) {

                            if (command.getDeviceUrl() != null) {
                                Device d = DeviceManager.getInstance().getDeviceByUrl(command.getDeviceUrl());
                                if (d != null) {
                                    // set the current status
                                    if(!TextUtils.isEmpty(command.getFailureType())){
                                        if(command.getFailureType().equalsIgnoreCase("NO_FAILURE")) {
                                            d.setFailure(command.getFailureType(), entry.getTime());
                                        }
                                    }
                                }
                            }

                            // Set for every command, including ones without a device URL or known
                            // device, so one command is enough to trigger the device notification.
                            hasDeviceUpdate = true;
                        }
                    }
                }

            }


        }

        if (hasDeviceUpdate) {
            DeviceManager.getInstance().notifyDeviceEvent(deviceList);
        }
        if (hasActionGroupUpdate) {
            ActionGroupManager.getInstance().notifyListeners();
        }
        notifyHistoryEvent();
    }

    /**
     * Returns a new list holding the HistoryExecution entries in mHistory's order; it is empty,
     * never null, when history is not loaded.
     */
    public List<HistoryExecution> getAllHistoryExecutions(){
        List<HistoryExecution> list = new ArrayList<>();
        if(mHistory != null){
            for(DashBoardEntry entry : mHistory){
                if(entry instanceof HistoryExecution){
                    list.add((HistoryExecution)entry);
                }
            }
        }
        return  list;
    }

    /**
     * Same filtering as above for DeviceEvent entries.
     */
    public List<DeviceEvent> getAllDeviceEvents(){
        List<DeviceEvent> list = new ArrayList<>();
        if(mHistory != null){
            for(DashBoardEntry entry : mHistory){
                if(entry instanceof DeviceEvent){
                    list.add((DeviceEvent) entry);
                }
            }
        }
        return  list;
    }

    /**
     * Parse the current execution
     * @param buffer
     */
    public void parseCurrentExecution(byte[] buffer) {
        // The whole parse and apply step holds mToken, so listener callbacks from
        // processCurrentExecution run while the lock is held.
        synchronized (mToken) {
            boolean hasResult = false;

            JSONCurrentExecutionParser parsingResult = new JSONCurrentExecutionParser();
            // If parsing fails or reports an error, mCurrentExecutions stays as it was and no
            // listener is notified.
            if (parsingResult.parse(new ByteArrayInputStream(buffer)) && !parsingResult.hasError()) {
                hasResult = true;
            }


            if (hasResult) {
                if (parsingResult.getExecutions() != null) {
                    mCurrentExecutions = new ArrayList<>(parsingResult.getExecutions());
                } else {
                    // A successful parse with no executions yields an empty list, so the sweep in
                    // processCurrentExecution resets every device still marked executing.
                    mCurrentExecutions = new ArrayList<>();
                }
                processCurrentExecution(mCurrentExecutions);
            }
        }

    }

    /**
     * Failed requests change no state and are not retried here; the next matching poll event
     * starts a new request.
     */
    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int errorHttpCode, String errorBody, byte[] buffer, Map<String, String> attributes) {
    }

    /**
     * Each response is checked against the current-execution id first, then history, then
     * schedule; ids that match none are ignored.
     */
    @Override
    public void onRequestComplete(int requestId, byte[] buffer, String buildServiceUriString, Map<String, String> attributes) {
        if (requestId == mCurrentExecutionRequestId) {
            parseCurrentExecution(buffer);
        }

        else if (requestId == mHistoryRequestId) {
            // The raw buffer is saved under "history" before parsing, so it is stored even when
            // parsing then fails.
            InitParserManager.getInstance().saveData("history", buffer);
            synchronized (mToken) {
                boolean hasResult = false;

                JSONHistoryParser parsingResult = new JSONHistoryParser();
                if (parsingResult.parse(new ByteArrayInputStream(buffer)) && !parsingResult.hasError()) {

                    hasResult = true;
                }
                if (hasResult) {
                    // A copy of the parsed entries becomes mHistory, and processHistory then sorts
                    // that copy in place.
                    mHistory = new ArrayList<>(parsingResult.getExecutions());
                    processHistory(mHistory);

                }
            }
        }
        else  if (requestId == mScheduleRequestId) {
            //process

            mScheduleRequestId = -1;
            // The id was reset to -1 just above, before parsing, so a failed parse still leaves no
            // schedule request outstanding.
            JSONScheduledExecutionParser parser = new JSONScheduledExecutionParser();
            if(parser.parse(new ByteArrayInputStream(buffer)) && !parser.hasError()){
                // On success the list is replaced and sorted, then listeners are told; on failure
                // the previous list stays.
                setScheduledActionGroup(parser.getScheduleds());
                //update
                notifyScheduledEvent();
            }
        }
    }

    @Override
    public void onRequestStarted(int requestId, String buildServiceUriString) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String errorMessage) {

    }

    /**
     * Returns the stored list itself, not a copy, and null before history is loaded.
     */
    public List<DashBoardEntry> getHistory() {
        synchronized (mToken) {
            return mHistory;
        }
    }

    /**
     * Groups entries by local day. Each key is the entry's time moved to 01:00:00.000 of that day
     * in the default time zone. Example: entries at 09:15 and 22:40 on one day share one key and
     * keep mHistory's order within that day. The HashMap gives the days themselves in no defined
     * order.
     */
    public HashMap<Date, List<DashBoardEntry>> getHistoryByDay() {
        synchronized (mToken) {
            HashMap<Date, List<DashBoardEntry>> dateMap = new HashMap<>();

            Calendar hcal = Calendar.getInstance();

            if (mHistory != null) {
                for (DashBoardEntry entry : mHistory) {
                    hcal.setTimeInMillis(entry.getTime());
                    hcal.set(Calendar.HOUR_OF_DAY, 1);
                    hcal.set(Calendar.MINUTE, 0);
                    hcal.set(Calendar.SECOND, 0);
                    hcal.set(Calendar.MILLISECOND, 0);
                    Date date = new Date(hcal.getTimeInMillis());

                    List<DashBoardEntry> dayList = dateMap.get(date);

                    if (dayList == null) {
                        dayList = new ArrayList<>();

                    }
                    dayList.add(entry);
                    dateMap.put(date, dayList);
                }
            }

            return dateMap;
        }
    }

    /**
     * Returns the live list, or an immutable empty list when none is loaded; adding to that empty
     * list throws UnsupportedOperationException.
     */
    public List<Execution> getCurrentExecutions() {
        synchronized (mToken) {
            if (mCurrentExecutions == null) {
                return Collections.emptyList();
            }
            return mCurrentExecutions;
        }
    }


    // SCHEDULED ACTION GROUPS

    public List<ScheduledActionGroup> getScheduled() {
        // May return null before any schedule is set.
        return mScheduled;
    }

    /**
     * Matches the OID ignoring case and skips entries without one; a null oid matches nothing.
     */
    public boolean isActionGroupScheduled(String oid){
        if(mScheduled == null){
            return false;
        }
        for(ScheduledActionGroup scheduleActionGroup : mScheduled){
            if(scheduleActionGroup.getActionGroupOID() != null){
                if(scheduleActionGroup.getActionGroupOID().equalsIgnoreCase(oid)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the caller's list itself and sorts it in place, so the caller sees the new order too.
     */
    public void setScheduledActionGroup(List<ScheduledActionGroup> mScheduled) {
        this.mScheduled = mScheduled;
        if (this.mScheduled != null) {
            Collections.sort(this.mScheduled);
        }

    }

    /**
     * Returns the id of the delete request; mScheduled is not changed here.
     */
    public int stopScheduledExecution(String oid) {

        return  EPScheduledActionGroupRequest.deleteDelayedScheduledActionGroup(oid);

    }

    /**
     * Add a scheduled action group
     * @param connectionRequest
     */
    public boolean addScheduledActionGroup(ScheduledActionGroup connectionRequest) {
        if (connectionRequest != null) {
            if (mScheduled == null) {
                mScheduled = new ArrayList<>();
            }

            if (!mScheduled.contains(connectionRequest)) {
                boolean isAdded = mScheduled.add(connectionRequest);
                Collections.sort(mScheduled);
                return isAdded;
            }
        }
        return false;
    }

    /**
     * Remove a scheduled action group
     *
     * @param connectionRequest
     */
    public void removeScheduledActionGroup(ScheduledActionGroup connectionRequest) {
        // Does nothing when either the group or the list is null.
        if (connectionRequest != null && mScheduled != null) {
            mScheduled.remove(connectionRequest);
        }
    }

    public  void removeAllWeekScheduledActionGroup(){


        if(mScheduled == null){
            return;
        }

        // clean old week planning

        Iterator<ScheduledActionGroup> iter = mScheduled.iterator();
        while(iter.hasNext()){
            ScheduledActionGroup sag = iter.next();
            if("Weekly planning".equals(sag.getExecutionType())){
                iter.remove();
            }
        }



    }


    /**
     * set from historical
     */
    public void setHistory(List<DashBoardEntry> mHistory) {
        this.mHistory = mHistory;
        Collections.sort(this.mHistory);

        for (DashBoardEntry entry : this.mHistory) {
            if (entry instanceof HistoryExecution) {
                HistoryExecution execution = (HistoryExecution) entry;
                if (execution.getHistoryCommand() != null) {
                    List<HistoryCommand> historyCommand= execution.getHistoryCommand();

                    if (historyCommand != null) {
                        for (HistoryCommand command : historyCommand) {

                            if (command.getDeviceUrl() != null) {
                                Device d = DeviceManager.getInstance().getDeviceByUrl(command.getDeviceUrl());
                                if (d != null) {
                                    // set the current status
                                    if(!TextUtils.isEmpty(command.getFailureType())){
                                        if(command.getFailureType().equalsIgnoreCase("NO_FAILURE")) {
                                            d.setFailure(command.getFailureType(), entry.getTime());
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Removes the first execution whose id equals the given one, by index; no listener is
     * notified.
     */
    public void removeCurrentExecution(Execution execution){
        if(mCurrentExecutions != null){
            int i=-1;
            boolean found = false;
            for(Execution e : mCurrentExecutions){
                i++;
                if(e.getId().equals(execution.getId())) {
                    found = true;
                    break; // found
                }
            }
            if(found){
                mCurrentExecutions.remove(i);
            }
        }
    }

    /**
     * Stores and sorts the list in place without touching devices or action groups.
     */
    public void setHistoryNoProcess(List<DashBoardEntry> mHistory) {
        this.mHistory = mHistory;
        Collections.sort(this.mHistory);
    }

    /**
     * Appends without a duplicate check and without notifying listeners.
     */
    public void addCurrentExecution(Execution e){
        if(mCurrentExecutions == null){
            mCurrentExecutions = new ArrayList<>();
        }
        mCurrentExecutions.add(e);

    }

    @Override
    public void onGatewayEvent() {

        // Runs only when a current gateway exists and reports that it is not alive. Running
        // executions are then dropped and listeners notified; device and action group flags are
        // left unchanged.
        Gateway g = GatewayManager.getInstance().getCurrentGateWay();

        if(g != null){
            if(!g.isAlive()){
                // clean the current step.

                if(mCurrentExecutions != null){
                    mCurrentExecutions.clear();
                }

                notifyCurrentExecution();
            }
        }
    }

    /**
     * Failed gateway syncs change nothing in this manager.
     */
    @Override
    public void onGatewaySyncFailedEvent() {

    }
}
