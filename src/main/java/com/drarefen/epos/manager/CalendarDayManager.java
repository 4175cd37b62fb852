package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.CalendarDayManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayUpdateOperation;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarDayManager extends EPAsyncManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    private final static String TAG = CalendarDayManager.class.getSimpleName();

    private static CalendarDayManager sInstance = null;

    // request
    private int mReqCalendarId = -1;

    private boolean mReceiveCreateEvent = false;
    private boolean mReceiveUpdateEvent = false;
    private boolean mReceiveDeleteEvent = false;

    /**
     * Used as a concurrent set so listeners can be added or removed while notifications iterate.
     */
    private ConcurrentHashMap<CalendarDayManagerListener, CalendarDayManagerListener> mListeners = new ConcurrentHashMap<>();
    /**
     * Plain ArrayList kept alongside mCalendarById; the two must be changed together to stay
     * consistent.
     */
    private List<CalendarDay> mDayList = new ArrayList<>();
    private ConcurrentHashMap<String, CalendarDay> mCalendarById = new ConcurrentHashMap<>();

    private CalendarDayManager() {
    }

    public static CalendarDayManager getInstance() {
        if (sInstance == null) {
            synchronized (CalendarDayManager.class) {
                if (sInstance == null) {
                    sInstance = new CalendarDayManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Create a new Calendar Day
     * request is sync operation
     *
     * @param listActions action trigger
     * @param label       name of day
     * @return the request id
     */
    public int createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, String type) {
        CalendarDay day = new CalendarDay();
        day.setListActions(listActions);
        day.setLabel(label);
        day.setType(type);

        return EPCalendarRequest.createCalendarDay(day);
    }

    /**
     * Create a new Calendar Day
     * request is async operation
     *
     * @param listActions action trigger
     * @param label       name of day
     */
    public void createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, String type,
                                  final SingleAsyncOperationRunnable handler) {
        CalendarDay day = new CalendarDay();
        day.setListActions(listActions);
        day.setLabel(label);
        day.setType(type);
        // Random UUID without dashes gives a 32-hex-character operation id.
        String oid = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayCreateOperation operation =
                new EPAsyncCalendarDayCreateOperation(oid, day, this);
        addOperation(operation, handler);
    }

    /**
     * Create a new Calendar Day
     * request is sync operation
     *
     * @param listActions action trigger
     * @param label       name of day
     * @return the request id
     */
    public int createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, String type,
                                 String metadata) {
        CalendarDay day = new CalendarDay();
        day.setListActions(listActions);
        day.setLabel(label);
        day.setType(type);
        day.setMetadata(metadata);
        return EPCalendarRequest.createCalendarDay(day);
    }

    /**
     * Create a new Calendar Day
     * request is async operation
     *
     * @param listActions action trigger
     * @param label       name of day
     */
    public void createCalendarDay(List<CalendarDayActionTrigger> listActions, String label,
                                  String type, String metadata, final SingleAsyncOperationRunnable handler) {
        CalendarDay day = new CalendarDay();
        day.setListActions(listActions);
        day.setLabel(label);
        day.setType(type);
        day.setMetadata(metadata);
        String oid = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayCreateOperation operation =
                new EPAsyncCalendarDayCreateOperation(oid, day, this);
        addOperation(operation, handler);
    }

    /**
     * Create a new Calendar Day
     * request is sync operation
     *
     * @param day the Calendar Day
     * @return the request id
     */
    public int createCalendarDay(CalendarDay day) {
        return EPCalendarRequest.createCalendarDay(day);
    }

    /**
     * Create a new Calendar Day
     * request is async operation
     *
     * @param day the Calendar Day
     */
    public void createCalendarDay(CalendarDay day, final SingleAsyncOperationRunnable handler) {
        String oid = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayCreateOperation operation =
                new EPAsyncCalendarDayCreateOperation(oid, day, this);
        addOperation(operation, handler);
    }

    /**
     * Update calendar day
     * request is sync operation
     *
     * @param day the Calendar Day
     */
    public int updateCalendarDay(CalendarDay day) {
        return EPCalendarRequest.updateCalendarDay(day);
    }

    /**
     * Update calendar day
     * request is async operation
     *
     * @param day the Calendar Day
     */
    public void updateCalendarDay(CalendarDay day, final SingleAsyncOperationRunnable handler) {
        String oid = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayUpdateOperation operation =
                new EPAsyncCalendarDayUpdateOperation(oid, day, this);
        addOperation(operation, handler);
    }

    /**
     * Update calendar day
     * request is sync operation
     *
     * @param oid         the Calendar Day Oid
     * @param listActions action trigger
     * @param label       name of day
     */
    public int updateCalendarDay(String oid, List<CalendarDayActionTrigger> listActions, String type, String label) {
        // If the oid is unknown, day stays null and that null is still passed to the request.
        CalendarDay day = CalendarDayManager.getInstance().getCalendarDayByOid(oid);
        if (day != null) {
            if (listActions != null) {
                day.setListActions(listActions);
            }
            day.setLabel(label);
            day.setType(type);
        }
        // Changes are made on the cached object itself, so the local copy is updated before the
        // server confirms.
        return EPCalendarRequest.updateCalendarDay(day);
    }

    /**
     * Update calendar day
     * request is async operation
     *
     * @param oid         the Calendar Day Oid
     * @param listActions action trigger
     * @param label       name of day
     */
    public void updateCalendarDay(String oid, List<CalendarDayActionTrigger> listActions, String type, String label, final SingleAsyncOperationRunnable handler) {
        CalendarDay day = CalendarDayManager.getInstance().getCalendarDayByOid(oid);
        if (day != null) {
            if (listActions != null) {
                day.setListActions(listActions);
            }
            day.setLabel(label);
            day.setType(type);
        }
        String operationOid = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayUpdateOperation operation =
                new EPAsyncCalendarDayUpdateOperation(operationOid, day, this);
        addOperation(operation, handler);
    }

    /**
     * Remove calendar day
     * request is sync operation
     *
     * @param oid the Calendar Day Oid
     */
    public int removeCalendarDay(String oid) {
        return EPCalendarRequest.deleteCalendarDay(oid);
    }

    /**
     * Remove calendar day
     * request is async operation
     *
     * @param oid the Calendar Day Oid
     */
    public void removeCalendarDay(String oid, final SingleAsyncOperationRunnable handler) {
        String operationOid = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayDeleteOperation operation =
                new EPAsyncCalendarDayDeleteOperation(operationOid, oid, this);
        addOperation(operation, handler);
    }

    /**
     * Get the local dayList
     *
     * @return day list
     */
    public List<CalendarDay> getAllCalendarDay() {
        return mDayList;
    }

    /**
     * Get calendar day by id
     *
     * @param oid the calendar oid
     * @return the calendar day
     */
    public CalendarDay getCalendarDayByOid(String oid) {
        if (oid == null) return null;
        return mCalendarById.get(oid);
    }

    // day must have oid
    public void addDayToManager(CalendarDay day) {
        if (day == null) return;

        // Remove then add moves an existing equal day to the end, so the list holds it once.
        mDayList.remove(day);
        mDayList.add(day);
        // Keyed by oid; a day with a null oid would make ConcurrentHashMap throw.
        mCalendarById.put(day.getOid(), day);
    }

    /**
     * Set day list
     *
     * @param dayList the day list
     */
    public void setDayList(List<CalendarDay> dayList) {
        mDayList.clear();
        mCalendarById.clear();

        // A null list leaves the cache empty rather than unchanged.
        if (dayList == null) return;

        mDayList.addAll(dayList);
        for (CalendarDay day : mDayList) {
            mCalendarById.put(day.getOid(), day);
        }
    }

    /**
     * Register CalendarDayManagerListener
     *
     * @param listener CalendarDayManagerListener
     */
    public void registerListener(CalendarDayManagerListener listener) {
        mListeners.put(listener, listener);
    }

    /**
     * Unregister CalendarDayManagerListener
     *
     * @param listener CalendarDayManagerListener
     */
    public void unregisterListener(CalendarDayManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Notify listeners calendar created event
     */
    public void notifyCalendarCreatedEvent() {
        for (CalendarDayManagerListener listener : mListeners.keySet()) {
            listener.onCalendarCreatedEvent();
        }
    }

    /**
     * Notify listeners calendar updated event
     */
    public void notifyCalendarUpdatedEvent() {
        for (CalendarDayManagerListener listener : mListeners.keySet()) {
            listener.onCalendarUpdatedEvent();
        }
    }

    /**
     * Notify listeners calendar deleted event
     */
    public void notifyCalendarDeletedEvent() {
        for (CalendarDayManagerListener listener : mListeners.keySet()) {
            listener.onCalendarDeletedEvent();
        }
    }

    public void notifyListeners() {
        for (CalendarDayManagerListener listener : mListeners.keySet()) {
            // Only one specific callback per batch, with create over delete over update when
            // several flags are set; onCalendarEvent always fires.
            if (mReceiveCreateEvent) {
                listener.onCalendarCreatedEvent();
            } else if (mReceiveDeleteEvent) {
                listener.onCalendarDeletedEvent();
            } else if (mReceiveUpdateEvent) {
                listener.onCalendarUpdatedEvent();
            }

            listener.onCalendarEvent();
        }

        // Flags reset after every notify, including local changes that did not set them.
        mReceiveCreateEvent = false;
        mReceiveDeleteEvent = false;
        mReceiveUpdateEvent = false;
    }

    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        // Stays registered for the manager's life so responses to mReqCalendarId are seen; clear()
        // unregisters it but does not unregister from PollManager.
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        EPRequestManager.getInstance().unregisterListener(this);
        mListeners.clear();
        mDayList.clear();
        mCalendarById.clear();
        mReqCalendarId = -1;
    }

    /**
     * request listener implement
     */

    @Override
    public void onRequestStarted(int reqId, String url) {

    }

    @Override
    public void onRequestComplete(int reqId, byte[] rawData, String url, Map<String, String> headers) {
        if (reqId == mReqCalendarId) {
            // Listeners are notified only if the fetched list was processed successfully.
            if (InitParserManager.getInstance().processCalendarDayList(rawData, headers)) {
                notifyListeners();
            }
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String url) {
    }

    @Override
    public void onRequestError(int reqId, EPRequest.Error error, int errorCode, String url,
                               byte[] failedData, Map<String, String> headers) {
    }

    /**
     * EventListener event implement
     *
     * @param epEvent the event polled
     */

    @Override
    public void onEventReceived(EventPoll epEvent) {

        // check if this manager can handler the event
        if (!canHandleObjectOID(epEvent.getCalendarDayOid())) return;

        // Each event type only sets a flag and refetches the whole list; listeners hear of it when
        // the fetch completes.
        if ("CalendarDayCreatedEvent".equals(epEvent.getEventName())) {
            mReceiveCreateEvent = true;
            // Only the latest request id is kept, so when events arrive in quick succession only
            // the last fetch's response is processed.
            mReqCalendarId = EPCalendarRequest.getCalendarDays();
        } else if ("CalendarDayDeletedEvent".equals(epEvent.getEventName())) {
            mReceiveDeleteEvent = true;
            mReqCalendarId = EPCalendarRequest.getCalendarDays();
        } else if ("CalendarDayUpdatedEvent".equals(epEvent.getEventName())) {
            mReceiveUpdateEvent = true;
            mReqCalendarId = EPCalendarRequest.getCalendarDays();
        }
    }

    /**
     * Local: add or update calendar day
     */
    public void addOrUpdateDay(CalendarDay day) {
        // Replaces any cached day with the same oid, so the list never holds two entries for one
        // oid.
        CalendarDay oldDay = getCalendarDayByOid(day.getOid());
        if (oldDay != null) {
            mDayList.remove(oldDay);
        }

        mCalendarById.put(day.getOid(), day);
        mDayList.add(day);

        notifyListeners();
    }

    /**
     * Local: delete calendar day
     */
    public void localDeleteDay(String oid) {
        CalendarDay oldDay = mCalendarById.get(oid);
        if (oldDay != null) {
            mDayList.remove(oldDay);
        }

        // Removed from the map even when absent from the list, and listeners are notified whether
        // or not anything was deleted.
        mCalendarById.remove(oid);

        notifyListeners();
    }
}
