/*
 * Keeps the app's in-memory registry of known and unknown devices in step with the server. Poll
 * events reach onEventReceived, which updates states, availability and failures, removes devices,
 * or starts setup requests whose ids go into pending lists. onRequestComplete and onRequestError
 * later match each request id against those pending lists and maps to add, update, rename or
 * report a failure. Listener callbacks are mostly posted to the main thread through a Handler made
 * in initialize, so initialize must run before events arrive. Adding or removing a device also
 * updates the UiClassManager and PlaceManager singletons, and the mToken lock guards the pending
 * setup lists and device removal.
 */
package com.drarefen.epos.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.AlternativeControllablesListener;
import com.drarefen.epos.listeners.DeleteDeviceFailListener;
import com.drarefen.epos.listeners.DeviceDisabledListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.DeviceWatchStatesListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.RenameDeviceFailListener;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.parsers.JSONAlternativeControllablesParser;
import com.drarefen.epos.parsers.JSONDeviceStateParser;
import com.drarefen.epos.parsers.JSONSetupParser;
import com.drarefen.epos.provider.configuration.io.EPIOProtocolStore;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {
    /**
     * Debugging tag.
     */
    private static final String TAG = DeviceManager.class.getSimpleName();
    /**
     * Set once by getInstance and returned on every later call.
     */
    private static DeviceManager sInstance = null;
    /**
     * Known devices keyed by exact device URL. It is null until setDeviceByUrl or
     * addDeviceToManagers creates it, and clear sets it back to null, so each reader checks for
     * null. Lookups here are case-sensitive, while unknown-device lookups ignore case.
     */
    private Map<String,Device> deviceByUrl;
    /**
     * Request id of the pending device states refresh.
     */
    private int refreshStatesReq = -1;
    /**
     * Pending alternative-controllables request ids, each mapped to the device URL it asked about.
     * requestAlternativeControllables checks the values, so each URL has at most one pending
     * request.
     */
    private HashMap<Integer, String> alternativeControllablesReq = new HashMap<Integer, String>(2);
    /**
     * Pending delete request ids from deleteDevice and oldDeleteDevice, mapped to the device URL
     * so onRequestError can say which device failed to delete.
     */
    private SparseArray<String> deleteDeviceReq = new SparseArray<String>();
    /**
     * Pending request ids from deleteDeviceSimple, kept apart from deleteDeviceReq but handled the
     * same way on completion and error.
     */
    private SparseArray<String> deleteDeviceSimpleReq = new SparseArray<String>();
    /**
     * Label-update request ids mapped to the device that was already relabelled locally;
     * onRequestComplete copies that label onto the stored entries and drops the id.
     */
    private Map<Integer, Device> renameReq = new HashMap<Integer, Device>();
    /**
     * Controllable-update request ids mapped to the device whose controllable was already changed
     * locally; handled like renameReq on completion.
     */
    private Map<Integer, Device> renameControllableReq = new HashMap<Integer, Device>();
    /**
     * Token used for synchronization.
     */
    private Object mToken = new Object();
    /**
     * Pending setup requests for created devices.
     */
    private List<Integer> mDevicesAddedRequest = new ArrayList<Integer>();
    /**
     * Pending setup requests for updated devices.
     */
    private List<Integer> mDevicesUpdatedRequest = new ArrayList<Integer>();
    /**
     * Stores all the setup devices objects.
     */
    private List<Device> devices = new ArrayList<Device>();
    /**
     * Stores all the unknown devices objects.
     */
    private List<Device> unknownDevices = new ArrayList<Device>();
    /**
     * Stores the device manager listeners.
     */
    private Map<DeviceManagerListener, DeviceManagerListener> mListeners = new ConcurrentHashMap<DeviceManagerListener, DeviceManagerListener>();
    /**
     * Used as a concurrent set: key and value are the same listener, so registering it twice keeps
     * one entry.
     */
    private Map<DeviceDisabledListener, DeviceDisabledListener> mDeviceDisabledListeners = new ConcurrentHashMap<DeviceDisabledListener, DeviceDisabledListener>();
    /**
     * Only one watch listener is held; registering another replaces it.
     */
    private DeviceWatchStatesListener mWatchStatesListener = null;
    /**
     * Plain lists, so the register methods check contains to avoid duplicates, and the notify
     * methods iterate over a copy so a listener may unregister during its callback.
     */
    private List<DeleteDeviceFailListener> mDeleteDeviceFailListeners = new ArrayList<DeleteDeviceFailListener>();
    private List<RenameDeviceFailListener> mRenameDeviceFailListeners = new ArrayList<RenameDeviceFailListener>();
    /**
     * HashMap used as a set of listeners; notifyAlternativeControllables iterates over a copy of
     * its values.
     */
    private HashMap<AlternativeControllablesListener, AlternativeControllablesListener> mAlternativeControllablesListeners = new HashMap<AlternativeControllablesListener, AlternativeControllablesListener>(2);
    /**
     * Groups of devices whose URLs carry a fragment, keyed by the URL without that fragment. Every
     * member of a group is linked to every other member through addDeviceAssociate.
     */
    private Map<String, List<Device>> mAssociatedDevices = new HashMap<String, List<Device>>();
    /**
     * Handler to execute code in the main thread.
     */
    private Handler mHandler;

    /**
     * Singleton pattern.
     */
    public static DeviceManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made while
        // holding the class lock, stops two threads that both saw null from each building an
        // instance.
        if (sInstance == null) {
            synchronized (DeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * EPOS manager interface.
     */
    @Override
    public void initialize() {
        // Subscribes to poll events and request results; without these two calls onEventReceived
        // and onRequestComplete would never run.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        // notifyDeviceRemoved, notifyDeviceAdded, notifyDeviceUpdated and
        // notifyDeviceDisabledEvent post to this handler without a null check, so it must exist
        // before they are called.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the states still awaited for each watched device.
     */
    Map<String, List<DeviceState>> statesWatching = new HashMap<>();
    /**
     * Execute the commands in param, and watches the state in param to notify them back when they are set on the device.
     * Can be used with only one device, multiple are not currently supported.
     * @param commands The given commands in the state to watch, in multiple states are desired please add multiple commands to this list.
     * @param label The label to watch.
     * @param deviceUrl The device in question to watch.
     * @return The execution ID to let you know when the device was executed properly, null if not created.
     */
    public String applyAndWatchStates(List<Command> commands, String label, String deviceUrl){
        Device device = getDeviceByUrl(deviceUrl);
        if (device == null) return null;
        // Replaces only this URL's watch. Watches set earlier for other devices stay, unlike the
        // list overload, which clears all watches first.
        statesWatching.put(deviceUrl, device.getStateFromCommandList(commands));
        return device.applyWithCommand(commands, label, false);
    }
    /**
     * Execute the commands in param, and watches the state in param to notify them back when they are set on the device.
     * @param commands The given commands in the state to watch, in multiple states are desired please add multiple commands to this list.
     * @param label The label to watch.
     * @param deviceUrls The devices in question to watch.
     * @return The execution ID to let you know when the device was executed properly.
     */
    public String applyAndWatchStates(List<Command> commands, String label, List<String> deviceUrls){
        // Starting a multi-device watch drops every earlier watch, so only the devices named in
        // this call are tracked afterwards.
        statesWatching.clear();
        List<Action> cmds = new ArrayList<>();
        for (String deviceUrl : deviceUrls) {
            Device device = getDeviceByUrl(deviceUrl);
            // URLs missing from deviceByUrl are skipped silently: they get neither an action nor a
            // watch, so the execution covers only devices that were found.
            if (device != null) {
                Action action = new Action(deviceUrl);
                // Every device receives the same command list; each Action wraps that list for one
                // URL.
                action.setCommands(commands);
                cmds.add(action);
                // onEventReceived removes these expected states as matching state-change events
                // arrive. When a device's list becomes empty, it calls the watch listener.
                statesWatching.put(deviceUrl, device.getStateFromCommandList(commands));
            }
        }
        // All actions go into a single execution, and that execution's id is returned.
        return ExecutionManager.getInstance().apply(cmds, label, false);
    }

    /**
     * Registers the watch states listener to watch the completion of the watching devices.
     * @param listener The given listener to watch the completion of the watched device.
     */
    public void registerWatchStatesListener(DeviceWatchStatesListener listener){
        mWatchStatesListener = listener;
    }

    /**
     * Remove the registered listener to the watch states.
     */
    public void unregisterWatchStatesListener(){
        mWatchStatesListener = null;
    }

    /**
     * Registers a Listener into the manager
     *
     * @param listener The Device Manager Listener to register
     */
    public void registerListener(DeviceManagerListener listener) {
        // Keyed by the listener itself, so registering an equal listener again is ignored.
        if(!mListeners.containsKey(listener)) {
            mListeners.put(listener, listener);
        }
    }

    /**
     * Registers a Listener into the manager
     *
     * @param listener The Device Disabled Listener to register
     */
    public void registerDeviceDisabledListener(DeviceDisabledListener listener) {
        if(!mDeviceDisabledListeners.containsKey(listener)) {
            mDeviceDisabledListeners.put(listener, listener);
        }
    }

    public void unregisterDeviceDisabledListener(DeviceDisabledListener listener) {
        mDeviceDisabledListeners.remove(listener);
    }
    
    public void registerDeleteFailListener(DeleteDeviceFailListener listener) {
        // The list allows duplicates, so this contains check is what keeps each listener once.
        if(!mDeleteDeviceFailListeners.contains(listener)) {
            mDeleteDeviceFailListeners.add(listener);
        }
    }
    
    public void unregisterDeleteFailListener(DeleteDeviceFailListener listener) {
        mDeleteDeviceFailListeners.remove(listener);
    }
    
    public void registerRenameFailListener(RenameDeviceFailListener listener) {
        if(!mRenameDeviceFailListeners.contains(listener)) {
            mRenameDeviceFailListeners.add(listener);
        }
    }
    
    public void unregisterRenameFailListener(RenameDeviceFailListener listener) {
        mRenameDeviceFailListeners.remove(listener);
    }

    public void registerAlternativeControllablesListener(AlternativeControllablesListener listener) {
        if (!mAlternativeControllablesListeners.containsKey(listener)) {
            mAlternativeControllablesListeners.put(listener, listener);
        }
    }

    public void unregisterAlternativeControllablesListener(AlternativeControllablesListener listener) {
        mAlternativeControllablesListeners.remove(listener);
    }
    
    public void clearListeners() {
        // The watch-states listener is not touched here; only these five listener collections are
        // emptied.
        mListeners.clear();
        mDeviceDisabledListeners.clear();
        mDeleteDeviceFailListeners.clear();
        mRenameDeviceFailListeners.clear();
        mAlternativeControllablesListeners.clear();
    }

    public void unregisterListener(DeviceManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Gets a device by its ID.
     * @param deviceUrl The ID of the device to retrieve.
     * @return The desired device, null if it cannot be found.
     */
    public Device getDeviceByUrl(String deviceUrl) {
        // After clear, or before any device has been added, the map is null and every lookup
        // returns null.
        if (this.deviceByUrl == null) return null;
        return this.deviceByUrl.get(deviceUrl);
    }

    /**
     * Gets an unknown device by its ID.
     * @param deviceUrl The ID of the device to retrieve.
     * @return The desired device, null if it cannot be found.
     */
    public Device getUnknownDeviceByUrl(String deviceUrl) {
        if (this.unknownDevices == null) return null;
        // Scans a snapshot of the list and compares URLs ignoring case, unlike getDeviceByUrl.
        // Devices with an empty URL are skipped, so they never match.
        for (Device device : new ArrayList<Device>(this.unknownDevices)) {
            if (!TextUtils.isEmpty(device.getDeviceUrl())
                    && device.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Sets a new device by ID map.
     * @param deviceUrl The map to use.
     */
    public void setDeviceByUrl(Map<String,Device> deviceUrl) {
        // The caller's map becomes the lookup itself; the devices list is not changed here.
        this.deviceByUrl = deviceUrl;
    }

    /**
     * Gets the list of known devices.
     * @return All the known devices.
     */
    public List<Device> getDevices() {
        // clear sets the list to null, so it is rebuilt empty on the next call instead of
        // returning null.
        if (devices == null) {
            devices = new ArrayList<Device>();
        }
        return devices;
    }

    public List<Device> getUnknownDevices() {
        return unknownDevices;
    }

    public Device getFirstUnknownDeviceWithClass(Class<?> clazz) {
        for (Device device : unknownDevices) {
            // Matches the exact runtime class, so an instance of a subclass of clazz is not
            // returned.
            if (device.getClass() == clazz) {
                return device;
            }
        }
        return null;
    }

    public Device getFirstUnknownDeviceWithWidgetName(String widget) {
        for (Device device : unknownDevices) {
            // Returns the first unknown device whose widget name is exactly equal, case included,
            // in list order.
            if (device.getWidget().equals(widget)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Sets a new known devices list.
     * @param devices The new list to use.
     */
    public void setDevices(List<Device> devices) {
        // Copies the entries into the existing list rather than keeping the caller's list, so a
        // list obtained earlier from getDevices sees the new content. Passing null just empties
        // it.
        getDevices().clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
    }

    public int setDeviceMetadata(Device device, String metaData) {
        // Returns the request id from EPDeviceRequest; this manager does not record it, so its
        // result is not handled in onRequestComplete.
        return EPDeviceRequest.startSetMetaDataForDevice(device.getDeviceUrl(), metaData);
    }

    /**
     * Sets a new unknown devices list.
     * @param devices The new list to use.
     */
    public void setUnknownDevices(List<Device> devices) {
        // Unlike setDevices, this keeps the caller's list object itself, so later changes the
        // caller makes to it show up here.
        unknownDevices = devices;
    }

    /**
     * Build the result of all the setup devices (known and unknowns).
     */
    public List<Device> getAllSetupDevices() {
        // A new list on each call, with known devices first and unknown devices after them. Either
        // source may be null, and is then left out.
        List<Device> result = new ArrayList<Device>();
        if (devices != null) {
            result.addAll(devices);
        }
        if (unknownDevices != null) {
            result.addAll(unknownDevices);
        }
        return result;
    }

    public synchronized List<Device> getSetupDevicesExceptSensors() {
        // Takes a snapshot of the known devices only, dropping null entries and sensors; unknown
        // devices are not included, unlike in getAllSetupDevicesExceptSensors.
        List<Device> devices = new ArrayList<>();
        List<Device> setupList = new ArrayList<>();
        if (this.devices != null) {
            setupList.addAll(this.devices);
        }
        for (Device device : setupList) {
            if (device != null && device.getDeviceType() != DeviceType.TYPE_SENSOR) {
                devices.add(device);
            }
        }
        return devices;
    }

    public List<Device> getSetupDevices() {
        // Returns a copy, so callers can change it without touching the manager's list.
        List<Device> result = new ArrayList<>();
        if (devices != null) {
            result.addAll(devices);
        }
        return result;
    }

    public List<Device> getAllSetupDevicesExceptSensors() {
        List<Device> devices = new ArrayList<>();
        if (this.devices != null) {
            // Known devices are scanned first, then unknown ones, each through a snapshot; only
            // sensors are filtered out.
            for (Device device : new ArrayList<>(this.devices)) {
                if (device.getDeviceType() != DeviceType.TYPE_SENSOR) {
                    devices.add(device);
                }
            }
        }
        if (this.unknownDevices != null) {
            for (Device device : new ArrayList<>(this.unknownDevices)) {
                if (device.getDeviceType() != DeviceType.TYPE_SENSOR) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /**
     * Clear all the stored data in the local cache of the Device manager.
     */
    @Override
    public void clear() {
        // Only the request listener is unregistered here; the poll event registration made in
        // initialize is left in place.
        EPRequestManager.getInstance().unregisterListener(this);
        if (devices != null) {
            devices.clear();
            // Set to null rather than left empty; getDevices and addDeviceToManagers rebuild it on
            // next use.
            devices = null;
        }
        if (unknownDevices != null) {
            // The unknown list is emptied but kept, unlike the known list and the map.
            unknownDevices.clear();
        }
        if (deviceByUrl != null) {
            deviceByUrl.clear();
            deviceByUrl = null;
        }
        mAssociatedDevices.clear();
        // Listeners are dropped along with the data, so callers must register again after a clear.
        clearListeners();
    }

    /**
     * Notifies the Device manager listeners of a device removal.
     * @param deviceUrl The device that has been removed.
     */
    public void notifyDeviceRemoved(final String deviceUrl) {
        // The iterator is taken now but walked later on the main thread. ConcurrentHashMap
        // iterators are weakly consistent, so listeners added or removed in between may or may not
        // be called.
        final Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                while (it.hasNext()) {
                    DeviceManagerListener deviceManagerListener = it.next();
                    deviceManagerListener.onDeviceRemoved(deviceUrl);
                }
            }
        });
    }

    /**
     * Notifies the Device manager listeners of a device creation.
     * @param deviceUrl The device that has been created.
     */
    public void notifyDeviceAdded(final String deviceUrl) {
        final Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                while(it.hasNext()) {
                    DeviceManagerListener deviceManagerListener = it.next();
                    deviceManagerListener.onDeviceCreated(deviceUrl);
                }
            }
        });
    }

    /**
     * Notifies a device has been updated.
     * @param deviceUrl The ID of the updated device.
     */
    public void notifyDeviceUpdated(final String deviceUrl) {
        final Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                while(it.hasNext()) {
                    DeviceManagerListener deviceManagerListener = it.next();
                    deviceManagerListener.onDeviceUpdated(deviceUrl);
                }
            }
        });
    }

    public void notifyDeviceEvent(String deviceUrl) {
        // Wraps the single URL in a one-element list and reuses the list overload.
        List<String> devices = new ArrayList<String>();
        devices.add(deviceUrl);
        notifyDeviceEvent(devices);
    }

    public void notifyDeviceDisabledEvent(final String deviceId) {
        // Same pattern as notifyDeviceRemoved: the iterator over the disabled listeners is taken
        // now and walked later on the main thread.
        final Iterator<DeviceDisabledListener> it = mDeviceDisabledListeners.keySet().iterator();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                while (it.hasNext()) {
                    DeviceDisabledListener detectorDisabledListener = it.next();
                    detectorDisabledListener.onDeviceDisabled(deviceId);
                }
            }
        });
    }

    /**
     * Notifies the device manager listener of an event.
     * @param devices The URLs of the devices concerned by the event.
     */
    public void notifyDeviceEvent(final List<String> devices) {
        final Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
        // Before initialize the handler is null, and the event is dropped without notice.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    while (it.hasNext()) {
                        DeviceManagerListener deviceManagerListener = it.next();
                        deviceManagerListener.onDeviceEvent(devices);
                    }
                }
            });
        }
    }

    public void notifyDeviceStateChanged(final String deviceUrl, final List<DeviceState> deviceStates) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The copy is made when the task runs, and null becomes an empty list, so
                    // every listener gets a non-null list. All listeners share this one copy.
                    List<DeviceState> states = new ArrayList<DeviceState>();
                    if (deviceStates != null) {
                        states.addAll(deviceStates);
                    }
                    // Unlike the other notify methods, the iterator is created inside run, so it
                    // reflects the listeners present when the task executes.
                    Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
                    while (it.hasNext()) {
                        DeviceManagerListener deviceManagerListener = it.next();
                        deviceManagerListener.onDeviceStateChanged(deviceUrl, states);
                    }
                }
            });
        }
    }

    public void notifyDeviceDeleteFail(String deviceUrl) {
        // Runs on the caller's thread rather than being posted to the handler. A copy is iterated
        // so a listener can unregister itself during the callback.
        for (DeleteDeviceFailListener listener : new ArrayList<DeleteDeviceFailListener>(mDeleteDeviceFailListeners)) {
            listener.onDeleteDeviceFail(deviceUrl);
        }
    }

    public void notifyRenameDeviceFailed(String deviceUrl) {
        for (RenameDeviceFailListener listener : new ArrayList<>(mRenameDeviceFailListeners)) {
            listener.onDeleteRenameFail(deviceUrl);
        }
    }

    public void notifyAlternativeControllables(String deviceUrl, List<String> controllables) {
        for (AlternativeControllablesListener listener : new ArrayList<>(mAlternativeControllablesListeners.values())) {
            listener.onAlternativeControllablesReceived(deviceUrl, controllables);
        }
    }
    
    /**
     * Remove all the devices.
     */
    public void removeAllDevices() {
        // Iterates over a copy because removeDeviceFromManager removes from the live list, which
        // would otherwise break the iteration. Only devices in the known list are visited.
        List<Device> devices = new ArrayList<Device>(getDevices());
        for (Device device : devices) {
            removeDeviceFromManager(device);
        }
    }

    public void setDevicesExecuting(String deviceUrl, boolean executing, long endTime, String idExecution, Action action) {
        if (deviceUrl == null) return;
        // Only the known-device map is searched, so a URL held only in the unknown list is
        // ignored.
        Device device = getDeviceByUrl(deviceUrl);
        if (device != null) {
            if (!executing) {
                device.setExecutingAtTime(false, endTime, idExecution, action);
            } else {
                device.setExecutingAtTime(true, endTime, idExecution, action);
            }
        }
    }

    /**
     * Sends a stop to the device identified by its device url
     * @param deviceUrl The device id to stop.
     */
    public void stop4TDeviceExecution(String deviceUrl) {
        Action action = new Action(deviceUrl);
        // Sends a single action holding one "stop" command for this URL, in a group with an empty
        // name. The request id is not kept.
        Command command = new Command();
        command.setCommandName("stop");
        action.addCommand(command);
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startApply(new ActionGroup.Builder().name("").addAction(action).build(), false, true);
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Only starts a setup request for the new URL and records its id under the lock. The
        // device itself is added when onRequestComplete later finds that id in
        // mDevicesAddedRequest.
        if ("DeviceCreatedEvent".equals(event.getEventName())) {
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager();
            synchronized (mToken) {
                int req = EPDeviceRequest.startGetSetupRequestWithDeviceURLOrNull(event.getDeviceUrl());
                mDevicesAddedRequest.add(req);
            }
        } else if ("DeviceUpdatedEvent".equals(event.getEventName())) {
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager();
            synchronized (mToken) {
                // Same as creation, but the id goes to mDevicesUpdatedRequest, so the reply
                // replaces existing entries and notifies listeners of an update instead.
                int req = EPDeviceRequest.startGetSetupRequestWithDeviceURLOrNull(event.getDeviceUrl());
                mDevicesUpdatedRequest.add(req);
            }
        } else if ("DeviceRemovedEvent".equals(event.getEventName())) {
            Device deviceToRemove = null;
            // The known map is checked first and the unknown list second. Nothing happens for a
            // URL that neither holds.
            if (this.deviceByUrl != null) {
                deviceToRemove = this.deviceByUrl.get(event.getDeviceUrl());
            }
            if (deviceToRemove == null && unknownDevices != null) {
                deviceToRemove = getUnknownDeviceByUrl(event.getDeviceUrl());
            }
            if (deviceToRemove != null) {
                // Removal comes before the notification is posted, so a listener that looks up the
                // URL will not find it.
                removeDeviceFromManager(deviceToRemove);
                notifyDeviceRemoved(deviceToRemove.getDeviceUrl());
            }
        } else if ("DeviceDeletionFailedEvent".equals(event.getEventName())) {
            // Deletion failures are reported through the request errors.
        } else if ("DeviceStateChangedEvent".equals(event.getEventName())) {
            // Nothing to update when neither store exists, or when both exist and are empty.
            if (deviceByUrl == null && unknownDevices == null) {
                return;
            }
            if (deviceByUrl != null && deviceByUrl.size() == 0 && unknownDevices != null && unknownDevices.size() == 0) {
                return;
            }
            Device newDevice = null;
            if (deviceByUrl != null) {
                newDevice = deviceByUrl.get(event.getDeviceUrl());
            }
            if (newDevice == null) {
                newDevice = getUnknownDeviceByUrl(event.getDeviceUrl());
            }
            if (newDevice == null) {
                return;
            }
            if (event.getStates() != null) {
                // For this widget only the two named states are applied; any other state in the
                // event is not stored on the device.
                if ("PositionableOrOrientableRollerShutter".equalsIgnoreCase(newDevice.getWidget())) {
                    DeviceState positionState = null;
                    DeviceState orientationState = null;
                    for (DeviceState state : event.getStates()) {
                        if ("core:ClosureOrRockerPositionState".equalsIgnoreCase(state.getName())) {
                            positionState = state;
                        } else if ("core:SlateOrientationState".equalsIgnoreCase(state.getName())) {
                            orientationState = state;
                        }
                    }
                    // The slats orientation is reset unless the shutter is fully closed.
                    if (positionState != null && Device.getExactDeviceStateValue(positionState) != 100) {
                        orientationState = new DeviceState();
                        orientationState.setName("core:SlateOrientationState");
                        orientationState.setValue("0");
                        orientationState.setType(CommandParameter.Type.INTEGER);
                    }
                    if (positionState != null) {
                        newDevice.addState(positionState);
                    }
                    if (orientationState != null) {
                        newDevice.addState(orientationState);
                    }
                } else {
                    for (DeviceState state : event.getStates()) {
                        newDevice.addState(state);
                    }
                }
            }
            // Both notifications carry the raw event states, so for the roller shutter listeners
            // get the reported orientation, not the substituted zero.
            notifyDeviceEvent(newDevice.getDeviceUrl());
            notifyDeviceStateChanged(newDevice.getDeviceUrl(), event.getStates());

            // Watch bookkeeping runs after the notifications. List.removeAll uses equals, so a
            // watched state is cleared only by a reported state equal to it. For example, with two
            // watched states, an event matching one leaves one and makes no callback; a later
            // event matching the other empties the list.
            List<DeviceState> watchedStates = statesWatching.get(event.getDeviceUrl());
            if (watchedStates == null) return;
            watchedStates.removeAll(event.getStates());
            if (watchedStates.isEmpty()) {
                if(mWatchStatesListener != null){
                    mWatchStatesListener.onDeviceWatchFinished(event.getDeviceUrl());
                }
                // The entry is removed after the callback, so later events for this URL skip the
                // watch code.
                statesWatching.remove(event.getDeviceUrl());
            }
        } else if ("DeviceEventEvent".equals(event.getEventName())) {
            // Only known devices, matched by exact URL, are considered. Each recognised
            // function-type and sub-type pair sets a failure code with the event time and triggers
            // both notifications; other pairs change nothing.
            if (event.getDeviceUrl() == null) {
                return;
            }
            Device device = getDeviceByUrl(event.getDeviceUrl());
            if (device == null) {
                return;
            }

            if ("2".equals(event.getFunctionType()) && ("10".equals(event.getSubType()) || "14".equals(event.getSubType()) || "15".equals(event.getSubType()))) {
                device.setFailure("PRIORITY_LOCK__WIND", event.getEventTime());
                notifyDeviceEvent(device.getDeviceUrl());
                notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());

            } else if ("1".equals(event.getFunctionType()) && "158".equals(event.getSubType())) {
                device.setFailure("DEAD_SENSOR", event.getEventTime());
                notifyDeviceEvent(device.getDeviceUrl());
                notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());

            } else if (event.getSubType().equalsIgnoreCase("0")) {
                device.setFailure("NO_FAILURE", event.getEventTime());
                notifyDeviceEvent(device.getDeviceUrl());
                notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
            } else if (event.getSubType().equals("159") && event.getFunctionType().equals("1")) {
                device.setFailure("SENSOR_MAINTENANCE_REQUIRED", event.getEventTime());
                notifyDeviceEvent(device.getDeviceUrl());
                notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
            }
        } else if ("DeviceAvailableEvent".equals(event.getEventName())) {
            // Availability changes only for known devices; unknown devices are ignored.
            Device device = getDeviceByUrl(event.getDeviceUrl());
            if (device == null) {
                return;
            }
            device.setAvailable(true);
            notifyDeviceEvent(device.getDeviceUrl());
            notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
        } else if ("DeviceUnavailableEvent".equals(event.getEventName())) {
            Device device = getDeviceByUrl(event.getDeviceUrl());
            if (device == null) {
                return;
            }
            device.setAvailable(false);
            notifyDeviceEvent(device.getDeviceUrl());
            notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
        } else if ("DeviceShortcutUpdatedEvent".equals(event.getEventName())) {
            // Not handled.
        } else if (event.getEventName().equals("DeviceDisabledEvent")) {
            // No lookup is done: the URL is passed on even when the manager does not hold that
            // device.
            notifyDeviceDisabledEvent(event.getDeviceUrl());
        } else if (event.getEventName().equalsIgnoreCase("ExecutionStateChangedEvent")) {
            // Needs both an execution id and a failed-command list. Each command's device is
            // looked up among known devices, then unknown ones. A FAILED new state records that
            // command's failure type with the event time. The loop stops at the first command
            // whose device is not found, or when the event has no new state.
            if (TextUtils.isEmpty(event.getExecId()) || event.getFailedCommands() == null) return;
            for (FailedCommand failedCmd : event.getFailedCommands()) {
                Device device = DeviceManager.getInstance().getDeviceByUrl(failedCmd.getDeviceUrl());
                if (device == null) {
                    device = getUnknownDeviceByUrl(failedCmd.getDeviceUrl());
                }
                if (device != null && event.getEventNewState() != null) {
                    if (event.getEventNewState() == EPExecutionState.FAILED) {
                        device.setFailure(failedCmd.getFailureType(), event.getEventTime());
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Deprecated
    public void refreshSensorStates() {
        List<Device> sensors = new ArrayList<Device>();
        for (Device sensor : devices) {
            if (DeviceType.TYPE_SENSOR == sensor.getDeviceType()) {
                sensors.add(sensor);
            }
        }
        // Keeps the request id so onRequestComplete can recognise the reply. A newer refresh
        // overwrites it, and the reply to the earlier request no longer matches.
        refreshStatesReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDeviceStates(sensors);
    }

    @Deprecated
    public void refreshAllDevicesStates() {
        List<Device> devicesForREST = new ArrayList<Device>();
        // Covers all known devices; unknown devices are not included.
        devicesForREST.addAll(devices);
        refreshStatesReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDeviceStates(devicesForREST);
    }

    @Override
    public void onRequestStarted(int requestId, String serviceName) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String serviceName, Map<String, String> info) {
        // Branches are tried in order and the first one whose pending store holds the id handles
        // it, so each reply is processed at most once.
        if (requestId == refreshStatesReq) {
            JSONDeviceStateParser deviceStateParser = new JSONDeviceStateParser();
            if (deviceStateParser.parse(new ByteArrayInputStream(response))) {
                if (!deviceStateParser.hasError()) {
                    for (String deviceUrl : deviceStateParser.getDevicesList()) {
                        List<DeviceState> deviceStateList = deviceStateParser.getStateList(deviceUrl);
                        if (deviceStateList != null) {
                            Device device = getDeviceByUrl(deviceUrl);
                            if (device != null) {
                                for (DeviceState state : deviceStateList) {
                                    device.addState(state);
                                }
                                // Passing null makes notifyDeviceStateChanged hand listeners an
                                // empty list; the new states are read from the device itself.
                                notifyDeviceStateChanged(deviceUrl, null);
                            }
                        }
                    }
                }
            }
        } else if (!mDevicesAddedRequest.isEmpty()
                && mDevicesAddedRequest.contains(requestId)) {
            synchronized (mToken) {
                // The cast makes List.remove drop the matching value rather than the element at
                // index requestId.
                mDevicesAddedRequest.remove((Integer) requestId);
            }
            JSONSetupParser parser = new JSONSetupParser();
            if (parser.parse(new ByteArrayInputStream(response))) {
                if (!parser.hasError()) {
                    synchronized (mToken) {
                        // Known devices are added with refreshStructure true, so UiClassManager
                        // rebuilds its structure once for each device. Unknown devices go through
                        // addUnknownDevice, which skips URLs already present, but
                        // notifyDeviceAdded is posted for every parsed device either way.
                        List<Device> devices = parser.getParsedDevices();
                        for (Device device : devices) {
                            addDeviceToManagers(device, true);
                            notifyDeviceAdded(device.getDeviceUrl());
                        }
                        devices = parser.getParsedUnknownDevices();
                        for (Device device : devices) {
                            addUnknownDevice(device);
                            notifyDeviceAdded(device.getDeviceUrl());
                        }
                    }
                }
            }
        } else if (!mDevicesUpdatedRequest.isEmpty()
                && mDevicesUpdatedRequest.contains(requestId)) {
            synchronized (mToken) {
                mDevicesUpdatedRequest.remove((Integer) requestId);
            }
            JSONSetupParser parser = new JSONSetupParser();
            if (parser.parse(new ByteArrayInputStream(response))) {
                if (!parser.hasError()) {
                    synchronized (mToken) {
                        List<Device> devices = parser.getParsedDevices();
                        // Re-adding a known device replaces any equal list entry and overwrites
                        // the map entry for its URL.
                        for (Device device : devices) {
                            addDeviceToManagers(device, true);
                            notifyDeviceUpdated(device.getDeviceUrl());
                        }
                        devices = parser.getParsedUnknownDevices();
                        for (Device device : devices) {
                            // The old unknown entry with the same URL is removed first; otherwise
                            // addUnknownDevice would see the URL and keep the stale object.
                            Device existing = getUnknownDeviceByUrl(device.getDeviceUrl());
                            if (existing != null) {
                                unknownDevices.remove(existing);
                            }
                            addUnknownDevice(device);
                            notifyDeviceUpdated(device.getDeviceUrl());
                        }
                    }
                }
            }
        } else if (renameReq.size() > 0 && renameReq.containsKey(requestId)) {
            // updateDeviceLabel already set the label locally. Here it is copied onto every
            // known-list entry with the same URL and onto the map entry, which may be the same
            // object.
            Device device = renameReq.get(requestId);
            if (device == null) {
                return;
            }
            notifyDeviceEvent(device.getDeviceUrl());
            if (this.devices != null && devices.size() > 0) {
                for (Device d : this.devices) {
                    if (d.getDeviceUrl().equals(device.getDeviceUrl())) {
                        d.setLabel(device.getLabel());
                    }
                }
            }
            if (this.deviceByUrl != null && deviceByUrl.size() > 0) {
                Device d = this.deviceByUrl.get(device.getDeviceUrl());
                if (d != null) {
                    d.setLabel(device.getLabel());
                }
            }
            // free memory
            renameReq.remove(requestId);
        } else if (renameControllableReq.size() > 0 && renameControllableReq.containsKey(requestId)) {
            Device device = renameControllableReq.get(requestId);
            if (device == null) {
                return;
            }
            // Same as a rename, but copies the controllable value set in updateDeviceControllable.
            notifyDeviceEvent(device.getDeviceUrl());
            if (this.devices != null && devices.size() > 0) {
                for (Device d : this.devices) {
                    if (d.getDeviceUrl().equals(device.getDeviceUrl())) {
                        d.setControllable(device.getControllable());
                    }
                }
            }
            if (this.deviceByUrl != null && deviceByUrl.size() > 0) {
                Device d = this.deviceByUrl.get(device.getDeviceUrl());
                if (d != null) {
                    d.setControllable(device.getControllable());
                }
            }
            // free memory
            renameControllableReq.remove(requestId);
        } else if (deleteDeviceReq.get(requestId) != null) {
            // free memory
            deleteDeviceReq.remove(requestId);
        } else if (deleteDeviceSimpleReq.get(requestId) != null) {
            // free memory
            deleteDeviceSimpleReq.remove(requestId);
        } else if (alternativeControllablesReq.get(requestId) != null) {
            // remove returns the URL and frees the slot, so requestAlternativeControllables can
            // ask again for this device. Listeners are called on this thread while mToken is held.
            String deviceUrl = alternativeControllablesReq.remove(requestId);
            JSONAlternativeControllablesParser parser = new JSONAlternativeControllablesParser();
            if (parser.parse(new ByteArrayInputStream(response)) && !parser.hasError()) {
                synchronized (mToken) {
                    List<String> alternativeControllables = parser.getAlternativeControllables();
                    notifyAlternativeControllables(deviceUrl, alternativeControllables);
                }
            }
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int statusCode,
            String statusLine, byte[] response, Map<String, String> headers) {
        // The URL is read before the entry is removed, and delete-fail listeners are called on
        // this thread.
        if (deleteDeviceReq.get(requestId) != null) {
            notifyDeviceDeleteFail(deleteDeviceReq.get(requestId));
            deleteDeviceReq.remove(requestId);
        } else if (deleteDeviceSimpleReq.get(requestId) != null) {
            notifyDeviceDeleteFail(deleteDeviceSimpleReq.get(requestId));
            deleteDeviceSimpleReq.remove(requestId);
        } else if (renameReq.get(requestId) != null) {
            // Rename-fail listeners get the URL. The label set locally in updateDeviceLabel is not
            // reverted here.
            Device device = renameReq.get(requestId);
            if (device != null) {
                notifyRenameDeviceFailed(device.getDeviceUrl());
            }
        } else if (alternativeControllablesReq.get(requestId) != null) {
            // Dropping the id lets a new request be made for the same URL.
            alternativeControllablesReq.remove(requestId);
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int responseCode, String message) {

    }

    /**
     * Register an array of devices.
     *
     * @param devices The array of devices to add
     */
    public void addDevicesToManagers(List<Device> devices) {
        if (devices == null) {
            return;
        }
        for (Device d : devices) {
            // Each device is added with refreshStructure false, so UiClassManager assigns a class
            // per device instead of rebuilding its structure.
            addDeviceToManagers(d);
        }
    }

    public void removeDeviceFromManager(Device device) {
        synchronized (mToken) {
            if (device == null) {
                return;
            }
            // The key is the URL without its fragment, the same key addDeviceToManagers uses for
            // grouping. The device leaves its group, and every remaining member drops its link to
            // it.
            String deviceKey = Uri.parse(device.getDeviceUrl()).getSchemeSpecificPart();
            List<Device> sameDeivces = mAssociatedDevices.get(deviceKey);
            if (sameDeivces != null) {
                sameDeivces.remove(device);
                for (Device d : sameDeivces) {
                    d.removeDeviceAssociate(device);
                }
            }
            if (devices != null) {
                devices.remove(device);
            }
            if (deviceByUrl != null) {
                deviceByUrl.remove(device.getDeviceUrl());
            }
            if (unknownDevices != null) {
                // The unknown entry is found by URL ignoring case; when none matches, remove(null)
                // leaves the list unchanged.
                Device deviceToRemove = getUnknownDeviceByUrl(device.getDeviceUrl());
                unknownDevices.remove(deviceToRemove);
            }
            // The device is also dropped from UiClassManager and PlaceManager while mToken is
            // still held.
            UiClassManager.getInstance().removeDevice(device);
            PlaceManager.getInstance().removeDevice(device);
        }
    }

    public String updateDeviceLabel(String deviceUrl, String label, String execId) {
        if (TextUtils.isEmpty(deviceUrl)) {
            return null;
        }
        // The server request starts before the lookup. If the device is not found, the request id
        // is not put in renameReq, and its completion matches no branch in onRequestComplete.
        int req = EPDeviceRequest.startUpdateDeviceLabel(deviceUrl, label);
        Device device = getDeviceByUrl(deviceUrl);
        if (device == null) {
            return null;
        }
        device.setLabel(label);
        renameReq.put(req, device);
        // IO devices are also sent a name command, and its execution id is returned. The last
        // argument is true when execId is empty, as it is from the two-argument overload. Other
        // protocols return null.
        if (device.isProtocol(Protocol.IO)) {
            return device.applyWithCommand(DeviceCommandUtils.getNameCommand(label), execId, false, TextUtils.isEmpty(execId));
        }
        return null;
    }

    public void updateDeviceLabel(String deviceUrl, String label) {
        if (TextUtils.isEmpty(deviceUrl)) {
            return;
        }
        // Passes an empty execution id, so the IO name command is sent with the last flag set to
        // true.
        updateDeviceLabel(deviceUrl, label, "");
    }

    public void updateDeviceControllable(String deviceUrl, String controllable) {
        if (TextUtils.isEmpty(deviceUrl)) {
            return;
        }
        // Like updateDeviceLabel, the request starts first, and the local value is set only when
        // the device is known.
        int req = EPDeviceRequest.startUpdateDeviceControllable(deviceUrl, controllable);
        Device device = getDeviceByUrl(deviceUrl);
        if (device == null) {
            return;
        }
        device.setControllable(controllable);
        renameControllableReq.put(req, device);
    }

    public List<Device> getDevicesByType(DeviceType type) {
        if (devices != null) {
            List<Device> result = new ArrayList<Device>();
            for (Device device : devices) {
                // Scans only known devices; unknown devices of the same type are not returned.
                if (device.getDeviceType() == type) {
                    result.add(device);
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    public List<Device> getDevicesByUiClass(String uiClass) {
        if (devices != null) {
            List<Device> result = new ArrayList<>();
            for (Device device : devices) {
                // Compares UI class names ignoring case, over known devices only.
                if (device.getUiClassName().equalsIgnoreCase(uiClass)) {
                    result.add(device);
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    public Device getDeviceWithGroupId(String groupId, String ignoredUrl) {
        // Known devices are searched first, then unknown ones. For known devices, a URL equal to
        // ignoredUrl is skipped only when ignoredUrl is non-empty. For unknown devices, equals is
        // called directly, so a null ignoredUrl skips nothing. For example, with ignoredUrl set to
        // A and group members A and B, B is returned.
        List<Device> devices = getDevicesWithAttribute("core:GroupId", groupId, getDevices());
        for (Device device : devices) {
            if (!TextUtils.isEmpty(ignoredUrl)
                    && device.getDeviceUrl().equals(ignoredUrl)) {
                continue;
            }
            return device;
        }
        devices = getDevicesWithAttribute("core:GroupId", groupId, getUnknownDevices());
        for (Device device : devices) {
            if (device.getDeviceUrl().equals(ignoredUrl)) {
                continue;
            }
            return device;
        }
        return null;
    }

    public List<Device> getDevicesWithAttribute(String attributeName, String attributeValue, List<Device> devices) {
        if (TextUtils.isEmpty(attributeName) || TextUtils.isEmpty(attributeValue)
                || devices == null) {
            // Returns the shared immutable empty list, so callers must not add to it.
            return Collections.emptyList();
        }
        List<Device> result = new ArrayList<>();
        for (Device device : devices) {
            String attrValue = device.getValueForAttributeName(attributeName);
            // Devices with no value for the attribute are skipped; the remaining values must match
            // exactly, case included.
            if (TextUtils.isEmpty(attrValue)) {
                continue;
            }
            if (attrValue.equals(attributeValue)) {
                result.add(device);
            }
        }
        return result;
    }

    private boolean unknownDeviceExists(String deviceUrl) {
        // Compares URLs ignoring case, consistent with getUnknownDeviceByUrl.
        for (Device unknownDevice : unknownDevices) {
            if (unknownDevice.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                return true;
            }
        }
        return false;
    }

    public void addUnknownDevice(Device unknownDevice) {
        // A URL already present keeps its existing object; the new one is discarded.
        if (!unknownDeviceExists(unknownDevice.getDeviceUrl())) {
            unknownDevices.add(unknownDevice);
        }
    }

    /**
     * Register a device.
     *
     * @param device The device to add
     */
    public void addDeviceToManagers(Device device) {
        // Uses per-device UI class assignment rather than a full structure rebuild.
        addDeviceToManagers(device, false);
    }

    /**
     * Clears the entire data of the device manager excluding listeners notification
     */
    void clearOnlyData() {
        // Unlike clear, the map and list stay allocated, and listeners and the request
        // registration are kept.
        if (deviceByUrl != null) {
            deviceByUrl.clear();
        }
        if (devices != null) {
            devices.clear();
        }
        mAssociatedDevices.clear();
        unknownDevices.clear();
    }

    /**
     * Register a device.
     * @param device             The device to add
     * @param refreshStructure   Forces the user interface data structure to be updated
     */
    public void addDeviceToManagers(Device device, boolean refreshStructure) {
        if (device == null) {
            return;
        }
        // Initializes the device mapping if needed.
        if (deviceByUrl == null) {
            deviceByUrl = new HashMap<String, Device>();
        }
        // Initializes the device list if needed.
        if (devices == null) {
            devices = new ArrayList<Device>();
        }
        // Links the devices sharing the same base URL (URL with a fragment).
        Uri uri = Uri.parse(device.getDeviceUrl());
        // Only URLs with a fragment are grouped. For example, two URLs that differ only after the
        // '#' share one list under their common scheme-specific part, and each new member is
        // linked both ways to every member already there.
        if (!TextUtils.isEmpty(uri.getFragment())) {
            String fwdDevice = uri.getSchemeSpecificPart();
            List<Device> srcDevices = mAssociatedDevices.get(fwdDevice);
            if (srcDevices == null) {
                srcDevices = new ArrayList<Device>();
                mAssociatedDevices.put(fwdDevice, srcDevices);
            }
            for (Device fwd : srcDevices) {
                // Add to self
                device.addDeviceAssociate(fwd);
                // Add to forwarder
                fwd.addDeviceAssociate(device);
            }
            srcDevices.add(device);
        }
        // An equal entry is removed and the device re-added at the end, so re-adding never
        // duplicates it in the list.
        if (devices.contains(device)) {
            devices.remove(device);
        }
        // Removes the device from the unknown devices if it's now a known device
        if (unknownDeviceExists(device.getDeviceUrl())) {
            Device objToRemove = null;
            for (Device unknownDevice : unknownDevices) {
                if (unknownDevice.getDeviceUrl().equalsIgnoreCase(device.getDeviceUrl())) {
                    objToRemove = unknownDevice;
                    break;
                }
            }
            if (objToRemove != null) {
                unknownDevices.remove(objToRemove);
            }
        }
        devices.add(device);
        // put overwrites any earlier object stored for this URL.
        deviceByUrl.put(device.getDeviceUrl(), device);
        // A refresh rebuilds UiClassManager's whole structure; otherwise only this device is
        // assigned a UI class. PlaceManager is told in both cases.
        if (refreshStructure) {
            UiClassManager.getInstance().refreshDataStructure();
        } else {
            UiClassManager.getInstance().setUiClassForNewDevice(device);
        }
        PlaceManager.getInstance().addDevice(device);
    }

    public void deleteDeviceSimple(String deviceUrl) {
        int req = EPDeviceRequest.startDeleteDeviceSimpleREST(deviceUrl);
        // The URL is kept so a failure can be reported to delete-fail listeners.
        deleteDeviceSimpleReq.put(req, deviceUrl);
    }

    public void deleteDevice(String deviceUrl) {
        EPPostDataDeleteDevice postData = new EPPostDataDeleteDevice();
        // Defaults to purging all history while leaving subsystems in place.
        postData.setPurgeAllHistory(true);
        postData.setDeleteAllSubSystem(false);
        deleteDevice(deviceUrl, postData);
    }

    @Deprecated
    public void deleteDevice(String deviceUrl, boolean purgeHistory, boolean deleteAllSubSystem) {
        EPPostDataDeleteDevice postData = new EPPostDataDeleteDevice();
        postData.setPurgeAllHistory(purgeHistory);
        postData.setDeleteAllSubSystem(deleteAllSubSystem);
        deleteDevice(deviceUrl, postData);
    }

    public void deleteDevice(String deviceUrl, EPPostDataDeleteDevice postData) {
        int req = EPDeviceRequest.startDeleteDeviceREST(deviceUrl, postData);
        // Tracked in deleteDeviceReq, so success only drops the entry and an error notifies
        // delete-fail listeners.
        deleteDeviceReq.put(req, deviceUrl);
    }

    public void oldDeleteDevice(String deviceUrl, boolean purgeHistory, boolean deleteAllSubSystem) {
        EPPostDataDeleteDevice postData = new EPPostDataDeleteDevice();
        postData.setPurgeAllHistory(purgeHistory);
        postData.setDeleteAllSubSystem(deleteAllSubSystem);
        oldDeleteDevice(deviceUrl, postData);
    }

    public void oldDeleteDevice(String deviceUrl, EPPostDataDeleteDevice postData) {
        int req = EPDeviceRequest.startDeleteDevice(deviceUrl, postData);
        // Starts the request through startDeleteDevice but shares deleteDeviceReq with
        // deleteDevice, so replies are handled the same way.
        deleteDeviceReq.put(req, deviceUrl);
    }

    public void deleteSensor(String sensorUrl, String ioDeviceUrl) {
        deleteSensor(sensorUrl, ioDeviceUrl, true);
    }

    public void deleteSensor(String sensorUrl, String ioDeviceUrl, boolean isIoDevice) {
        // For IO sensors an unsubscribe request is started before the delete request.
        if (isIoDevice) {
            // IO sensors are unsubscribed before being deleted
            EPIOProtocolStore.INSTANCE.startIOUnsubscribeSensor(sensorUrl, ioDeviceUrl);
        }
        // The request id is not recorded, so a failed sensor deletion does not reach the
        // delete-fail listeners.
        EPDeviceRequest.startDeleteDevice(sensorUrl);
    }

    public Object getLock() {
        // Exposes the lock that guards the pending setup lists and device removal, so callers can
        // hold it across several calls.
        return mToken;
    }

    public void requestAlternativeControllables(String deviceUrl) {
        // One pending request per URL: the id is stored only when no entry holds this URL, and
        // onRequestComplete or onRequestError frees it.
        if (!alternativeControllablesReq.containsValue(deviceUrl)) {
            int req = EPDeviceRequest.startGetAlternativeControllables(deviceUrl);
            alternativeControllablesReq.put(req, deviceUrl);
        }
    }
}
