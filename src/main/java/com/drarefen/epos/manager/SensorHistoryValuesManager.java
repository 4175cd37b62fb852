/*
 * Issues history-value requests for device states, records each pending request, and when
 * EPRequestManager reports a result, parses the JSON body and stores the values in per-period
 * caches keyed by device URL and then by state name or stacked list, before notifying registered
 * listeners. initialize() must run first so that responses reach onRequestComplete; clear() undoes
 * that registration and drops listeners but keeps cached values. Responses are routed by request
 * type and state name: the "core:ConsumptionAllStates" marker sends stacked values to the
 * all-states maps, and other names go to the single-state maps. startGetStateHistory instead
 * builds a device action and runs it as an async operation that carries its HistoryRequest. The
 * getters read the caches, and the NoCumulate variants turn cumulative counter readings into
 * per-interval differences.
 */
package com.drarefen.epos.manager;

import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.StackedHistoryValue;
import com.drarefen.epos.models.StackedHistoryValues;
import com.drarefen.epos.models.asyncOperation.EPAsyncDeviceHistoryOperation;
import com.drarefen.epos.parsers.JSONDeviceHistoryValuesParser;
import com.drarefen.epos.provider.historyValue.EPHistoryValueRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * This Manager is deprecated.
 *
 */
@Deprecated
public class SensorHistoryValuesManager extends EPAsyncManager implements EPOSManager, EPRequestManager.EPRequestManagerListener
{
    /**
     * Single shared instance, null until the first getInstance() call creates it.
     */
    private static SensorHistoryValuesManager sInstance = null;
    public static final String TAG = SensorHistoryValuesManager.class.getSimpleName();
    /**
     * Each listener is both key and value, so the map works as a concurrent set: registering the
     * same listener twice keeps one entry, and a notify loop can run while listeners are added or
     * removed.
     */
    private ConcurrentHashMap<SensorHistoryValuesManagerListener, SensorHistoryValuesManagerListener> mListeners =
            new ConcurrentHashMap<SensorHistoryValuesManagerListener, SensorHistoryValuesManagerListener>();
    /**
     * Pending requests, matched by requestId when EPRequestManager reports completion or error and
     * removed once matched; requests from startGetStateHistory are not added here.
     */
    private List<HistoryRequest> mRequestList = new ArrayList<HistoryRequest>();
    /**
     * Device URL to state name to values, filled by ALL and ALL_STATES responses; each such
     * response replaces the device's whole inner map.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<DeviceStateHistoryValue>>> mAllValuesMap = 
            new ConcurrentHashMap<String, ConcurrentHashMap<String,List<DeviceStateHistoryValue>>>();
    /**
     * Monthly single-state values per device; a new monthly response replaces the device's inner
     * map, so it holds only the latest state requested.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<DeviceStateHistoryValue>>> mMonthlyMap = 
            new ConcurrentHashMap<String, ConcurrentHashMap<String,List<DeviceStateHistoryValue>>>();
    /**
     * Daily single-state values per device; new states are merged with the ones already stored.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<DeviceStateHistoryValue>>> mDailyMap =
            new ConcurrentHashMap<String, ConcurrentHashMap<String,List<DeviceStateHistoryValue>>>();
    /**
     * Hourly single-state values per device; new states are merged with the ones already stored.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<DeviceStateHistoryValue>>> mHourlyMap =
            new ConcurrentHashMap<String, ConcurrentHashMap<String,List<DeviceStateHistoryValue>>>();

    /**
     * Stacked all-states lists per device URL, filled when a request carries the
     * "core:ConsumptionAllStates" marker; the daily and hourly maps below work the same way.
     */
    private ConcurrentHashMap<String, List<StackedHistoryValues>> mMonthlyAllStates =
            new ConcurrentHashMap<String, List<StackedHistoryValues>>();
    private ConcurrentHashMap<String, List<StackedHistoryValues>> mDailyAllStates =
            new ConcurrentHashMap<String, List<StackedHistoryValues>>();
    private ConcurrentHashMap<String, List<StackedHistoryValues>> mHourlyAllStates =
            new ConcurrentHashMap<String, List<StackedHistoryValues>>();
    /**
     * Annual stacked lists, filled by every ANNUALLY response whatever its state name.
     */
    private ConcurrentHashMap<String, List<StackedHistoryValues>> mAnnualAllStates =
            new ConcurrentHashMap<String, List<StackedHistoryValues>>();


