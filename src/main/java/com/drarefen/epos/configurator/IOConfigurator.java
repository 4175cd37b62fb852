/*
 * Runs IO device configuration operations on a gateway and reports each result to a
 * caller-supplied listener on the main thread. These operations are discovery, remote
 * configuration mode, transfer key transfer and propagation, actuator discovery, key revert, key
 * sending and key generation. Each start method returns at once while currentState is Busy;
 * otherwise it marks Busy, and most of them send a request whose id is kept in a field for that
 * operation. onRequestComplete parses the execution id out of the response, and onEventReceived
 * routes later ExecutionStateChangedEvent polls carrying that id to the matching notify method,
 * which restores Ready and resets that operation's fields. Discovery also collects URLs from
 * DeviceCreatedEvent polls and reports success only once DeviceManager knows every one, while key
 * generation goes through ExecutionManager and is matched by the UUID it returns.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.IOConfiguratorGenerateKeyListener;
import com.drarefen.epos.listeners.IOConfiguratorPairingListener;
import com.drarefen.epos.listeners.IOConfiguratorRCMListener;
import com.drarefen.epos.listeners.IOConfiguratorTransferKeyListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.configuration.io.EPIOProtocolStore;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for poll events, request results, ExecutionManager executions and
 * DeviceManager creations; the callbacks it does not need are left empty.
 */
