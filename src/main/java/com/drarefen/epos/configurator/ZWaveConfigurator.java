/*
 * Runs Z-Wave inclusion, exclusion, node association and failed-node checks as executions through
 * ExecutionManager, and turns their outcomes and polled events into callbacks on the caller's
 * listeners. The older start and stop methods store each request id in a field, and
 * onExecutionFailed and onExecutionCompleted route a callback by comparing its id against those
 * fields. The newer methods find the first setup ZWaveTransceiver and attach a separate anonymous
 * listener to each request. For inclusion, a completed request starts a main-thread delay of
 * mTimeOut seconds, and after it success is reported once DeviceManager knows every URL gathered
 * from DeviceCreatedEvent. For exclusion, a disabled device, a DeviceRemovedEvent or the end of
 * the delay settles the result. All state lives in one lazily created instance, so a new start
 * call replaces the listener and request id of an earlier one.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ZWaveTransceiver;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.DeviceDisabledListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.ZWaveConfiguratorAssociateListener;
import com.drarefen.epos.listeners.ZWaveConfiguratorListener;
import com.drarefen.epos.listeners.ZWaveConfiguratorStopListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.provider.configuration.zwave.EPZwaveProtocolRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZWaveConfigurator extends Configurator implements DeviceManagerListener, ExecutionManagerListener, EventListener, DeviceDisabledListener {
    /**
     * Error text passed to the newer listeners when getZWaveTransceiver finds no transceiver among
     * the setup devices.
     */
    private static final String ERROR_NO_TRANSCIEVER = "No transceiver";
    /**
     * Execution id of the pending inclusion start; onExecutionFailed and onExecutionCompleted
     * compare incoming ids against it.
     */
    private String mIdRequestInclusionMode;
    private String mIdRequestExclusionMode;
    private String mStopInclusionModeRequest;
    private String mStopExclusionModeRequest;
    private ZWaveConfiguratorStopListener mStopListener;
    private ZWaveConfiguratorListener mListener;
    private ZWaveConfiguratorAssociateListener mAssociateListener;
    /**
     * URLs taken from DeviceCreatedEvent events during inclusion; checkEnd and the startInclusion
     * callback read this same list.
     */
    private List<String> mDevicesCreated = new ArrayList<String>();
    /**
     * URLs taken from DeviceDisabledEvent events; cleared by each older start call.
     */
    private List<String> mDevicesToRemove = new ArrayList<String>();
    /**
     * Delay in seconds, turned into milliseconds when the inclusion or exclusion delay message is
     * posted.
     */
    private int mTimeOut;

    // Timeout messages
    private static final int MESSAGE_TIMEOUT_ON_INCLUSION = 0xDEADBEEF;
    /**
     * What-code of the delayed message that ends exclusion; it only has to differ from the
     * inclusion code so both can be told apart and removed separately.
     */
    private static final int MESSAGE_TIMEOUT_ON_EXCLUSION = 66;

    /**
     * Single shared instance, created on first getInstance call.
     */
    private static ZWaveConfigurator sInstance = null;
    private String mAssociateNodeGroupRequest = "";
    private String failedDeviceRequest = "";
    private ZWaveConfiguratorFailedDeviceListener deleteListener = null;
    /**
     * Main-looper handler that holds the pending inclusion and exclusion delay messages, so their
     * handling runs on the main thread.
     */
    private Handler m_handler = null;
    /**
     * Execution id returned by a transceiver in startInclusionWithModeAndSecurity; it may be null,
     * which is why the routing code checks it before equals.
     */
    private String mStartInclusionWithModeAndSecurity = "";


    /**
     * Resets the four inclusion and exclusion request ids to empty strings and the delay to zero,
     * leaving the association and failed-device ids and the listeners as they are. It also
     * subscribes this object to PollManager events, which is how mDevicesCreated gets filled.
     */
    public void initialize() {
        mIdRequestInclusionMode = "";
        mIdRequestExclusionMode = "";
        mStopInclusionModeRequest = "";
        mStopExclusionModeRequest = "";
        mTimeOut = 0;
        PollManager.getInstance().registerEventListener(this);
    }

    /**
     * Private so instances come only from getInstance; initialize runs first, so the id fields are
     * non-null before any callback can arrive.
     */
    private ZWaveConfigurator() {
        initialize();
        m_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                switch (inputMessage.what) {
                    // The inclusion delay is over, so endOfOperation checks whether every created
                    // device is now known.
                    case MESSAGE_TIMEOUT_ON_INCLUSION:
                        ZWaveConfigurator.this.endOfOperation();
                        break;
                    // When the exclusion delay ends without a success, exclusion is reported as
                    // failed with an empty error.
                    case MESSAGE_TIMEOUT_ON_EXCLUSION:
                        ZWaveConfigurator.this.notifyExclusionFailed("");
                        break;
                }
            }
        };
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from building two instances.
     */
    public static ZWaveConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (ZWaveConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new ZWaveConfigurator();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the DeviceManager registration made in endOfOperation, so later onDeviceCreated calls
     * no longer rerun checkEnd, then hands the listener the list object given to it.
     */
    private void notifyInclusionSuccess(List<String> urls) {
        DeviceManager.getInstance().unregisterListener(this);
        if (mListener != null) {
            mListener.onFinishInclusionMode(urls);
        }
    }

    /**
     * Same clean-up as on success, and maps a null error code to an empty string so the listener
     * never gets null.
     */
    private void noyifyInclusionFailed(String pError) {
        DeviceManager.getInstance().unregisterListener(this);
        if (mListener != null) {
            if (pError == null) {
                pError = "";
            }
            mListener.onFailedInclusionMode(pError);
        }
    }

    /**
     * Removes any pending exclusion delay message first, so a success that comes before the delay
     * ends is not followed by a timeout failure.
     */
    private void notifyExclusionSuccess(List<String> urls) {
        m_handler.removeMessages(MESSAGE_TIMEOUT_ON_EXCLUSION);
        if (mListener != null) {
            mListener.onFinishExclusionMode(urls);
        }
    }

    /**
     * Called both for a failed exclusion execution and when the exclusion delay ends; null errors
     * become empty strings.
     */
    private void notifyExclusionFailed(String pError) {
        if (mListener != null) {
            if (pError == null) {
                pError = "";
            }
            mListener.onFailedExclusionMode(pError);
        }
    }

    private void notifyStopInclusionSuccess() {
        if (mStopListener != null) {
            mStopListener.onInclusionStopSuccess();
        }
    }

    private void notifyStopExclusionSuccess() {
        if (mStopListener != null) {
            mStopListener.onExclusionStopSuccess();
        }
    }

    /**
     * Stop results go to mStopListener, which the latest stop call set; null errors become empty
     * strings.
     */
    private void notifyStopExclusionFailed(String pError) {
        if (mStopListener != null) {
            if (pError == null) {
                pError = "";
            }
            mStopListener.onExclusionStopFailed(pError);
        }
    }

    private void notifyStopInclusionFailed(String pError) {
        if (mStopListener != null) {
            if (pError == null) {
                pError = "";
            }
            mStopListener.onInclusionStopFailed(pError);
        }
    }

    /**
     * Association results carry no data; only success or failure is passed on.
     */
    private void notifyNodeAssociatedFailed() {
        if (mAssociateListener != null) {
            mAssociateListener.onNodeAssociatedFailed();
        }
    }

    private void notifyNodeAssociatedSuccess() {
        if (mAssociateListener != null) {
            mAssociateListener.onNodeAssociated();
        }
    }

    /**
     * Clears both URL lists, stores the listener and delay, sends the request and registers this
     * object for the returned id, so the outcome arrives through onExecutionCompleted or
     * onExecutionFailed.
     */
    @Deprecated
    public void startInclusionModeWithGateway(String pGatewayId, int pTimeOut, ZWaveConfiguratorListener pListener) {

        mDevicesCreated.clear();
        mDevicesToRemove.clear();
        mTimeOut = pTimeOut;
        mListener = pListener;
        int epReq = EPZwaveProtocolRequest.startZWaveInclusionModeWithGatewayId(pGatewayId, mTimeOut);
        mIdRequestInclusionMode = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mIdRequestInclusionMode);
    }

    /**
     * Mirrors the inclusion variant above but stores the id in mIdRequestExclusionMode, which
     * selects the exclusion branches in the routing methods.
     */
    @Deprecated
    public void startExclusionModeWithGateway(String pGatewayId, int pTimeOut, ZWaveConfiguratorListener pListener) {
        mDevicesCreated.clear();
        mDevicesToRemove.clear();
        mTimeOut = pTimeOut;
        mListener = pListener;
        int epReq = EPZwaveProtocolRequest.startZWaveExclusionModeWithGatewayId(pGatewayId, mTimeOut);
        mIdRequestExclusionMode = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mIdRequestExclusionMode);
    }

    /**
     * Without a timeout argument mTimeOut is reset to 0, so the inclusion delay posted on
     * completion is handled on the next main-loop turn.
     */
    @Deprecated
    public void startInclusionModeWithGateway(String pGatewayId, ZWaveConfiguratorListener pListener) {
        mDevicesCreated.clear();
        mDevicesToRemove.clear();
        mListener = pListener;
        mTimeOut = 0;
        int epReq = EPZwaveProtocolRequest.startZWaveInclusionModeWithGatewayId(pGatewayId);
        mIdRequestInclusionMode = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mIdRequestInclusionMode);
    }

    @Deprecated
    public void startExclusionModeWithGateway(String pGatewayId, ZWaveConfiguratorListener pListener) {
        mDevicesCreated.clear();
        mDevicesToRemove.clear();
        mListener = pListener;
        mTimeOut = 0;
        int epReq = EPZwaveProtocolRequest.startZWaveExclusionModeWithGatewayId(pGatewayId);
        mIdRequestExclusionMode = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mIdRequestExclusionMode);
    }

    /**
     * Only the stop listener and stop request id change; the outcome is routed by the stop
     * branches of onExecutionCompleted and onExecutionFailed.
     */
    @Deprecated
    public void stopInclusionModeWithGateway(String pGatewayId, ZWaveConfiguratorStopListener pListener) {
        mStopListener = pListener;
        int epReq = EPZwaveProtocolRequest.stopZWaveInclusionModeWithGatewayId(pGatewayId);
        mStopInclusionModeRequest = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mStopInclusionModeRequest);
    }

    @Deprecated
    public void stopExclusionModeWithGateway(String pGatewayId, ZWaveConfiguratorStopListener pListener) {
        mStopListener = pListener;
        int epReq = EPZwaveProtocolRequest.stopZWaveExclusionModeWithGatewayId(pGatewayId);
        mStopExclusionModeRequest = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mStopExclusionModeRequest);
    }


    /**
     * Delegates with a delay of 0, so the device check starts as soon as the handler runs after
     * the request completes.
     */
    @Deprecated
    public void startInclusionMode(String pGatewayId, ZWaveConfiguratorListener pListener) {
        startInclusionMode(pGatewayId, 0, pListener);
    }

    @Deprecated
    public void startInclusionWithModeAndSecurity(int pTimeOut, ZWaveTransceiver.Mode mode, ZWaveTransceiver.Security security, ZWaveConfiguratorListener pListener) {
        mListener = pListener;
        mTimeOut = pTimeOut;

        // Each setup device that is both on the Z-Wave protocol and a ZWaveTransceiver gets the
        // request. If several match, the id of the last one is kept; if none match, the field
        // keeps its earlier value.
        for (Device device : DeviceManager.getInstance().getAllSetupDevices()) {
            if (device.isProtocol(Protocol.ZWAVE) && device instanceof ZWaveTransceiver) {
                mStartInclusionWithModeAndSecurity = ((ZWaveTransceiver) device).applyStartInclusionWithModeAndSecurityLevel(pTimeOut, mode, security, "", false);
            }
        }

        // Completion of this id is treated like a normal inclusion start and posts the same
        // inclusion delay message.
        ExecutionManager.getInstance().registerListener(this, mStartInclusionWithModeAndSecurity);
        PollManager.getInstance().registerEventListener(this);
    }

    /**
     * Same steps as the gateway variant but built with startZWaveInclusionMode, and it subscribes
     * to PollManager again.
     */
    @Deprecated
    public void startInclusionMode(String pGatewayId, int pTimeOut, ZWaveConfiguratorListener pListener) {
        mDevicesCreated.clear();
        mDevicesToRemove.clear();
        mListener = pListener;
        mTimeOut = pTimeOut;
        int epReq = EPZwaveProtocolRequest.startZWaveInclusionMode(pGatewayId, mTimeOut);
        mIdRequestInclusionMode = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mIdRequestInclusionMode);
        PollManager.getInstance().registerEventListener(this);
    }

    /**
     * With a delay of 0 the exclusion delay posted on completion runs on the next main-loop turn.
     * Unless notifyExclusionSuccess runs first and removes it, exclusion is then reported as
     * failed.
     */
    public void startExclusionMode(String pGatewayId, ZWaveConfiguratorListener pListener) {
        startExclusionMode(pGatewayId, 0, pListener);
    }

    /**
     * The id stored here selects the exclusion branches in the routing methods. The delay in
     * seconds is used only once the request completes.
     */
    @Deprecated
    public void startExclusionMode(String pGatewayId, int pTimeOut, ZWaveConfiguratorListener pListener) {
        mDevicesCreated.clear();
        mDevicesToRemove.clear();
        mListener = pListener;
        mTimeOut = pTimeOut;
        int epReq = EPZwaveProtocolRequest.startZWaveExclusionMode(pGatewayId, mTimeOut);
        mIdRequestExclusionMode = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mIdRequestExclusionMode);
    }

    @Deprecated
    public void stopInclusionMode(String pGatewayId, ZWaveConfiguratorStopListener pListener) {
        mStopListener = pListener;
        int epReq = EPZwaveProtocolRequest.stopZWaveInclusionMode(pGatewayId);
        mStopInclusionModeRequest = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mStopInclusionModeRequest);
    }

    @Deprecated
    public void stopExclusionMode(String pGatewayId, ZWaveConfiguratorStopListener pListener) {
        mStopListener = pListener;
        int epReq = EPZwaveProtocolRequest.stopZWaveExclusionMode(pGatewayId);
        mStopExclusionModeRequest = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mStopExclusionModeRequest);
    }

    /**
     * The association outcome comes back through the routing methods and goes to
     * mAssociateListener.
     */
    @Deprecated
    public void startAssociateNodeWithGroup(String pGatewayId, String pNodeId, String pGroupId, ZWaveConfiguratorAssociateListener pListener) {
        mAssociateListener = pListener;
        int epReq = EPZwaveProtocolRequest.startZwaveAssociateNodeWithGroup(pGatewayId, pNodeId, pGroupId);
        mAssociateNodeGroupRequest = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, mAssociateNodeGroupRequest);
    }

    /**
     * The result is routed through failedDeviceRequest to deleteListener, which gets
     * onRequestComplete or onRequestFailed with no data.
     */
    @Deprecated
    public void startIsFailedDevice(String pGatewayId, String pNodeId, ZWaveConfiguratorFailedDeviceListener listener) {
        deleteListener = listener;
        int epReq = EPZwaveProtocolRequest.startZwaveIsFailing(pGatewayId, pNodeId);
        failedDeviceRequest = ExecutionManager.getInstance().applyGenericOperation(epReq);
        ExecutionManager.getInstance().registerListener(this, failedDeviceRequest);
    }

    /**
     * Succeeds only if every collected URL is found as a known or an unknown device. Example: with
     * [a, b], where a is known and b is not, nothing is reported; when b is created later,
     * onDeviceCreated reruns this and reports success. An empty list passes at once and reports an
     * empty success.
     */
    private void checkEnd() {
        boolean result = true;
        for (String url : mDevicesCreated) {
            if (DeviceManager.getInstance().getDeviceByUrl(url) == null && DeviceManager.getInstance().getUnknownDeviceByUrl(url) == null) {
                result = false;
            }
        }
        if (result) {
            notifyInclusionSuccess(mDevicesCreated);
        }
    }

    /**
     * Registering before the first check lets devices that arrive later trigger checkEnd again; if
     * the first check already succeeds, notifyInclusionSuccess removes the registration straight
     * away.
     */
    private void endOfOperation() {
        DeviceManager.getInstance().registerListener(this);
        checkEnd();
    }

    @Override
    public void onDeviceCreated(String pDeviceUrl) {
        checkEnd();
    }

    @Override
    public void onDeviceUpdated(String pDeviceUrl) {

    }

    @Override
    public void onDeviceRemoved(String pDeviceUrl) {

    }

    @Override
    public void onDeviceStateChanged(String pDeviceUrl, List<DeviceState> pDeviceStates) {

    }

    @Override
    public void onDeviceEvent(List<String> pDeviceUrls) {

    }

    /**
     * Ids are compared in a fixed order and the first match wins. Each matched branch unregisters
     * this object from ExecutionManager before notifying, and an id that matches none is ignored.
     */
    @Override
    public void onExecutionFailed(String pExecutionId, String pLabel, String pErrorCode, List<FailedCommand> pFailedCommands) {
        if (mIdRequestInclusionMode.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            noyifyInclusionFailed(pErrorCode);
        } else if (mIdRequestExclusionMode.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            notifyExclusionFailed(pErrorCode);
        } else if (mStopInclusionModeRequest.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            notifyStopInclusionFailed(pErrorCode);
        } else if (mStopExclusionModeRequest.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            notifyStopExclusionFailed(pErrorCode);
        } else if (mAssociateNodeGroupRequest.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            notifyNodeAssociatedFailed();
        } else if (failedDeviceRequest.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            if (deleteListener != null) {
                deleteListener.onRequestFailed();
            }
        } else if (mStartInclusionWithModeAndSecurity != null && mStartInclusionWithModeAndSecurity.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            noyifyInclusionFailed(pErrorCode);
        }
    }

    @Override
    public void onExecutionCompleted(String pExecutionId, String pLabel) {

        if (mIdRequestInclusionMode.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            // Delay is mTimeOut seconds in milliseconds; 30 gives 30000 ms and 0 gives no wait.
            // The long cast is applied before multiplying, so large timeouts do not overflow int.
            m_handler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT_ON_INCLUSION, ((long) mTimeOut) * 1000L);
        } else if (mIdRequestExclusionMode.equals(pExecutionId)) {
            // Exclusion keeps its ExecutionManager registration and starts listening for device
            // and disabled-device callbacks; onDeviceDisabled or a timeout then settles the
            // result.
            DeviceManager.getInstance().registerListener(this);
            DeviceManager.getInstance().registerDeviceDisabledListener(this);
            m_handler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT_ON_EXCLUSION, ((long) mTimeOut) * 1000L);
        } else if (mStopInclusionModeRequest.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            notifyStopInclusionSuccess();
        } else if (mStopExclusionModeRequest.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            notifyStopExclusionSuccess();
        } else if (mAssociateNodeGroupRequest.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            notifyNodeAssociatedSuccess();
        } else if (failedDeviceRequest.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            if (deleteListener != null) {
                deleteListener.onRequestComplete();
            }
        } else if (mStartInclusionWithModeAndSecurity != null && mStartInclusionWithModeAndSecurity.equals(pExecutionId)) {
            ExecutionManager.getInstance().unregisterListener(this);
            // Handled the same way as a plain inclusion completion, posting the inclusion delay.
            m_handler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT_ON_INCLUSION, ((long) mTimeOut) * 1000L);
        }

    }

    @Override
    public void onExecutionChangeState(String pExecutionId, String pLabel, EPExecutionState pState) {

    }

    @Override
    public void onFetchError(EPRequest.Error pError, int code, String reason) {

    }

    /**
     * Events come from PollManager. Created and disabled events without a device URL are dropped,
     * and the URLs that remain feed checkEnd and the startInclusion callback.
     */
    @Override
    public void onEventReceived(EventPoll pEvent) {
        if (pEvent.getEventName().equals("DeviceCreatedEvent")) {
            if (pEvent.getDeviceUrl() != null) {
                mDevicesCreated.add(pEvent.getDeviceUrl());
            }
        } else if (pEvent.getEventName().equals("DeviceDisabledEvent")) {
            if (pEvent.getDeviceUrl() != null) {
                mDevicesToRemove.add(pEvent.getDeviceUrl());
            }
        } else if (pEvent.getEventName().equals("DeviceRemovedEvent")) {
            // Any DeviceRemovedEvent counts as exclusion success with no URLs, which also cancels
            // a pending exclusion delay.
            notifyExclusionSuccess(Collections.<String>emptyList());
        }
    }

    /**
     * A null URL becomes an empty list; otherwise the one disabled URL is reported.
     */
    @Override
    public void onDeviceDisabled(String pDeviceUrl) {
        notifyExclusionSuccess(pDeviceUrl != null ? Collections.singletonList(pDeviceUrl) : Collections.<String>emptyList());
    }


    /**
     * Callbacks for startIsFailedDevice: completion or failure of that execution, with no further
     * data.
     */
    public interface ZWaveConfiguratorFailedDeviceListener {
        void onRequestComplete();

        void onRequestFailed();
    }


    /**
     * Returns the first setup device that is a ZWaveTransceiver, with no protocol check, or null
     * when there is none; every newer method falls back to ERROR_NO_TRANSCIEVER on null.
     */
    private ZWaveTransceiver getZWaveTransceiver() {
        ZWaveTransceiver zWaveTransceiver = null;
        List<Device> devices = DeviceManager.getInstance().getAllSetupDevices();
        for (Device device : devices) {
            if (device instanceof ZWaveTransceiver) {
                zWaveTransceiver = (ZWaveTransceiver) device;
                break;
            }
        }
        return zWaveTransceiver;
    }

    /**
     * Clears the created list and subscribes to polling before the request is sent, so
     * DeviceCreatedEvent URLs for this run fill mDevicesCreated. There is no delay message and no
     * DeviceManager check here; the result is whatever was collected by the time the execution
     * completes.
     */
    public void startInclusion(final int timeOut, final String label, final OnInclusionListener listener) {
        ZWaveTransceiver zWaveTransceiver = getZWaveTransceiver();
        if (zWaveTransceiver != null) {
            mDevicesCreated.clear();
            PollManager.getInstance().registerEventListener(this);
            // The applyStartInclusion argument is evaluated before registerListener runs, so the
            // request is sent first and this listener is tied to the id it returns.
            ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                @Override
                public void onExecutionFailed(String pExecutionId, String pLabel, String pErrorCode, List<FailedCommand> pFailedCommands) {
                    listener.onInclusionError(pErrorCode == null ? "" : pErrorCode);
                }

                @Override
                public void onExecutionCompleted(String pExecutionId, String pLabel) {
                    // The callback gets the shared list object, which is cleared as soon as it
                    // returns, so a caller that keeps the reference will find it empty.
                    listener.onInclusionFinish(mDevicesCreated);
                    mDevicesCreated.clear();
                }

                @Override
                public void onExecutionChangeState(String pExecutionId, String pLabel, EPExecutionState pState) {

                }
            }, zWaveTransceiver.applyStartInclusion(timeOut, label, false));
        } else {
            listener.onInclusionError(ERROR_NO_TRANSCIEVER);
        }
    }

    /**
     * Result of startInclusion: the collected device URLs on completion, or an error string that
     * is never null.
     */
    public interface OnInclusionListener {
        void onInclusionFinish(List<String> devices);

        void onInclusionError(String error);
    }

    /**
     * Unlike the older exclusion path, this waits for no device callbacks or delay; completion of
     * the execution alone means finished.
     */
    public void startExclusion(int timeOut, String defaultLabelId, final OnExclusionListener listener) {
        ZWaveTransceiver zWaveTransceiver = getZWaveTransceiver();
        if (zWaveTransceiver != null) {
            ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                @Override
                public void onExecutionFailed(String pExecutionId, String pLabel, String pErrorCode, List<FailedCommand> pFailedCommands) {
                    listener.onExclusionError(pErrorCode == null ? "" : pErrorCode);
                }

                @Override
                public void onExecutionCompleted(String pExecutionId, String pLabel) {
                    listener.onExclusionFinish();
                }

                @Override
                public void onExecutionChangeState(String pExecutionId, String pLabel, EPExecutionState pState) {

                }
            }, zWaveTransceiver.applyStartExclusion(timeOut, defaultLabelId, false));
        } else {
            listener.onExclusionError(ERROR_NO_TRANSCIEVER);
        }
    }

    /**
     * On completion the listener gets back the same nodeId that was passed in, not a value read
     * from the execution.
     */
    public void startIsFailedNode(final int nodeId, String defaultLabelId, final OnFailedNodeIdListener listener) {
        ZWaveTransceiver zWaveTransceiver = getZWaveTransceiver();
        if (zWaveTransceiver != null) {
            ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                @Override
                public void onExecutionFailed(String pExecutionId, String pLabel, String pErrorCode, List<FailedCommand> pFailedCommands) {
                    listener.onFailedNodeError(pErrorCode == null ? "" : pErrorCode);
                }

                @Override
                public void onExecutionCompleted(String pExecutionId, String pLabel) {
                    listener.onFailedNode(nodeId);
                }

                @Override
                public void onExecutionChangeState(String pExecutionId, String pLabel, EPExecutionState pState) {

                }
            }, zWaveTransceiver.applyIsFailedNode(nodeId, defaultLabelId, false));
        } else {
            listener.onFailedNodeError(ERROR_NO_TRANSCIEVER);
        }
    }

    /**
     * Sends the remove request through applyIsRemoveFailedNode and maps completion to success and
     * failure to a non-null error string.
     */
    public void startRemoveFailedNode(int nodeId, String defaultLabelId, final OnRemoveFailedNodeListener listener) {
        ZWaveTransceiver zWaveTransceiver = getZWaveTransceiver();
        if (zWaveTransceiver != null) {
            ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
                @Override
                public void onExecutionFailed(String pExecutionId, String pLabel, String pErrorCode, List<FailedCommand> pFailedCommands) {
                    listener.onRemoveFailedError(pErrorCode == null ? "" : pErrorCode);
                }

                @Override
                public void onExecutionCompleted(String pExecutionId, String pLabel) {
                    listener.onRemoveFailedSuccess();
                }

                @Override
                public void onExecutionChangeState(String pExecutionId, String pLabel, EPExecutionState pState) {

                }
            }, zWaveTransceiver.applyIsRemoveFailedNode(nodeId, defaultLabelId, false));
        } else {
            listener.onRemoveFailedError(ERROR_NO_TRANSCIEVER);
        }
    }

    /**
     * Callbacks for startRemoveFailedNode; errors are never null and fall back to
     * ERROR_NO_TRANSCIEVER when no transceiver exists.
     */
    public interface OnRemoveFailedNodeListener {
        void onRemoveFailedSuccess();

        void onRemoveFailedError(String error);
    }

    /**
     * Callbacks for startIsFailedNode; onFailedNode receives the requested node id.
     */
    public interface OnFailedNodeIdListener {
        void onFailedNode(int nodeId);

        void onFailedNodeError(String error);
    }

    /**
     * Callbacks for startExclusion; finishing carries no list of removed devices.
     */
    public interface OnExclusionListener {
        void onExclusionFinish();

        void onExclusionError(String error);
    }
}
