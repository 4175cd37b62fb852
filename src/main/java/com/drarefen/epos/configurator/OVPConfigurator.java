/*
 * Runs two kinds of gateway discovery, one for devices and one for sensors, one at a time under a
 * shared busy state. A start call sends a protocol request and passes its id to ExecutionManager,
 * which returns the execution id that is then tracked. While the execution runs, DeviceManager's
 * onDeviceCreated collects URLs into the list chosen by isSensorDiscover. When the execution
 * completes, a check runs 2500 ms later and reports success if every collected URL is known to
 * DeviceManager. A failed execution reports failure. Each notify method unregisters from
 * DeviceManager, takes and nulls its listener, and posts the callback to the main thread. It then
 * sets the state to Ready on the calling thread.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.OVPConfiguratorDiscoverListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.configuration.ovp.EPOverkizProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OVPConfigurator extends Configurator implements EventListener, EPOSManager, ExecutionManagerListener, DeviceManagerListener, EPRequestManager.EPRequestManagerListener {
    private static OVPConfigurator sInstance = null;
    private Handler mHandler = null;
    private final Object mToken = new Object();

    /**
     * A value of -1 means none; the request callbacks act only when a response id equals this
     * value.
     */
    private int mRequestDiscoverId = -1;
    /**
     * Execution id of the device discovery; onExecutionCompleted and onExecutionFailed ignore
     * every other id.
     */
    private String discoverExecution = null;
    /**
     * Execution id of the sensor discovery, also passed to ExecutionManager when the sensor
     * listener is registered.
     */
    private String mSensorDiscoverExecution = null;
    private String mDiscoverExecutionId = null;

    /**
     * Device and sensor discoveries keep separate listeners, and each notify method takes and
     * clears only its own.
     */
    private OVPConfiguratorDiscoverListener mDiscoverListener = null;
    private OVPConfiguratorDiscoverListener mSensorDiscoverListener = null;

    /**
     * Decides which list onDeviceCreated fills. It is set after the busy check, so a rejected call
     * leaves the routing as it is.
     */
    private boolean isSensorDiscover = false;

    private List<String> devicesDiscovered = new ArrayList<>();
    private List<String> sensorsDiscovered = new ArrayList<>();

    /**
     * Lazy singleton creation; the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static OVPConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (OVPConfigurator.class) {
                if (sInstance == null)
                    sInstance = new OVPConfigurator();
            }
        }
        return sInstance;
    }

    /**
     * Each construction registers the new object with the poll and request managers through
     * initialize.
     */
    public OVPConfigurator() {
        initialize();
    }

    @Override
    public void onRequestStarted(int requestId, String requestURL) {

    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error requestError, int errorCode, String requestURL, byte[] payload, Map<String, String> headers) {
        if (requestId == mRequestDiscoverId) {
            notifyDiscoverFailed(requestError.toString());
        }
    }

    @Override
    public void onRequestComplete(int requestId, byte[] payload, String requestURL, Map<String, String> headers) {
        if (requestId == mRequestDiscoverId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();

            //parse the obtained execution Id
            if (parser.parse(new ByteArrayInputStream(payload))) {
                // Storing the execution id and reporting a missing id both happen under mToken.
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        if (null != parser.getExecutionId()) {
                            mDiscoverExecutionId = parser.getExecutionId();
                        } else {
                            notifyDiscoverFailed(parser.getErrorMessage());
                        }
                    }
                }
            } else {
                // A payload that fails to parse is reported with the parser's error message.
                notifyDiscoverFailed(parser.getErrorMessage());
            }
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String message) {

    }

    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);

        mHandler = new Handler(Looper.getMainLooper());
    }

    private void notifyDiscoverSuccess(final List<String> devices) {
        // Unregistering first stops onDeviceCreated from adding more URLs once the result is
        // decided.
        DeviceManager.getInstance().unregisterListener(this);
        // Taken and cleared before posting, so each listener is told at most once, and a discovery
        // started before the callback runs keeps its own listener.
        final OVPConfiguratorDiscoverListener listener = mDiscoverListener;
        mDiscoverListener = null;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener)
                    listener.onOVPDiscoverSuccess(devices);
                // The ids are reset on the main thread, after the listener has been called.
                clearDiscoverDatas();
            }
        });

        // Set on the calling thread right after posting, so a new discovery can start before the
        // posted callback runs.
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDiscoverFailed(final String error) {
        DeviceManager.getInstance().unregisterListener(this);
        final OVPConfiguratorDiscoverListener listener = mDiscoverListener;
        mDiscoverListener = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener)
                    listener.onOVPDiscoverFail(error);
                clearDiscoverDatas();
            }
        });

        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Sensor counterpart of notifyDiscoverSuccess; it uses and clears only the sensor listener.
     */
    private void notifyDiscoverSensorSuccess(final List<String> devices) {
        DeviceManager.getInstance().unregisterListener(this);
        final OVPConfiguratorDiscoverListener listener = mSensorDiscoverListener;
        mSensorDiscoverListener = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener)
                    listener.onOVPDiscoverSensorSuccess(devices);
                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDiscoverSensorFailed(final String error) {
        DeviceManager.getInstance().unregisterListener(this);
        final OVPConfiguratorDiscoverListener listener = mSensorDiscoverListener;
        mSensorDiscoverListener = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null error is passed on as an empty string.
                if (null != listener)
                    listener.onOVPDiscoverSensorFail(null != error ? error : "");
                clearDiscoverDatas();
            }
        });

        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Tells only the rejected caller's listener; the discovery already running is left as it is.
     */
    private void notifyDiscoverRejected(final OVPConfiguratorDiscoverListener listener, final boolean sensor) {
        // Posted so the rejection reaches the listener on the main thread, like the other results.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == listener)
                    return;
                if (sensor)
                    listener.onOVPDiscoverSensorFail("");
                else
                    listener.onOVPDiscoverFail("");
            }
        });
    }

    /**
     * Registers with DeviceManager before the request is sent, so created devices are recorded as
     * soon as the discovery starts. A call while busy is rejected to its own listener only.
     */
    public void startOVPDiscover(String gateway, OVPConfiguratorDiscoverListener discoverListener) {
        if (ConfiguratorState.ConfiguratorStateBusy == currentState) {
            notifyDiscoverRejected(discoverListener, false);
            return;
        }
        isSensorDiscover = false;
        DeviceManager.getInstance().registerListener(this);
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        devicesDiscovered = new ArrayList<>();
        mDiscoverListener = discoverListener;

        // The request id goes to applyGenericOperation, and the execution id it returns is what
        // the completion and failure callbacks match.
        int reqId = EPOverkizProtocolRequest.INSTANCE.startOVPDiscover(gateway);

        // This object listens for every execution; the equals checks in its callbacks filter out
        // executions other than discoverExecution.
        ExecutionManager.getInstance().registerListener(this);
        discoverExecution = ExecutionManager.getInstance().applyGenericOperation(reqId);
    }

    public void startOVPDiscoverSensor(String gateway, OVPConfiguratorDiscoverListener discoverListener) {
        // A rejected sensor discovery reports to the sensor listener passed in only.
        if (ConfiguratorState.ConfiguratorStateBusy == currentState) {
            notifyDiscoverRejected(discoverListener, true);
            return;
        }
        isSensorDiscover = true;
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        // The sensor list is replaced rather than cleared, so a list already handed to an earlier
        // listener is not emptied.
        sensorsDiscovered = new ArrayList<>();
        mSensorDiscoverListener = discoverListener;

        int reqId = EPOverkizProtocolRequest.INSTANCE.startOVPDiscoverSensor(gateway);

        DeviceManager.getInstance().registerListener(this);
        mSensorDiscoverExecution = ExecutionManager.getInstance().applyGenericOperation(reqId);

        // A listener registered for mSensorDiscoverExecution removes itself on completion or
        // failure. On completion, new Handler() binds to the looper of the thread delivering the
        // callback, and checkEndSuccessSensors runs 2500 ms later.
        ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
            @Override
            public void onExecutionCompleted(String executionId, String execName) {
                ExecutionManager.getInstance().unregisterListener(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkEndSuccessSensors();
                    }
                }, 2500);
            }

            @Override
            public void onExecutionFailed(String executionId, String type, String reason, List<FailedCommand> failedCommands) {
                // The reason is passed on as given; notifyDiscoverSensorFailed replaces a null
                // reason with an empty string.
                notifyDiscoverSensorFailed(reason);
                ExecutionManager.getInstance().unregisterListener(this);
            }

            @Override
            public void onExecutionChangeState(String executionId, String type, EPExecutionState newState) {

            }
        }, mSensorDiscoverExecution);
    }

    @Override
    public void clear() {
        // Empties both result lists in place.
        devicesDiscovered.clear();
        sensorsDiscovered.clear();
    }

    /**
     * The URL lists, discoverExecution and isSensorDiscover are kept; only the ids are reset.
     */
    private void clearDiscoverDatas() {
        mRequestDiscoverId = -1;
        mDiscoverExecutionId = null;
        mSensorDiscoverExecution = null;
    }

    /**
     * The singleton is dropped only in the Ready state, so the next getInstance builds and
     * registers a fresh instance.
     */
    public static void clean() {
        if (sInstance.currentState == ConfiguratorState.ConfiguratorStateReady)
            sInstance = null;
    }

    /**
     * Runs under mToken and stops at the first URL that DeviceManager knows neither as a device
     * nor as an unknown device. An empty list counts as done and reports success. With [a, b]
     * where b is still unknown, this call reports nothing.
     */
    private void checkEndSuccess() {
        synchronized (mToken) {
            boolean all_known = true;
            if (devicesDiscovered.size() > 0) {
                for (String url : devicesDiscovered) {
                    if (null == DeviceManager.getInstance().getDeviceByUrl(url)
                            && null == DeviceManager.getInstance().getUnknownDeviceByUrl(url)) {
                        all_known = false;
                        break;
                    }
                }
            }
            if (all_known)
                notifyDiscoverSuccess(devicesDiscovered);
        }
    }

    /**
     * Same check as checkEndSuccess, applied to the sensor list and reported to the sensor
     * listener.
     */
    private void checkEndSuccessSensors() {
        synchronized (mToken) {
            boolean all_known = true;
            if (sensorsDiscovered.size() > 0) {
                for (String url : sensorsDiscovered) {
                    if (null == DeviceManager.getInstance().getDeviceByUrl(url)
                            && null == DeviceManager.getInstance().getUnknownDeviceByUrl(url)) {
                        all_known = false;
                        break;
                    }
                }
            }
            if (all_known)
                notifyDiscoverSensorSuccess(sensorsDiscovered);
        }
    }

    @Override
    public void onExecutionCompleted(String executionId, String execName) {
        // The listener is removed at once and again inside the delayed task, so no further
        // execution callbacks reach this object. checkEndSuccess runs 2500 ms later on the looper
        // of the thread delivering this callback.
        if (executionId.equals(discoverExecution)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkEndSuccess();
                    ExecutionManager.getInstance().unregisterListener(OVPConfigurator.this);
                }
            }, 2500);
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionFailed(String executionId, String type, String reason, List<FailedCommand> failedCommands) {
        if (executionId.equals(discoverExecution)) {
            // A null reason is replaced by an empty string before the failure is reported.
            notifyDiscoverFailed(null != reason ? reason : "");
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionChangeState(String executionId, String type, EPExecutionState newState) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceURLs) {

    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> states) {

    }

    @Override
    public void onEventReceived(EventPoll event) {

    }

    @Override
    public void onDeviceCreated(String deviceURL) {
        // Sensor URLs are added as they come, but device URLs are skipped if already present. If
        // the same URL is created twice, the device list holds it once and the sensor list twice.
        if (isSensorDiscover)
            sensorsDiscovered.add(deviceURL);
        else if (!devicesDiscovered.contains(deviceURL))
            devicesDiscovered.add(deviceURL);
    }

    @Override
    public void onDeviceRemoved(String deviceURL) {

    }

    @Override
    public void onDeviceUpdated(String deviceURL) {

    }
}