public class IOConfigurator extends Configurator implements EventListener, EPOSManager,
        ExecutionManagerListener, DeviceManagerListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Shared instance handed out by getInstance; clean() drops it only while the configurator is
     * Ready.
     */
    private static IOConfigurator sInstance;
    /**
     * Lock used by onEventReceived, checkEndSuccess and onRequestComplete, so that additions to
     * devicesDiscovered, the end-of-discover check and execution-id assignment do not interleave.
     */
    private final Object mToken = new Object();
    /* Request id */
    private int mRequestDiscoverId = -1;
    /**
     * Each request id holds the value returned when its start method sent the request, and it is
     * -1 while that operation is idle. onRequestComplete and onRequestError compare incoming ids
     * against these fields to find which operation answered.
     */
    private int mRequestOpenRCMId = -1;
    private int mRequestTransferKeyId = -1;
    private int mRequestPropagateTransferKeyId = -1;
    private int mRequestDiscoverActuatorsId = -1;
    private int mRequestRevertToCurrentKeyId = -1;
    private int mRequestSendKeyToDeviceId = -1;

    /* Execution id */
    private String mOpenRcmExecutionId = null;
    /**
     * Execution ids are parsed from request responses and stay null until then. onEventReceived
     * compares poll execution ids against them case-insensitively, and a null field never matches
     * because equalsIgnoreCase returns false for a null argument.
     */
    private String mDiscoverExecutionId = null;
    private String mTransferKeyExecutionId = null;
    private String mPropagateTransferKeyExecutionId = null;
    private String mDiscoverActuatorsExecutionId = null;
    private String mRevertToCurrentKeyExecutionId = null;
    private String mSendKeyToDeviceExecutionId = null;

    /**
     * Identifier returned by ExecutionManager.applyGenericOperation for key generation;
     * onExecutionCompleted and onExecutionFailed match against it instead of a request id.
     */
    private String executionManagerGenerateKeyUUID = null;

    /* Listener */
    private IOConfiguratorRCMListener mOpenRcmListener = null;
    /**
     * Listeners are stored by start methods and nulled by the clear helpers, and a null listener
     * is skipped when notifying. mI2GPairingListener receives propagate, actuator discovery,
     * revert and send-key results, yet only startPropagateTransferKey assigns it.
     */
    private IOConfiguratorDiscoverListener mDiscoverListener = null;
    private IOConfiguratorTransferKeyListener mTransferKeyListener = null;
    private IOConfiguratorPairingListener mI2GPairingListener = null;
    private IOConfiguratorGenerateKeyListener mGenerateKeyListener = null;

    /**
     * Bound to the main looper, so every result posted through it reaches listeners on the UI
     * thread whatever thread delivered the event.
     */
    private Handler mHandler = null;

    /**
     * URLs gathered from DeviceCreatedEvent polls during the current operation. Start methods
     * clear this list, and the same list object is handed to discover listeners.
     */
    private List<String> devicesDiscovered = new ArrayList<>();
    /**
     * Milliseconds to wait after the discover execution completes before the first end check. Only
     * the three-argument startIODiscoverInSystem sets it, and the value carries over to later
     * discovers because clear() does not reset it.
     */
    private int mDiscoverDelay = 0;

    /**
     * Selects applyInternal (true, the default) or a labelled apply when the getName commands are
     * sent after discovery.
     */
    private boolean isInternal = true;
    /**
     * When false, a successful discover skips the getName commands; clear() sets it back to true.
     */
    private boolean sendGetNameCommand = true;

    public IOConfigurator() {
        initialize();
    }

    /**
     * Creates the shared instance on first use. The second null check inside the class lock stops
     * two callers that both saw null from each building one, and the constructor's initialize()
     * registers the new instance for polls and request results.
     */
    public static IOConfigurator getInstance() {

        if (sInstance == null) {
            synchronized (IOConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new IOConfigurator();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reports discover success only once every collected URL is known to DeviceManager, either as
     * a device or as an unknown device. For example, with [a, b] where only a is registered, the
     * loop stops at b and nothing is notified; when onDeviceCreated later fires for b, the check
     * runs again and succeeds. It runs from the delayed post after the discover execution
     * completes and from each onDeviceCreated callback.
     */
    public void checkEndSuccess() {
        synchronized (mToken) {

            boolean allFetch = true;

            // An empty list leaves allFetch true, so a discover that created no devices reports
            // success with an empty list.
            if (devicesDiscovered != null && devicesDiscovered.size() > 0) {
                for (String deviceUrl : devicesDiscovered) {
                    boolean isFetch = (DeviceManager.getInstance()
                            .getDeviceByUrl(deviceUrl) != null
                            || DeviceManager.getInstance().getUnknownDeviceByUrl(deviceUrl) != null);
                    if (!isFetch) {
                        allFetch = false;
                        break;
                    }
                }
            }

            if (allFetch) {
                // getName commands are queued before the success callback. notifyDiscoverSuccess
                // also unregisters from DeviceManager, so later device creations stop triggering
                // this check.
                getNameForIoDevices(devicesDiscovered);
                notifyDiscoverSuccess(devicesDiscovered);
            }
        }
    }

    @Override
    public void initialize() {
        // Registers for poll events and request results for as long as the instance lives. The
        // handler targets the main looper whichever thread constructs the instance.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);

        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onEventReceived(EventPoll poll) {
        // Event names are compared case-insensitively. A created device's URL is collected
        // whichever operation is running, as long as the event carries a URL.
        if (poll.getEventName().equalsIgnoreCase("DeviceCreatedEvent")) {
            synchronized (mToken) {
                if (poll.getDeviceUrl() != null) {
                    devicesDiscovered.add(poll.getDeviceUrl());
                }
            }
        }
        else if (poll.getEventName().equalsIgnoreCase("ExecutionStateChangedEvent")) {
            // Each branch fires only when the poll's execution id equals the id stored for that
            // operation. Only the COMPLETED and FAILED states are acted on; any other state is
            // ignored until a final one arrives.
            if (poll.getExecId().equalsIgnoreCase(mOpenRcmExecutionId)) {
                if (poll.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyOpenRCMSuccess();
                }
                else if (poll.getEventNewState() == EPExecutionState.FAILED) {
                    notifyOpenRCMError(poll.getType());
                }
            }
            else if (poll.getExecId().equalsIgnoreCase(mTransferKeyExecutionId)) {
                if (poll.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyTransferKeySuccess();
                }
                else if (poll.getEventNewState() == EPExecutionState.FAILED) {
                    notifyTransferKeyError(poll.getType());
                }
            }
            else if (poll.getExecId().equalsIgnoreCase(mDiscoverExecutionId)) {
                if (poll.getEventNewState() == EPExecutionState.COMPLETED) {
                    // A completed discover execution does not report yet, because devices may
                    // still be arriving. This line registers for DeviceManager creation callbacks,
                    // and the next step schedules an end check after mDiscoverDelay milliseconds.
                    DeviceManager.getInstance().registerListener(IOConfigurator.this);

                    // Unlike mHandler, this Handler is bound to the looper of the thread
                    // delivering the poll; with the default delay of 0, the check runs on that
                    // looper's next pass.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkEndSuccess();
                        }
                    }, mDiscoverDelay);
                }
                else if (poll.getEventNewState() == EPExecutionState.FAILED) {
                    notifyDiscoverFailed(poll.getType());
                }
            }
            else if (poll.getExecId().equalsIgnoreCase(mPropagateTransferKeyExecutionId)) {
                if (poll.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyPropagateTransferKeySuccess();
                }
                else if (poll.getEventNewState() == EPExecutionState.FAILED) {
                    // A failed propagation reports the poll's failure type, whereas the other
                    // branches report the poll's type.
                    notifyPropagateTransferKeyError(poll.getFailureType());
                }
            }
            else if (poll.getExecId().equalsIgnoreCase(mDiscoverActuatorsExecutionId)) {
                if (poll.getEventNewState() == EPExecutionState.COMPLETED) {
                    // Actuator discovery reports the collected URLs as soon as its execution
                    // completes, without the DeviceManager wait that regular discovery uses.
                    notifyDiscoverActuatorsSuccess(devicesDiscovered);
                }
                else if (poll.getEventNewState() == EPExecutionState.FAILED) {
                    notifyDiscoverActuatorsError(poll.getType());
                }
            }
            else if (poll.getExecId().equalsIgnoreCase(mRevertToCurrentKeyExecutionId)) {
                if (poll.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifyRevertToKeySuccess();
                }
                else if (poll.getEventNewState() == EPExecutionState.FAILED) {
                    notifyRevertToKeyError(poll.getType());
                }
            }
            else if (poll.getExecId().equalsIgnoreCase(mSendKeyToDeviceExecutionId)) {
                if (poll.getEventNewState() == EPExecutionState.COMPLETED) {
                    notifySendSystemKeySuccess();
                }
                else if (poll.getEventNewState() == EPExecutionState.FAILED) {
                    notifySendSystemKeyError(poll.getType());
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so its contents change when a new operation clears it or
     * more devices are created.
     */
    public List<String> getDiscoveredActuators() {
        return devicesDiscovered;
    }

    /**
     * When use API of I2G to do the configuration step by step, set this to YES in view controller
     * that shows the result of the configuration step.
     *
     * @param internal: indicate if the configurator is running within I2G
     */
    public void setInternal(boolean internal) {
        isInternal = internal;
    }

    /**
     * Used by SystemConfigurator to avoid a second getName command at the end of a discover
     *
     * @param sendGetNameCommand send a getName command when discover success
     */
    public void setSendGetNameCommand(boolean sendGetNameCommand) {
        this.sendGetNameCommand = sendGetNameCommand;
    }

    /**
     * Open RCM notifications set Ready immediately on the calling thread, before the posted
     * callback delivers the result and clears the open RCM ids and listener.
     */
    private void notifyOpenRCMError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOpenRcmListener != null) {
                    mOpenRcmListener.onOpenRCMError(error);
                }
                clearOpenRCMDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyOpenRCMSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOpenRcmListener != null) {
                    mOpenRcmListener.onOpenRCMSuccess();
                }
                clearOpenRCMDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Transfer key notifications restore Ready inside the posted runnable. Until the main thread
     * has delivered the result, the configurator stays Busy and rejects new starts.
     */
    private void notifyTransferKeyError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mTransferKeyListener != null) {
                    mTransferKeyListener.onTransferKeyError(error);
                }
                clearTransferKeyDatas();
            }
        });
    }

    private void notifyTransferKeySuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mTransferKeyListener != null) {
                    mTransferKeyListener.onTransferKeySuccess();
                }
                clearTransferKeyDatas();
            }
        });
    }

    private void notifyPropagateTransferKeyError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onPropagateTransferKeyFail(error);
                }
                clearPropagateTransferKeyDatas();
            }
        });
    }

    private void notifyPropagateTransferKeySuccess() {
        // Propagation ids are cleared synchronously before posting, so a late event for the same
        // execution no longer matches. The pairing listener is kept because
        // clearPropagateTransferKeyDatas does not touch it.
        clearPropagateTransferKeyDatas();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onPropagateTransferKeySuccess();
                }
            }
        });
    }

    /**
     * The failure goes both to the pairing listener and to any discover listener that is still
     * set.
     */
    private void notifyDiscoverActuatorsError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onDiscoverActuactorsFail(error);
                }

                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverFail(error);
                }
                clearDiscoverActuatordDatas();
            }
        });
    }

    /**
     * The listener receives the field list itself, so a later start that clears devicesDiscovered
     * also empties the list the listener holds.
     */
    private void notifyDiscoverActuatorsSuccess(final List<String> devicesDiscovered) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onDiscoverActuactorsSuccess(devicesDiscovered);
                }

                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverSuccess(devicesDiscovered);
                }
                clearDiscoverActuatordDatas();
            }
        });
    }

    private void notifyRevertToKeyError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onRevertToKeyError(error);
                }
                clearRevertKeyDatas();
            }
        });
    }

    private void notifyRevertToKeySuccess() {
        // Revert ids are reset before posting, so the posted callback only restores Ready and
        // notifies.
        clearRevertKeyDatas();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onRevertToKeySuccess();
                }
            }
        });
    }

    private void notifySendSystemKeyError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onSendSystemKeyError(error);
                }
                clearSendSystemKeyDatas();
            }
        });
    }

    private void notifySendSystemKeySuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mI2GPairingListener != null) {
                    mI2GPairingListener.onSendSystemKeySuccess();
                }
                clearSendSystemKeyDatas();
            }
        });
    }

    /**
     * Unregistering from DeviceManager first stops onDeviceCreated from running more end checks
     * for this discover.
     */
    private void notifyDiscoverSuccess(final List<String> devicesDiscovered) {
        DeviceManager.getInstance().unregisterListener(this);


        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;

                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverSuccess(devicesDiscovered);
                }
                clearDiscoverDatas();
            }
        });
    }

    /**
     * Handles request errors, unparseable responses, missing execution ids and failed discover
     * executions alike; Ready is set synchronously after the post.
     */
    private void notifyDiscoverFailed(final String error) {
        DeviceManager.getInstance().unregisterListener(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverFail(error);
                }
                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Handles only a serverError on the discover request, reporting to onIODiscoverServerError
     * instead of onIODiscoverFail; otherwise it behaves like notifyDiscoverFailed.
     */
    private void notifyDiscoverServerError(final String error) {
        DeviceManager.getInstance().unregisterListener(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDiscoverListener != null) {
                    mDiscoverListener.onIODiscoverServerError(error);
                }
                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Reports a refused start to the caller's own listener with an empty message. It leaves
     * currentState and the running operation's fields unchanged.
     */
    private void notifyDiscoverRejected(final IOConfiguratorDiscoverListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIODiscoverFail("");
                }
            }
        });
    }

    /**
     * Key generation notifications set Ready on the calling thread. The posted callback notifies
     * the listener, then drops both the listener and the execution UUID.
     */
    private void notifyGenerateKeyFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGenerateKeyListener != null) {
                    mGenerateKeyListener.onGenerateKeyFailed(error);
                }
                clearGenerateKeyDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyGenerateKeySuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGenerateKeyListener != null) {
                    mGenerateKeyListener.onGenerateKeySuccess();
                }
                clearGenerateKeyDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * API start discover using a one way remote controller.
     *
     * @param peerURL       : I2G URL
     * @param discoverListener : Listener.
     */
    public void startIODiscoverUsingOneWayRemoteController(String peerURL, IOConfiguratorDiscoverListener discoverListener) {
        // Rejecting while Busy reports failure to this caller's listener only, leaving the
        // discover already running untouched; the other discover starts do the same.
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyDiscoverRejected(discoverListener);
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        // Clearing restarts collection, so the result holds only devices created after this start.
        if (devicesDiscovered != null) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<String>();
        }
        mDiscoverListener = discoverListener;
        // Only the request id is kept here. The execution id arrives later in onRequestComplete,
        // and the listener fires once the matching execution completes or fails.
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startIODiscoverOneWay(peerURL);
    }

    /**
     * API start discover of the devices in the system
     *
     * @param peerURL           : I2G URL
     * @param discoverListener     : Listener.
     */
    public void startIODiscoverInSystem(String peerURL, IOConfiguratorDiscoverListener discoverListener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyDiscoverRejected(discoverListener);
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        if (devicesDiscovered != null) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<String>();
        }
        mDiscoverListener = discoverListener;
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startIODiscoverInSystem(peerURL);
    }

    /**
     * API start discover of the devices in the system
     *
     * @param peerURL           : I2G URL
     * @param discoverListener     : Listener.
     * @param discoverDelay     : delay before checking the end of the discover
     */
    public void startIODiscoverInSystem(String peerURL, IOConfiguratorDiscoverListener discoverListener, int discoverDelay) {
        // The delay is stored before delegating, so it applies to this discover and every later
        // one until changed. It stays stored even if the delegate rejects the start as Busy.
        mDiscoverDelay = discoverDelay;
        startIODiscoverInSystem(peerURL, discoverListener);
    }

    /**
     * API to start discover for the devices you want to put in two way connection group,
     * it will return all two way connection devices associates
     *
     * @param peerURL        : I2G URL
     * @param listener : listener that will response to the two way connection discovered.
     */
    public void startIODiscover(String peerURL, IOConfiguratorDiscoverListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyDiscoverRejected(listener);
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        if (devicesDiscovered != null) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<String>();
        }
        mDiscoverListener = listener;
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startIODiscover(peerURL);
    }

    /**
     * API to start discover for sensors you want to put in two way connection group,
     * it will return all two way connection sensor associates at the end of the discovery
     *
     * @param peerURL        : I2G URL
     * @param listener : listener that will response to the two way connection discovered.
     */
    public void startIOSensorDiscover(String peerURL, IOConfiguratorDiscoverListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyDiscoverRejected(listener);
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        if (devicesDiscovered != null) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<String>();
        }
        mDiscoverListener = listener;
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startDiscoverSensors(peerURL);
    }

    /**
     * API to start discover for Somfy devices
     *
     * @param peerURL        : I2G URL
     * @param listener : listener that will response to the devices discovered.
     */
    public void startIODiscoverSomfy(String peerURL, IOConfiguratorDiscoverListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyDiscoverRejected(listener);
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        if (devicesDiscovered != null) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<String>();
        }
        mDiscoverListener = listener;
        mRequestDiscoverId = EPIOProtocolStore.INSTANCE.startIODiscoverSomfy(peerURL);
    }

    /**
     * This Url is used to open your Remote
     * Configuration Mode to allow you to pair/configure with other devices
     *
     * @param peerURL     : I2G URL (The device you want to open RCM)
     * @param duration : duration of open RCM
     * @param listener : Listener
     */
    public void startOpenRCM(String peerURL, String duration, IOConfiguratorRCMListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyOpenRCMError("");
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        mOpenRcmListener = listener;
        // This request goes through the request manager from EPOSAgent rather than
        // EPIOProtocolStore; its response is parsed like the others in onRequestComplete.
        mRequestOpenRCMId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startOpenRCM(peerURL, duration);
    }

    /**
     * This is used to send transfer key to all Io device.
     *
     * @param peerURL   : I2G URL (The device you want to open RCM)
     * @param listener : call back listener to return execution results
     */
    public void startIOSendTransferKey(String peerURL, IOConfiguratorRCMListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyOpenRCMError("");
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        mOpenRcmListener = listener;
        // Reuses the open RCM request id and listener, so this request's response and events are
        // routed and reported as open RCM results.
        mRequestOpenRCMId = EPIOProtocolStore.INSTANCE.startIOSendTransferKey(peerURL);
    }

    /**
     * Using this url to ask your IO Device to join other IO device of it's group.
     */
    public void startTransferKey(String peerUrl, IOConfiguratorTransferKeyListener listener, boolean send) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyTransferKeyError("");
            return;
        }

        if (devicesDiscovered != null) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<String>();
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        mTransferKeyListener = listener;
        // send is passed to the protocol store unchanged; the outcome arrives through events
        // matching mTransferKeyExecutionId.
        mRequestTransferKeyId = EPIOProtocolStore.INSTANCE.startTransferKey(peerUrl, send);
    }

    /**
     * Url is used to propagate Transfer Key to IO devices.
     *
     * @param peerURL                : IO Generate device, you want to propage transfer key
     * @param keepCurrent         : remote should be updated by keeping current transfer key
     * @param keepCurrentUnknown: Unknown devices should be updated by keeping current transfer key
     */
    public void startPropagateTransferKey(String peerURL, boolean keepCurrent, boolean keepCurrentUnknown, IOConfiguratorPairingListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyPropagateTransferKeyError("");
            return;
        }

        if (devicesDiscovered != null) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<String>();
        }

        // The listener set here also receives later actuator discovery, revert and send-key
        // results, because those starts take no listener.
        mI2GPairingListener = listener;
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        mRequestPropagateTransferKeyId = EPIOProtocolStore.INSTANCE.startPropagateTransferKey(peerURL, keepCurrent, keepCurrentUnknown);
    }

    /**
     * Url is used to discover actuators.
     *
     * @param peerURL : I2G URL (The device you want to start discover)
     */
    public void startDiscoverActuators(String peerURL) {

        // A Busy start here returns without any callback, and so do the key generation, revert and
        // send-key starts.
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            return;
        }

        if (devicesDiscovered != null) {
            devicesDiscovered.clear();
        } else {
            devicesDiscovered = new ArrayList<String>();
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        // Results go to mI2GPairingListener and mDiscoverListener as they already stand, since
        // this start sets neither.
        mRequestDiscoverActuatorsId = EPIOProtocolStore.INSTANCE.startDiscoverActuators(peerURL);
    }

    /**
     * This is used to generate IO transfer key and propagate it.
     *
     * @param peerURL                : I2G URL (The device you want to generate transfer key)
     * @param listener : call back listener to return execution results
     */
    public void startGenerateKeyAndPropagate(String peerURL, IOConfiguratorGenerateKeyListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            return;
        }

        mGenerateKeyListener = listener;

        currentState = ConfiguratorState.ConfiguratorStateBusy;
        // The operation is handed to ExecutionManager as a generic operation, and the UUID it
        // returns is the only handle. Registering for that UUID afterwards lets
        // onExecutionCompleted or onExecutionFailed end the operation.
        executionManagerGenerateKeyUUID = ExecutionManager.getInstance()
                .applyGenericOperation(EPOSAgent.getEPOSRequestManagerFactory()
                .getRequestManager().startIOGenerateAndPropagateKey(peerURL));
        ExecutionManager.getInstance().registerListener(this, executionManagerGenerateKeyUUID);
    }

    /**
     * This is used to revert to the current key.
     *
     * @param peerURL                : I2G URL (The device you want to revert to current key)
     */
    public void startRevertToCurrentKey(String peerURL) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            return;
        }

        currentState = ConfiguratorState.ConfiguratorStateBusy;
        mRequestRevertToCurrentKeyId = EPIOProtocolStore.INSTANCE.startRevertToCurrentKey(peerURL);
    }

    /**
     * Url is used to send IO transfer key to all devices of demanded type
     *
     * @param peerURL                : I2G URL (The device you want to send IO transfer key)
     * @param deviceTypeList : list of deviceType
     */
    public void startSendKeyToDevices(String peerURL, List<String> deviceTypeList) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            return;
        }

        currentState = ConfiguratorState.ConfiguratorStateBusy;
        // deviceTypeList is passed through unchanged, and the execution id parsed from the
        // response is then matched against poll events.
        mRequestSendKeyToDeviceId = EPIOProtocolStore.INSTANCE.startSendIOKeyToDevices(peerURL, deviceTypeList);
    }

    /**
     * Builds one getName action per IO-protocol URL and skips URLs of other protocols. For [a, b]
     * where only a is IO, one action for a is sent; if no URL is IO, an empty action list is
     * passed on.
     */
    private void getNameForIoDevices(List<String> devicesDiscovered) {
        if (devicesDiscovered != null && !devicesDiscovered.isEmpty() && sendGetNameCommand) {
            List<Action> actions = new ArrayList<>();

            for (String url : devicesDiscovered) {
                if (Protocol.isProtocol(url, Protocol.IO)) {
                    Action action = new Action(url);
                    action.addCommand(DeviceCommandUtils.getCommandForGetName());

                    actions.add(action);
                }
            }
            // Internal mode calls applyInternal with an empty label, while the other mode calls
            // apply and tags the execution as getName.
            if (isInternal) {
                ExecutionManager.getInstance().applyInternal(actions, "", false);
            }
            else {
                ExecutionManager.getInstance().apply(actions, "getName", false);
            }
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int i, String s) {
        //Nothing to do
    }


    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int httpCode, String s, byte[] data, Map<String, String> headers) {
        // These are independent checks, so every operation whose stored request id equals
        // requestId is failed. Only a serverError on the discover request reaches
        // onIODiscoverServerError; every other failure reports error.toString().
        if (requestId == mRequestDiscoverId) {
            if (error.equals(EPRequest.Error.serverError)) {
                notifyDiscoverServerError(error.toString());
            }
            else {
                notifyDiscoverFailed(error.toString());
            }
        }

        if (requestId == mRequestOpenRCMId) {
            notifyOpenRCMError(error.toString());
        }

        if (requestId == mRequestTransferKeyId) {
            notifyTransferKeyError(error.toString());
        }

        if (requestId == mRequestPropagateTransferKeyId) {
            // Ids are reset synchronously here, so a later response with the same id no longer
            // matches; the posted notification clears them again on the main thread.
            clearPropagateTransferKeyDatas();
            notifyPropagateTransferKeyError(error.toString());
        }

        if (requestId == mRequestDiscoverActuatorsId) {
            clearDiscoverActuatordDatas();
            notifyDiscoverActuatorsError(error.toString());
        }

        if (requestId == mRequestRevertToCurrentKeyId) {
            clearRevertKeyDatas();
            notifyRevertToKeyError(error.toString());
        }

        if (requestId == mRequestSendKeyToDeviceId) {
            clearSendSystemKeyDatas();
            notifySendSystemKeyError(error.toString());
        }
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String url, Map<String, String> headers) {

        // Responses are matched by request id in an else-if chain, so each response updates at
        // most one operation.
        if (requestId == mRequestDiscoverId) {
            JSONExecutionIdParser executionIdParser = new JSONExecutionIdParser();
            // In the open RCM, propagate, actuator and send-key branches below, when parsing
            // succeeds but hasError() is true, nothing is notified and the operation stays Busy
            // with no execution id.
            if (executionIdParser.parse(new ByteArrayInputStream(data))) {
                synchronized (mToken) {
                    if (!executionIdParser.hasError()) {
                        // A response that parses without error but carries no execution id is
                        // treated as a failure and reported with the parser's error message.
                        if (executionIdParser.getExecutionId() != null) {
                            mDiscoverExecutionId = executionIdParser.getExecutionId();
                        }
                        else {
                            mDiscoverExecutionId = null;
                            notifyDiscoverFailed(executionIdParser.getErrorMessage());
                        }
                    }
                    else {
                        notifyDiscoverFailed(executionIdParser.getErrorMessage());
                    }
                }
            }
            else {
                notifyDiscoverFailed(executionIdParser.getErrorMessage());
            }
        }
        else if (requestId == mRequestTransferKeyId) {
            JSONExecutionIdParser executionIdParser = new JSONExecutionIdParser();
            if (executionIdParser.parse(new ByteArrayInputStream(data))) {
                synchronized (mToken) {
                    if (!executionIdParser.hasError()) {
                        if (executionIdParser.getExecutionId() != null) {
                            mTransferKeyExecutionId = executionIdParser.getExecutionId();
                        }
                        else {
                            notifyTransferKeyError(executionIdParser.getErrorMessage());
                        }
                    }
                    else {
                        notifyTransferKeyError(executionIdParser.getErrorMessage());
                    }
                }
            }
            else {
                notifyTransferKeyError(executionIdParser.getErrorMessage());
            }
        }
        else if (requestId == mRequestOpenRCMId) {
            JSONExecutionIdParser executionIdParser = new JSONExecutionIdParser();
            if (executionIdParser.parse(new ByteArrayInputStream(data))) {
                synchronized (mToken) {
                    if (!executionIdParser.hasError()) {
                        if (executionIdParser.getExecutionId() != null) {
                            mOpenRcmExecutionId = executionIdParser.getExecutionId();
                        }
                        else {
                            notifyOpenRCMError(executionIdParser.getErrorMessage());
                        }
                    }
                }
            }
            else {
                notifyOpenRCMError(executionIdParser.getErrorMessage());
            }
        }
        else if (requestId == mRequestPropagateTransferKeyId) {
            JSONExecutionIdParser executionIdParser = new JSONExecutionIdParser();
            if (executionIdParser.parse(new ByteArrayInputStream(data))) {
                synchronized (mToken) {
                    if (!executionIdParser.hasError()) {
                        if (executionIdParser.getExecutionId() != null) {
                            mPropagateTransferKeyExecutionId = executionIdParser.getExecutionId();
                        }
                        else {
                            notifyPropagateTransferKeyError(executionIdParser.getErrorMessage());
                            // Resetting the request id after notifying stops later responses with
                            // the same id from being routed to propagation; the posted
                            // notification clears it again.
                            mRequestPropagateTransferKeyId = -1;
                        }
                    }
                }
            }
            else {
                notifyPropagateTransferKeyError(executionIdParser.getErrorMessage());
                mRequestPropagateTransferKeyId = -1;
            }
        }
        else if (requestId == mRequestDiscoverActuatorsId) {
            JSONExecutionIdParser executionIdParser = new JSONExecutionIdParser();
            if (executionIdParser.parse(new ByteArrayInputStream(data))) {
                synchronized (mToken) {
                    if (!executionIdParser.hasError()) {
                        if (executionIdParser.getExecutionId() != null) {
                            mDiscoverActuatorsExecutionId = executionIdParser.getExecutionId();
                        }
                        else {
                            notifyDiscoverActuatorsError(executionIdParser.getErrorMessage());
                            mRequestDiscoverActuatorsId = -1;
                        }
                    }
                }
            }
            else {
                notifyDiscoverActuatorsError(executionIdParser.getErrorMessage());
                mRequestDiscoverActuatorsId = -1;
            }
        }
        else if (requestId == mRequestRevertToCurrentKeyId) {
            // The body is not parsed here: a successful HTTP answer counts as revert success.
            // mRevertToCurrentKeyExecutionId therefore stays null, and the revert branch in
            // onEventReceived does not match.
            notifyRevertToKeySuccess();
        }
        else if (requestId == mRequestSendKeyToDeviceId) {
            JSONExecutionIdParser executionIdParser = new JSONExecutionIdParser();
            if (executionIdParser.parse(new ByteArrayInputStream(data))) {
                synchronized (mToken) {
                    if (!executionIdParser.hasError()) {
                        if (executionIdParser.getExecutionId() != null) {
                            mSendKeyToDeviceExecutionId = executionIdParser.getExecutionId();
                        }
                        else {
                            notifySendSystemKeyError(executionIdParser.getErrorMessage());
                            mRequestSendKeyToDeviceId = -1;
                        }
                    }
                }
            }
            else {
                notifySendSystemKeyError(executionIdParser.getErrorMessage());
                mRequestSendKeyToDeviceId = -1;
            }
        }
    }

    @Override
    public void clear() {
        // Resets the collected URLs and the ids of every request-based operation, along with the
        // listeners that those clear helpers drop, and turns getName sending back on. Key
        // generation data, mI2GPairingListener, currentState and mDiscoverDelay are left
        // untouched.
        devicesDiscovered.clear();
        sendGetNameCommand = true;
        clearOpenRCMDatas();
        clearDiscoverDatas();
        clearTransferKeyDatas();
        clearPropagateTransferKeyDatas();
        clearDiscoverActuatordDatas();
        clearRevertKeyDatas();
        clearSendSystemKeyDatas();
    }

    private void clearOpenRCMDatas() {
        mOpenRcmExecutionId = null;
        mOpenRcmListener = null;
        mRequestOpenRCMId = -1;
    }

    private void clearDiscoverDatas() {
        mDiscoverExecutionId = null;
        mDiscoverListener = null;
        mRequestDiscoverId = -1;
    }

    private void clearGenerateKeyDatas() {
        mGenerateKeyListener = null;
        executionManagerGenerateKeyUUID = null;
    }

    private void clearTransferKeyDatas() {
        mTransferKeyExecutionId = null;
        mTransferKeyListener = null;
        mRequestTransferKeyId = -1;
    }

    private void clearPropagateTransferKeyDatas() {
        mPropagateTransferKeyExecutionId = null;
        mRequestPropagateTransferKeyId = -1;
    }

    private void clearDiscoverActuatordDatas() {
        mDiscoverActuatorsExecutionId = null;
        mRequestDiscoverActuatorsId = -1;
    }

    private void clearRevertKeyDatas() {
        mRevertToCurrentKeyExecutionId = null;
        mRequestRevertToCurrentKeyId = -1;
    }

    private void clearSendSystemKeyDatas() {
        mSendKeyToDeviceExecutionId = null;
        mRequestSendKeyToDeviceId = -1;
    }

    public static void clean() {
        // The shared instance is dropped only while Ready, so a running operation keeps its
        // instance; the next getInstance call builds and registers a new one.
        if (sInstance != null && sInstance.currentState == ConfiguratorState.ConfiguratorStateReady) {
            sInstance = null;
        }
    }

    @Override
    public void onExecutionFailed(String executionId, String s2, String error, List<FailedCommand> list) {
        // Only a failure of the key generation execution is acted on, and its error text is passed
        // to the generate-key listener.
        if (executionId != null && executionId.equals(executionManagerGenerateKeyUUID)) {
            notifyGenerateKeyFailed(error);
        }
    }

    @Override
    public void onExecutionCompleted(String executionId, String s2) {
        // Completion of the execution whose UUID applyGenericOperation returned ends key
        // generation successfully; other executions are ignored.
        if (executionId != null && executionId.equals(executionManagerGenerateKeyUUID)) {
            notifyGenerateKeySuccess();
        }
    }

    @Override
    public void onExecutionChangeState(String s, String s2, EPExecutionState epExecutionState) {
        //Nothing to do
    }

    @Override
    public void onDeviceRemoved(String s) {
        //Nothing to do
    }

    @Override
    public void onDeviceUpdated(String s) {
        //Nothing to do
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // Each device creation checks again whether all discovered URLs are now known. This
        // callback is registered only after a discover execution completes and is removed when the
        // discover ends.
        checkEndSuccess();
    }

    @Override
    public void onDeviceEvent(List<String> list) {
        //Nothing to do
    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {
        //Nothing to do
    }

    @Override
    public void onRequestStarted(int i, String s) {
        //Nothing to do
    }

}