    /**
     * Remembers what a request asked for, so its response can be routed: type picks the cache and
     * stateName picks the inner key or the all-states marker.
     */
    public static class HistoryRequest
    {
        public HistoryType type;
        public String deviceUrl;
        /**
         * Id returned by EPHistoryValueRequest and compared with the id EPRequestManager reports;
         * it stays 0 for requests built in startGetStateHistory.
         */
        public int requestId;
        public String stateName;
    }
    /**
     * ALL and ALL_STATES feed mAllValuesMap; HOURLY, DAILY and MONTHLY feed a single-state map or
     * an all-states list depending on the state name; ANNUALLY feeds only the annual all-states
     * map.
     */
    public enum HistoryType {ALL, HOURLY, DAILY, MONTHLY, ANNUALLY, ALL_STATES};

    /**
     * Private so that instances come only from getInstance().
     */
    private SensorHistoryValuesManager() {}

    /**
     * Checks for null before and again inside the class lock, so two first callers cannot each
     * create an instance.
     */
    public static SensorHistoryValuesManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (SensorHistoryValuesManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new SensorHistoryValuesManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null listeners are ignored, since ConcurrentHashMap rejects null keys.
     */
    public void registerListener(SensorHistoryValuesManagerListener listener)
    {
        if (listener != null)
        {
            mListeners.put(listener, listener);
        }
    }

    public void unregisterListener(SensorHistoryValuesManagerListener listener)
    {
        if (listener != null)
        {
            mListeners.remove(listener);
        }
    }

    /**
     * Used for ALL, ALL_STATES, HOURLY and ANNUALLY results; daily and monthly results go through
     * their own callbacks below.
     */
    private void notifyHistory(String deviceUrl, String stateName)
    {
        for (SensorHistoryValuesManagerListener listener : mListeners.values())
        {
            listener.onHistoryValueReceived(deviceUrl, stateName);
        }
    }

    private void notifyDailyHistory(String deviceUrl, String stateName)
    {
        for (SensorHistoryValuesManagerListener listener : mListeners.values())
        {
            listener.onDailyHistoryValueReceived(deviceUrl, stateName);
        }
    }

    private void notifyMonthlyHistory(String deviceUrl, String stateName)
    {
        for (SensorHistoryValuesManagerListener listener : mListeners.values())
        {
            listener.onMonthlyHistoryValueReceived(deviceUrl, stateName);
        }
    }

    /**
     * Listeners receive only an identifier, with no error details.
     */
    private void notifyError(String deviceUrl)
    {
        for (SensorHistoryValuesManagerListener listener : mListeners.values())
        {
            listener.onRequestError(deviceUrl);
        }
    }


    /**
     * Method used to initialize the manager
     */
    @Override
    public void initialize()
    {
        // Without this registration onRequestComplete and onRequestError are never called, so
        // requests in mRequestList never get answered and the caches stay empty.
        EPRequestManager.getInstance().registerListener(this);
    }

    /**
     * Method used to stop listening to requests and remove all registered listeners
     */
    @Override
    public void clear()
    {
        // Cached values and pending mRequestList entries are kept; only the request-manager
        // registration and the listeners are dropped.
        EPRequestManager.getInstance().unregisterListener(this);
        mListeners.clear();
    }

    /**
     * Request for stacked history values
     */
    public void startGetStackedHistoryValues(String deviceUrl, long fromDate, long toDate, String stateName)
    {
        // Tagged HOURLY with the caller's state name but sent with period UNKNOWN; since the name
        // is not the marker, the response lands in mHourlyMap from the parser's plain list.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.HOURLY;
        historyRequest.stateName = stateName;
        // The id returned here is what onRequestComplete and onRequestError use to find this entry
        // again.
        historyRequest.requestId = EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceUrl,
                    EPHistoryValuesManager.Type.UNKNOWN, fromDate, toDate, stateName);
        mRequestList.add(historyRequest);
    }

