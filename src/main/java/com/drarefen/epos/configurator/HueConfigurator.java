package com.drarefen.epos.configurator;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.List;

public class HueConfigurator extends Configurator implements EventListener, EPOSManager, ExecutionManagerListener {
    public static String TAG = HueConfigurator.class.getSimpleName();
    private static HueConfigurator sInstance = null;
    /**
     * Static, so all instances share it; true once a run has ended, and read by the timeout
     * runnable so that it does not fail a finished run.
     */
    private static boolean FLAG_DONE = false;

    private final String HUE_PREFIX_STRING = "hue://";
    /**
     * Delay for the timeout runnable, in milliseconds as postDelayed expects.
     */
    private long LAN_DISCOVER_TIMER = EPHueConfigurator.TIMEOUT_LAN_DISCOVER;
    /**
     * Id of the running LAN discovery request, or -1 when none is running; any other value makes
     * startLanDiscover return at once.
     */
    private int lanDiscoverReqId = -1;
    private boolean waitingForBridge = false;
    private String gatewayId = null;
    private HueConfiguratorListener listener;
    /**
     * URL of the bridge device found in this run; deleted again on failure, or on success when no
     * lights were found.
     */
    private String tempBridgeAddress = null;
    private String discoverConfigurationId = null;
    /**
     * Execution id of the bridge user creation; its completion starts configuration discovery.
     */
    private String createBridgeUser = null;
    private String currentBridgeAddress;
    /**
     * True once createBridge has run in this run, so the end handlers know the bridge URL belongs
     * to this run.
     */
    private boolean isInitBridgeDiscover = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so that
     * thread needs a looper, and the timeout runnable runs on it.
     */
    private Handler mHandler = new Handler();

    private List<String> devices = new ArrayList<String>();


    /**
     * Public, so instances besides the shared one can be made; each registers for poll events
     * through initialize.
     */
    public HueConfigurator(){
        initialize();
    }

    public static HueConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (HueConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new HueConfigurator();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        this.lanDiscoverReqId = -1;
        this.waitingForBridge = false;
        FLAG_DONE = false;
        this.tempBridgeAddress = null;
        this.isInitBridgeDiscover = false;
        PollManager.getInstance().registerEventListener(this);
    }

    @Override
    public void clear() {
        ExecutionManager.getInstance().unregisterListener(this);
        devices.clear();
        lanDiscoverReqId = -1;
        waitingForBridge = false;
        FLAG_DONE = false;
        tempBridgeAddress = null;
        isInitBridgeDiscover = false;
    }

    public void startHueDiscoverWithListener(String gatewayId, HueConfiguratorListener listener) {
        this.gatewayId = gatewayId;
        this.listener = listener;
        FLAG_DONE = false;
        startLanDiscover();
    }

    /**
     * Can be called directly with a known bridge address, which skips LAN discovery and bridge
     * user creation; the result of the configuration execution ends the run.
     */
    public void discoverHueDevices(String gatewayId, String bridgeAddress, HueConfiguratorListener listener) {
        ExecutionManager.getInstance().registerListener(this);
        this.listener = listener;
        int discoverConfiguration = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startDiscoverHueBridgeConfiguration(gatewayId, bridgeAddress);
        this.discoverConfigurationId = ExecutionManager.getInstance().applyGenericOperation(discoverConfiguration);
    }

