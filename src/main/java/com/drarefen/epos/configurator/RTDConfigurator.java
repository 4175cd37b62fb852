/*
 * Adds an RTD device through a chain of asynchronous steps guarded by the inherited busy state.
 * addRTDDevice asks for a channel on the gateway, onRequestComplete parses the channel id and
 * requests creation of the device on it, and onDeviceCreated recognises the new device by its URL
 * and tells the listener it can be associated. associate then runs the key transfer as an
 * execution, and its completion or failure ends the flow. Results reach the listener through posts
 * to the main-thread handler built in initialize, so initialize has to run before any flow
 * reports; success and failure both reset the per-flow fields through clearRTSDiscoverData.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.enums.RTDDeviceType;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.RTDConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.parsers.JSONChannelIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

public class RTDConfigurator extends Configurator implements
        EPOSManager,
        DeviceManagerListener,
        ExecutionManagerListener,
        EPRequestManager.EPRequestManagerListener {
    private String gatewayID = null;
    private String deviceLabel = null;
    /**
     * Not reset by clearRTSDiscoverData; it is overwritten each time a channel reply parses.
     */
    private String channelId = null;
    private String deviceUrl = null;

    private Handler mHandler = null;
    /**
     * UUIDs that the execution callbacks compare, ignoring case, to pick this configurator's
     * executions out of all those reported.
     */
    private String executionManagerTransferKeyUUID = null;
    private String executionManagerDeleteUUID = null;

    /**
     * Protocol id sent with the creation request; it defaults to RTD and only setProtocol changes
     * it, not clear.
     */
    private int protocolType = Protocol.RTD.getId();

    private RTDDeviceType deviceType = RTDDeviceType.unknown;

    private RTDConfiguratorListener mListener = null;

    /**
     * Request ids of the pending channel and creation requests, -1 when none; each is reset once
     * its reply is handled.
     */
    private int mRequestChannelId = -1;
    private int mRequestCreateDevice = -1;

    private Device deviceToDelete = null;

    private static RTDConfigurator sInstance = null;


    /**
     * Double-checked lazy creation, as only the inner check runs under the class lock.
     */
    public static RTDConfigurator getInstance() {

        if (sInstance == null) {
            synchronized (RTDConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new RTDConfigurator();
                }
            }
        }

        return sInstance;
    }


    @Override
    public void initialize() {
        // Bound to the main looper, so every listener callback runs on the main thread whatever
        // thread delivered the event.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void clear() {
        clearRTSDiscoverData();
        clearTransferkeyData();
    }

    private void clearTransferkeyData() {
        executionManagerTransferKeyUUID = null;
    }

    /**
     * PRIVATE
     */
    private void clearRTSDiscoverData() {
        // Resets the per-flow fields and drops the device and request registrations; channelId,
        // protocolType, the transfer-key UUID and the busy state are not touched here.
        gatewayID = null;
        deviceUrl = null;
        deviceType = RTDDeviceType.unknown;
        deviceLabel = null;
        // Because the listener is nulled here, notifySuccess and notifyFailed copy it before
        // calling this method.
        mListener = null;

        mRequestChannelId = -1;
        mRequestCreateDevice = -1;

        deviceToDelete = null;
        executionManagerDeleteUUID = null;

        DeviceManager.getInstance().unregisterListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
    }


    /**
     * PUBLIC
     */
    public void addRTDDevice(String gatewayID, RTDDeviceType deviceType, String label, RTDConfiguratorListener listener) {
        // A concurrent call is rejected. Only the second caller is told, so the running flow keeps
        // its fields and listener.
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            final RTDConfiguratorListener rejected = listener;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rejected != null) {
                        rejected.onRTDError("");
                    }
                }
            });
            return;
        }
        // Marked busy before any request starts, so a second call made while this flow waits is
        // rejected.
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        this.gatewayID = gatewayID;
        this.deviceType = deviceType;
        this.deviceLabel = label;

        mListener = listener;

        EPRequestManager.getInstance().registerListener(this);
        // The channel reply is handled in onRequestComplete.
        mRequestChannelId = EPOSAgent.getEPOSRequestManagerFactory()
                .getRequestManager()
                .startGetRTDChannel(gatewayID);
    }

    // called by the user to associate the new RTD
    public void associate() {
        // Integer.parseInt throws if channelId is null or not a decimal integer, so this call
        // belongs after onRTDDeviceReadyToAssociate. The key request is wrapped in a generic
        // operation whose UUID the execution callbacks match.
        executionManagerTransferKeyUUID = ExecutionManager.getInstance().applyGenericOperation(
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetRTDKey(gatewayID, Integer.parseInt(channelId), deviceType.getValue()));
        ExecutionManager.getInstance().registerListener(this, executionManagerTransferKeyUUID);
    }

    public void setProtocol(int protocolType) {
        this.protocolType = protocolType;
    }

    private void notifySuccess(final String deviceUrl) {
        // The device is looked up by URL only when the posted runnable runs.
        final RTDConfiguratorListener listener = mListener;
        clearRTSDiscoverData();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRTDDeviceCreated(DeviceManager.getInstance().getDeviceByUrl(deviceUrl));
                }
            }
        });
        // The state becomes Ready straight away, while the listener callback runs later on the
        // main thread.
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyReadyToPair() {
        // Unlike the other notifiers, this one reads mListener when the runnable runs and clears
        // nothing, since the flow continues with associate.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRTDDeviceReadyToAssociate(RTDConfigurator.this);
                }
            }
        });
    }

    private void notifyFailed(final String error) {
        final RTDConfiguratorListener listener = mListener;
        clearRTSDiscoverData();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRTDError((error == null) ? "" : error);
                }
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDeleteSuccess(final Device device) {
        // The listener is read inside the runnable before the data is cleared, so no copy is taken
        // here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRTDDeviceReadyToDelete(device);
                }
                clearRTSDiscoverData();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * EPRequestManagerListener
     */
    @Override
    public void onRequestStarted(int i, String s) {
        //No Operation
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String url, Map<String, String> headers) {
        if (requestId == mRequestChannelId) {
            mRequestChannelId = -1;
            JSONChannelIdParser parser = new JSONChannelIdParser();
            // A parse failure, a parser error or an empty channel id ends the flow with an empty
            // error text.
            if (!parser.parse(new ByteArrayInputStream(data)) || parser.hasError()) {
                this.notifyFailed("");
                return;
            }

            this.channelId = parser.getChannelId();
            if (TextUtils.isEmpty(this.channelId)) {
                this.notifyFailed("");
                return;
            }

            // Registered before the creation request so the created-device callback for the new
            // channel is not missed.
            DeviceManager.getInstance().registerListener(this);
            mRequestCreateDevice = EPOSAgent.getEPOSRequestManagerFactory()
                    .getRequestManager()
                    .startCreateRTSDevice(gatewayID, channelId, this.protocolType, this.deviceType.getValue(), deviceLabel);
        } else if (requestId == mRequestCreateDevice) {
            // Completion of the creation request only stops request listening; the flow continues
            // when onDeviceCreated sees the device.
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestCreateDevice = -1;
        }
    }

    public void onFetchError(EPRequest.Error error, int code, String details) {
        //No Operation
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int httpCode, String errorDesc, byte[] body, Map<String, String> headers) {
        // An error on either pending request ends the flow, using the error's string form.
        if (requestId == mRequestChannelId || requestId == mRequestCreateDevice) {
            this.notifyFailed(error.toString());
            EPRequestManager.getInstance().unregisterListener(this);
        }
    }


    /**
     * DeviceManagerListener
     */
    @Override
    public void onDeviceCreated(String s) {
        // A callback that arrives before a channel id is known is ignored.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(channelId)) {
            DeviceManager.getInstance().registerListener(this);
            // The new device is recognised by its URL ending in its gateway id and channel id.
            if (s.replaceAll("#.*", "").endsWith("://" + gatewayID + "/" + channelId)) {
                this.deviceUrl = s;
                this.notifyReadyToPair();
            }
        }
    }

    @Override
    public void onDeviceUpdated(String s) {
        //No Operation
    }

    @Override
    public void onDeviceRemoved(String s) {
        //No Operation
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> list) {
        //No Operation
    }

    @Override
    public void onDeviceEvent(List<String> list) {
        //No Operation
    }

    /**
     * ExecutionManagerListener
     */
    @Override
    public void onExecutionFailed(String uuid, String name, String reason, List<FailedCommand> failureCommands) {
        // Only the transfer-key execution counts as a failure of this flow; failures under other
        // UUIDs are ignored.
        if (!TextUtils.isEmpty(executionManagerTransferKeyUUID) && executionManagerTransferKeyUUID.equalsIgnoreCase(uuid)) {
            notifyFailed(reason);
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionChangeState(String uuid, String name, EPExecutionState state) {
        //No Operation
    }

    @Override
    public void onExecutionCompleted(String uuid, String name) {
        // Completing the key transfer finishes creation with the URL stored by onDeviceCreated,
        // while completing the delete execution reports deviceToDelete instead.
        if (!TextUtils.isEmpty(executionManagerTransferKeyUUID) && executionManagerTransferKeyUUID.equalsIgnoreCase(uuid)) {
            notifySuccess(deviceUrl);
            ExecutionManager.getInstance().unregisterListener(this);
        } else if (!TextUtils.isEmpty(executionManagerDeleteUUID) && executionManagerDeleteUUID.equalsIgnoreCase(uuid)) {
            notifyDeleteSuccess(deviceToDelete);
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

}