    /**
     * Request for custom values daily stacked
     */
    public void startGetDailyStackedHistoryValues(String deviceUrl, long fromDate, long toDate, String stateName)
    {
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.DAILY;
        historyRequest.stateName = stateName;
        historyRequest.requestId = EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceUrl,
                    EPHistoryValuesManager.Type.DAILY, fromDate, toDate, stateName);

        mRequestList.add(historyRequest);
    }

    /**
     * Request for custom values monthly stacked
     */
    public void startGetMonthlyStackedHistoryValues(String deviceUrl, long fromDate, long toDate, String stateName)
    {
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.MONTHLY;
        historyRequest.stateName = stateName;
        historyRequest.requestId = EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceUrl,
                    EPHistoryValuesManager.Type.MONTHLY, fromDate, toDate, stateName);

        mRequestList.add(historyRequest);
    }

    /**
     * Request for stacked daily history values for all states
     */
    public void requestStackedHistoryValuesDailyAllStates(String deviceUrl, long fromDate, long toDate)
    {
        // The marker state name makes the response go to the daily all-states map. The server
        // request uses the DAILY period type.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.DAILY;
        historyRequest.stateName = "core:ConsumptionAllStates";
        historyRequest.requestId = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.DAILY, fromDate,
                toDate);

        mRequestList.add(historyRequest);
    }

    /**
     * Request for stacked monthly history values for all states
     */
    public void requestStackedHistoryValuesMonthlyAllStates(String deviceUrl, long fromDate, long toDate)
    {
        // With type MONTHLY and the marker name, the parsed stacked list goes to mMonthlyAllStates
        // and listeners get onMonthlyHistoryValueReceived.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.MONTHLY;
        historyRequest.stateName = "core:ConsumptionAllStates";
        historyRequest.requestId = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.MONTHLY, fromDate, toDate);

        mRequestList.add(historyRequest);
    }

    /**
     * Request for stacked annual history values for all states
     */
    public void requestStackedHistoryValuesAnnualAllStates(String deviceUrl, long fromDate, long toDate)
    {
        // Any ANNUALLY response goes to mAnnualAllStates, and listeners are told through
        // onHistoryValueReceived.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.ANNUALLY;
        historyRequest.stateName = "core:ConsumptionAllStates";
        historyRequest.requestId = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.ANNUALLY, fromDate, toDate);

        mRequestList.add(historyRequest);
    }

    /**
     * Request for stacked hourly history values for all states
     */
    public void requestStackedHistoryValuesAllStates(String deviceUrl, long fromDate, long toDate)
    {
        // HOURLY type plus the marker routes the stacked list to mHourlyAllStates.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.HOURLY;
        historyRequest.stateName = "core:ConsumptionAllStates";
        historyRequest.requestId = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(deviceUrl, EPHistoryValuesManager.Type.HOURLY, fromDate, toDate);

        mRequestList.add(historyRequest);
    }



    /**
     * Request for all history values
     */
    public void startGetAllHistoryValues(String deviceUrl, long fromDate, long toDate, String stateName)
    {
        // The response replaces the device's whole entry in mAllValuesMap with a map that holds
        // only this state.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.ALL;
        historyRequest.stateName = stateName;
        historyRequest.requestId = EPHistoryValueRequest.getHistoryValuesForPeriod(deviceUrl,
                    EPHistoryValuesManager.Type.UNKNOWN, fromDate, toDate, stateName);

        mRequestList.add(historyRequest);
    }

    /**
     * Request for history values of all states
     */
    public void startGetStatesHistoryValues(String deviceUrl, long fromDate, long toDate)
    {
        // The empty state name is what listeners receive in onHistoryValueReceived; the parser's
        // all-states map is stored as it is for the device.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.ALL_STATES;
        historyRequest.stateName = "";
        historyRequest.requestId = EPHistoryValueRequest.getAllStateHistoryValuesForPeriod(deviceUrl,
                    EPHistoryValuesManager.Type.UNKNOWN, fromDate, toDate);

        mRequestList.add(historyRequest);
    }

    /**
     * Request for custom values hourly
     */
    public void startGetHistoryValues(String deviceUrl, long fromDate, long toDate, String stateName)
    {
        // The hourly result for this state is merged into the device's existing hourly states.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.HOURLY;
        historyRequest.stateName = stateName;
        historyRequest.requestId = EPHistoryValueRequest.getHistoryValuesForPeriod(deviceUrl,
                EPHistoryValuesManager.Type.HOURLY, fromDate, toDate, stateName);

        mRequestList.add(historyRequest);
    }
    /**
     * Request for custom values daily
     */
    public void startGetDailyHistoryValues(String deviceUrl, long fromDate, long toDate, String stateName)
    {
        // The daily result is merged with the device's earlier daily states, replacing only an
        // entry with the same name.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.DAILY;
        historyRequest.stateName = stateName;
        historyRequest.requestId = EPHistoryValueRequest.getHistoryValuesForPeriod(deviceUrl,
                EPHistoryValuesManager.Type.DAILY, fromDate, toDate, stateName);

        mRequestList.add(historyRequest);
    }
    /**
     * 
     * Request for custom values monthly
     */
    public void startGetMonthlyHistoryValues(String deviceUrl, long fromDate, long toDate, String stateName)
    {
        // The monthly result replaces every state stored for the device in mMonthlyMap.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = HistoryType.MONTHLY;
        historyRequest.stateName = stateName;
        historyRequest.requestId = EPHistoryValueRequest.getHistoryValuesForPeriod(deviceUrl,
                EPHistoryValuesManager.Type.MONTHLY, fromDate, toDate, stateName);

        mRequestList.add(historyRequest);
    }

    /**
     * Skips mRequestList and EPHistoryValueRequest: the device supplies an Action and the
     * addOperation machinery runs it. Unknown devices, or devices that are not
     * HistoryValuesDevice, return silently with no listener callback.
     */
    public void startGetStateHistory(String deviceUrl, long fromDate, long toDate, HistoryType type, String stateName) {

        final Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
        if (!(device instanceof HistoryValuesDevice)) {
            return;
        }

        Action action = ((HistoryValuesDevice)device).getActionForStateHistory(stateName, fromDate, toDate, type);

        // A device that builds no action for this state and range is reported to listeners as an
        // error on its URL.
        if (action == null) {
            Log.e(TAG, "Possibly, your sensor does not support this method. " +
                    "Verify the getActionForStateHistory() method in your sensor");
            notifyError(deviceUrl);
            return;
        }

        // The request is attached to the operation in place of a request id.
        HistoryRequest historyRequest = new HistoryRequest();
        historyRequest.deviceUrl = deviceUrl;
        historyRequest.type = type;
        historyRequest.stateName = stateName;

        // A random UUID with its dashes removed gives a 32-character hex operation id.
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncDeviceHistoryOperation operation = new EPAsyncDeviceHistoryOperation(operationId, action, this);
        operation.setHistoryRequest(historyRequest);
        // Only failure is handled here, and listeners receive the callback's uniqueTag as the
        // identifier.
        addOperation(operation, new SingleAsyncOperationRunnable() {
            @Override
            public void run(boolean isSuccessful, String uniqueTag, EPError error) {
                if (!isSuccessful) {
                    notifyError(uniqueTag);
                }
            }
        });
    }

    /**
     * Returns the stored list itself, cumulative as parsed, or null when the device or the state
     * has nothing stored; the monthly and hourly getters below work the same way.
     */
    public List<DeviceStateHistoryValue> getDailyListForDevice(String deviceUrl, String stateName)
    {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> deviceMap = mDailyMap.get(deviceUrl);
        return deviceMap == null ? null : deviceMap.get(stateName);
    }

    public List<DeviceStateHistoryValue> getMonthlyListForDevice(String deviceUrl, String stateName)
    {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> deviceMap = mMonthlyMap.get(deviceUrl);
        return deviceMap == null ? null : deviceMap.get(stateName);
    }

    public List<DeviceStateHistoryValue> getHourlyListForDevice(String deviceUrl, String stateName)
    {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> deviceMap = mHourlyMap.get(deviceUrl);
        return deviceMap == null ? null : deviceMap.get(stateName);
    }

    /**
     * Returns null when the device has no daily map, but an empty list when the device is known
     * and the state is not, because getNoCumulateList(null) returns an empty list.
     */
    public List<DeviceStateHistoryValue> getDailyListForDeviceNoCumulate(String deviceUrl, String stateName)
    {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> deviceMap = mDailyMap.get(deviceUrl);
        return deviceMap == null ? null : getNoCumulateList(deviceMap.get(stateName));
    }

    public List<DeviceStateHistoryValue> getMonthlyListForDeviceNoCumulate(String deviceUrl, String stateName)
    {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> deviceMap = mMonthlyMap.get(deviceUrl);
        return deviceMap == null ? null : getNoCumulateList(deviceMap.get(stateName));
    }

    public List<DeviceStateHistoryValue> getHourlyListForDeviceNoCumulate(String deviceUrl, String stateName)
    {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> deviceMap = mHourlyMap.get(deviceUrl);
        return deviceMap == null ? null : getNoCumulateList(deviceMap.get(stateName));
    }

    /**
     * Unlike the other plain getters, this one also passes the stored list through
     * getNoCumulateList.
     */
    public List<DeviceStateHistoryValue> getAllHistoryValues(String deviceUrl, String stateName)
    {
        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> deviceMap = mAllValuesMap.get(deviceUrl);
        return deviceMap == null ? null : getNoCumulateList(deviceMap.get(stateName));
    }

    
    /**
     * Turns cumulative counter readings into increases per interval, keeping the first reading as
     * is. Example: sorted readings 10, 15, 22 become 10, 5, 7. A reading lower than the one before
     * it, such as 3 after 22, is kept unchanged as 3.
     */
    private List<DeviceStateHistoryValue> getNoCumulateList(List<DeviceStateHistoryValue> list)
    {
        List<DeviceStateHistoryValue> retval = new ArrayList<DeviceStateHistoryValue>();
        if (list != null)
        {
            // If the historization type is 1, the source does not use a
            // cumulative counter
            if (list.size() > 0 && list.get(0).getHistorizationType() == 1)
            {
                // This returns the stored list itself, neither copied nor sorted.
                return list;
            }

            // Sorts the cached list in place, so later plain getters also see it in this order.
            Collections.sort(list);
            DeviceStateHistoryValue lastValue = null;
            for (DeviceStateHistoryValue value : list)
            {
                // Differences are written to copies, so the cached readings stay cumulative and
                // repeated calls give the same result.
                DeviceStateHistoryValue newValue = new DeviceStateHistoryValue(value);
                if (lastValue != null)
                {
                    if (newValue.getValue() >= lastValue.getValue())
                        newValue.setValue(newValue.getValue() - lastValue.getValue());
                }
                retval.add(newValue);                
                
                // The raw reading is kept, not the difference, so each step subtracts the previous
                // cumulative value.
                lastValue = value;
            }
        }
        Collections.sort(retval);

        return retval;
    }

    /**
     * Differences copies of the stacked values, so the lists held in the all-states maps keep
     * their cumulative readings and calling this again gives the same result.
     */
    private List<StackedHistoryValues> getNoCumulateAllStatesList(List<StackedHistoryValues> list)
    {
        // Null input gives null here, while getNoCumulateList gives an empty list for null.
        List<StackedHistoryValues> retval = list == null ? null : new ArrayList<StackedHistoryValues>();
        if (list != null) {
            for (StackedHistoryValues storedValue: list) {
                StackedHistoryValues stackedValue = new StackedHistoryValues();
                // Stack levels, counts, method, state name and unit are passed to the copy as they
                // are; only the points and their value arrays are rebuilt.
                stackedValue.setStackLevels(storedValue.getStackLevels());
                stackedValue.setDeviceCounts(storedValue.getDeviceCounts());
                stackedValue.setHistorizationMethod(storedValue.getHistorizationMethod());
                stackedValue.setStateName(storedValue.getStateName());
                stackedValue.setDeviceUnit(storedValue.getDeviceUnit());
                stackedValue.setValues(new ArrayList<StackedHistoryValue>());
                for (StackedHistoryValue storedPoint: storedValue.getValues()) {
                    StackedHistoryValue point = new StackedHistoryValue();
                    // The array is cloned so that the subtraction below does not change the stored
                    // point.
                    point.values = storedPoint.values.clone();
                    point.samples = storedPoint.samples;
                    point.when = storedPoint.when;
                    stackedValue.getValues().add(point);
                }
                retval.add(stackedValue);
                // Only the copied point list is sorted, so the order of the stored list is
                // untouched.
                Collections.sort(stackedValue.getValues());
                // Works from the last point backwards, so each point subtracts its predecessor
                // while that predecessor still holds cumulative values. Example: [10,4], [15,6],
                // [22,9] becomes [10,4], [5,2], [7,3]. No check is made for decreases, so a drop
                // gives a negative entry.
                for (int i = stackedValue.getValues().size() - 1; i > 0; i--) {
                    StackedHistoryValue stackedHistoryValue = stackedValue.getValues().get(i);
                    StackedHistoryValue previousStackedHistoryValue = stackedValue.getValues().get(i - 1);
                    // When two arrays differ in length, only the shared indices are differenced,
                    // and the extra entries keep their cumulative value.
                    for (int j = 0; j < stackedHistoryValue.values.length
                            && j < previousStackedHistoryValue.values.length; j++) {
                        stackedHistoryValue.values[j] = stackedHistoryValue.values[j] - previousStackedHistoryValue.values[j];
                    }

                }
            }
        }
        return retval;
    }

    /**
     * The all-states getters return the stored cumulative list, or null if nothing was fetched for
     * the device.
     */
    public List<StackedHistoryValues> getHourlyListAllStatesForDevice(String deviceUrl) {
        return mHourlyAllStates.get(deviceUrl);
    }

    public List<StackedHistoryValues> getMonthlyListAllStatesForDevice(String deviceUrl) {
        return mMonthlyAllStates.get(deviceUrl);
    }

    public List<StackedHistoryValues> getDailyListAllStatesForDevice(String deviceUrl) {
        return mDailyAllStates.get(deviceUrl);
    }

    public List<StackedHistoryValues> getAnnualListAllStatesForDevice(String deviceUrl) {
        return mAnnualAllStates.get(deviceUrl);
    }

    /**
     * Each call builds a fresh differenced copy from the stored list.
     */
    public List<StackedHistoryValues> getMonthlyValuesForDeviceNoCumulate(String deviceUrl)
    {
        return getNoCumulateAllStatesList(mMonthlyAllStates.get(deviceUrl));
    }

    public List<StackedHistoryValues> getDailyValuesForDeviceNoCumulate(String deviceUrl)
    {
        return getNoCumulateAllStatesList(mDailyAllStates.get(deviceUrl));
    }

    public List<StackedHistoryValues> getHourlyValuesForDeviceNoCumulate(String deviceUrl)
    {
        return getNoCumulateAllStatesList(mHourlyAllStates.get(deviceUrl));
    }

    /**
     * Sorts copies of the parsed lists, then stores them in the map matching the request type and
     * notifies listeners. Annual requests are only made for all states, so their values go to the
     * annual all-states map.
     */
    public boolean parseHistoryValues(List<DeviceStateHistoryValue> values, List<StackedHistoryValues> stacked,
                                      ConcurrentHashMap<String, List<DeviceStateHistoryValue>> allStates,
                                      HistoryRequest historyRequest) {

        // Both lists are copied before sorting so the parser's own lists keep their order; a null
        // values or stacked argument throws NullPointerException from the ArrayList constructor.
        List<DeviceStateHistoryValue> sortedList = new ArrayList<DeviceStateHistoryValue>(values);
        Collections.sort(sortedList);
        List<StackedHistoryValues> sortedStackedList = new ArrayList<StackedHistoryValues>(stacked);
        Collections.sort(sortedStackedList);

        switch (historyRequest.type)
        {
            case ALL_STATES:
                // The parser's map is stored as it is, unsorted, replacing any earlier entry for
                // the device.
                mAllValuesMap.put(historyRequest.deviceUrl, allStates);
                notifyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                break;
            case ALL:
                ConcurrentHashMap<String, List<DeviceStateHistoryValue>> map = new ConcurrentHashMap<String, List<DeviceStateHistoryValue>>();
                map.put(historyRequest.stateName, sortedList);
                mAllValuesMap.put(historyRequest.deviceUrl, map);
                notifyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                break;
            case HOURLY:
                // With a null state name nothing is stored and no listener is called, yet the
                // method still returns true.
                if (historyRequest.stateName != null) {
                    // The marker match is exact and case-sensitive.
                    if (historyRequest.stateName.equals("core:ConsumptionAllStates")) {
                        mHourlyAllStates.put(historyRequest.deviceUrl, sortedStackedList);
                    }
                    else {
                        // Hourly results for one state are merged with the states already stored
                        // for the device. Daily results below are merged too; monthly results
                        // replace the device's whole map, so only the latest state survives there.
                        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> valuesMap = mHourlyMap.get(historyRequest.deviceUrl);
                        // if null since it is the first time we map the values for this device
                        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> statesMap = new ConcurrentHashMap<String, List<DeviceStateHistoryValue>>();
                        // The new state is put first; the copy loop below skips its name so the
                        // new list is never overwritten.
                        statesMap.put(historyRequest.stateName, sortedList);

                        // Copy the other stateNames
                        if (valuesMap != null) {

                            for (String state : valuesMap.keySet()) {
                                // The comparison ignores case, so an older state whose name
                                // differs from the new one only in case is dropped, for example
                                // "core:FOO" when "core:Foo" arrives.
                                if (!state.equalsIgnoreCase(historyRequest.stateName)) {
                                    statesMap.put(state, valuesMap.get(state));
                                }
                            }
                        }

                        // A new inner map is swapped in rather than the old one being changed, so
                        // a caller still holding the old map keeps an unchanged copy.
                        mHourlyMap.put(historyRequest.deviceUrl, statesMap);
                    }
                    notifyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                }
                break;
            case DAILY:
                if (historyRequest.stateName != null) {
                    if (historyRequest.stateName.equals("core:ConsumptionAllStates")) {
                        mDailyAllStates.put(historyRequest.deviceUrl, sortedStackedList);
                    } else {
                        map = new ConcurrentHashMap<String, List<DeviceStateHistoryValue>>();
                        ConcurrentHashMap<String, List<DeviceStateHistoryValue>> dailyValues = mDailyMap.get(historyRequest.deviceUrl);
                        if (dailyValues != null) {
                            // putAll copies the earlier daily states, then the put below replaces
                            // only the entry whose name matches exactly.
                            map.putAll(dailyValues);
                        }
                        map.put(historyRequest.stateName, sortedList);
                        mDailyMap.put(historyRequest.deviceUrl, map);
                    }
                    notifyDailyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                }
                break;
            case MONTHLY:
                if (historyRequest.stateName != null) {
                    if (historyRequest.stateName.equals("core:ConsumptionAllStates")) {
                        mMonthlyAllStates.put(historyRequest.deviceUrl, sortedStackedList);
                    } else {
                        map = new ConcurrentHashMap<String, List<DeviceStateHistoryValue>>();
                        map.put(historyRequest.stateName, sortedList);
                        mMonthlyMap.put(historyRequest.deviceUrl, map);
                    }
                    notifyMonthlyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                }
                break;
            case ANNUALLY:
                // The state name is not checked here, so every annual result is treated as stacked
                // all-states data.
                mAnnualAllStates.put(historyRequest.deviceUrl, sortedStackedList);
                notifyHistory(historyRequest.deviceUrl, historyRequest.stateName);
                break;
            default:
                break;
        }

        // Reaching this point always gives true; a parse failure shows up only as false from the
        // stream overload.
        return true;
    }

    public boolean parseHistoryValues(InputStream inputStream, Map<String,String> headers, HistoryRequest historyRequest)
    {
    	boolean retval = false;

        JSONDeviceHistoryValuesParser parser = new JSONDeviceHistoryValuesParser();
        // If the JSON cannot be parsed, nothing is stored and false is returned, which
        // onRequestComplete reports through notifyError.
        if (parser.parse(inputStream))
        {
            retval = parseHistoryValues(parser.getList(), parser.getStackedValues(),
                    parser.getAllStatesHistoryValues(), historyRequest);
        }

        return retval;
    }

    /**
     * Method used to process the history values of a hourly/daily/monthly/all history request
     */
    public boolean processHistoryValues(byte[] response, Map<String, String> headers, HistoryRequest historyRequest)
    {
        // The whole response body is wrapped in memory so that the parser can read it as a stream.
        InputStream inputStream = new ByteArrayInputStream(response);
        return parseHistoryValues(inputStream, headers, historyRequest);
    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String contentType, Map<String, String> headers)
    {
        HistoryRequest searchNameRequest = null;
        // The loop does not stop at the first match, so if two entries share an id, the last one
        // is used and only that one is removed.
        for (HistoryRequest historyRequest : mRequestList)
        {
            if (historyRequest.requestId == requestId)
            {
                searchNameRequest = historyRequest;
            }
        }

        // Ids not found in mRequestList are ignored.
        if (searchNameRequest != null)
        {
            if (!processHistoryValues(response, headers, searchNameRequest))
            {
                notifyError(searchNameRequest.deviceUrl);
            }
            
            // The entry is removed after success or failure, so the same id is not matched again.
            mRequestList.remove(searchNameRequest);
        }

    }

    @Override
    public void onRequestStarted(int requestId, String deviceUrl)
    {
        // Do nothing for the moment
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int errorCode, String message, byte[] response, Map<String, String> headers)
    {
        // Same matching as in onRequestComplete; the error type, code and message are not passed
        // to listeners, which receive only the device URL.
        HistoryRequest searchNameRequest = null;
        for (HistoryRequest historyRequest : mRequestList)
        {
            if (historyRequest.requestId == requestId)
            {
                searchNameRequest = historyRequest;
            }
        }
        

        if (searchNameRequest != null)
        {
            notifyError(searchNameRequest.deviceUrl);
            mRequestList.remove(searchNameRequest);
        }

    }
}