    private void startLanDiscover() {
        // With a discovery already running, no second one starts; the listener the caller just set
        // receives the running discovery's result.
        if (this.lanDiscoverReqId != -1) {
            return;
        }
        // Without a gateway there is nothing to search, so the run fails at once.
        if (TextUtils.isEmpty(this.gatewayId)) {
            FLAG_DONE = true;
            notifyFailed();
            return;
        }
        PollManager.getInstance().registerEventListener(this);
        ExecutionManager.getInstance().registerListener(this);

        // Fail the discovery if it has not finished before the timer expires
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!FLAG_DONE) notifyFailed();
            }
        }, LAN_DISCOVER_TIMER);
        waitingForBridge = true;
        this.lanDiscoverReqId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLANDiscovery(this.gatewayId, "upnp");
    }

    private void createBridge(String bridgeAddress) {
        isInitBridgeDiscover = true;
        this.tempBridgeAddress = bridgeAddress;
        currentBridgeAddress = bridgeAddress.replace(HUE_PREFIX_STRING, " ").split("/")[1];

        int hueBridgeUser = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCreateHueBridgeUser(this.gatewayId, currentBridgeAddress);
        this.createBridgeUser = ExecutionManager.getInstance().applyGenericOperation(hueBridgeUser);
    }

    private void discoverConfiguration() {
        discoverHueDevices(this.gatewayId, currentBridgeAddress, this.listener);
    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        if ("DeviceCreatedEvent".equals(eventPoll.getEventName())) {

            if (eventPoll.getDeviceUrl() != null && eventPoll.getDeviceUrl().startsWith(HUE_PREFIX_STRING)) {
                if (this.waitingForBridge) {
                    FLAG_DONE = false;
                    waitingForBridge = false;
                    this.tempBridgeAddress = eventPoll.getDeviceUrl();
                    createBridge(this.tempBridgeAddress);

                } else {
                    devices.add(eventPoll.getDeviceUrl());
                }
            }

        } else if ("UPNPDiscoverCompleteEvent".equals(eventPoll.getEventName())) {
            // A run that has already ended, including one failed by the timer, ignores this
            // completion.
            if (FLAG_DONE) {
                return;
            }
            // The LAN search ended with no bridge, or found nothing at all, so the run fails;
            // otherwise bridge setup continues and its execution decides the result.
            if (waitingForBridge && TextUtils.isEmpty(tempBridgeAddress)) {
                notifyFailed();
            } else if (TextUtils.isEmpty(tempBridgeAddress) && devices.size() == 0) {
                notifyFailed();
            } else if (!TextUtils.isEmpty(tempBridgeAddress)) {
                Log.d(TAG, "create bridge in progress " + tempBridgeAddress);
            }
        }
    }

    @Override
    public void onExecutionFailed(String executionId, String executionType, String failureType, List<FailedCommand> failedCommands) {
        // Failure of either the bridge user creation or the configuration discovery ends the run;
        // other executions are ignored.
        if (executionId.equals(this.discoverConfigurationId)) {
            notifyFailed();
        } else if (!TextUtils.isEmpty(this.createBridgeUser) && executionId.equals(this.createBridgeUser)) {
            notifyFailed();
        }
    }

    @Override
    public void onExecutionCompleted(String executionId, String executionType) {
        if (executionId.equals(this.discoverConfigurationId)) {
            // A bridge that exposed no lights is removed before success is reported with an empty
            // list.
            if (!TextUtils.isEmpty(tempBridgeAddress) && devices.size() == 0) {
                DeviceManager.getInstance().deleteDevice(tempBridgeAddress);
            }
            notifySuccess();
        } else if (!TextUtils.isEmpty(this.createBridgeUser) && executionId.equals(this.createBridgeUser)) {
            // With the bridge user created, the bridge's configuration is requested next.
            discoverConfiguration();
        }
    }

    @Override
    public void onExecutionChangeState(String executionId, String executionType, EPExecutionState state) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int status, String message) {
    }

    private void notifySuccess() {
        // Passing null removes every pending callback, so the timeout runnable cannot fail a run
        // that has already ended.
        mHandler.removeCallbacksAndMessages(null);
        FLAG_DONE = true;
        // Reset so that a later startHueDiscoverWithListener can start another LAN discovery.
        this.lanDiscoverReqId = -1;
        if (this.isInitBridgeDiscover) {
            this.isInitBridgeDiscover = false;
            this.tempBridgeAddress = null;
        }
        ExecutionManager.getInstance().unregisterListener(this);

        if (this.listener != null) {
            // A copy is handed over because clear, called below, empties the devices field.
            List<String> devices = new ArrayList(this.devices);
            this.listener.onHueConfiguratorSuccess(this, devices);
            this.listener = null;
        }
        this.clear();
    }

    private void notifyFailed() {
        mHandler.removeCallbacksAndMessages(null);
        FLAG_DONE = true;
        this.lanDiscoverReqId = -1;
        ExecutionManager.getInstance().unregisterListener(this);
        // Only a bridge created during this run is deleted; a bridge address given directly to
        // discoverHueDevices is never stored here.
        if (this.isInitBridgeDiscover) {
            this.isInitBridgeDiscover = false;
            if (!TextUtils.isEmpty(this.tempBridgeAddress)) {
                DeviceManager.getInstance().deleteDevice(tempBridgeAddress);
            }
        }
        if (this.listener != null) {
            this.listener.onHueConfiguratorFailed(this);
            this.listener = null;
        }
        this.clear();
    }

    /**
     * Callbacks for the end of a run; since the listener is nulled after either call, at most one
     * of them fires per listener.
     */
    public interface HueConfiguratorListener {
        public void onHueConfiguratorSuccess(HueConfigurator _configurator, List<String> devices);

        public void onHueConfiguratorFailed(HueConfigurator _configurator);
    }
}
