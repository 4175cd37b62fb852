/*
 * Drives the shared add, associate and delete flows for RT-family devices, and leaves the protocol
 * requests to subclasses through the abstract hooks. Adding a device either asks for a channel id
 * first (startGetRTChannel, answered in onRequestComplete) or goes straight to createDevice. The
 * created url comes back through onDeviceCreated, which reports the device as ready to associate.
 * associate then runs the key transfer through ExecutionManager, and its completion or failure
 * ends the flow with notifySuccess or notifyFailed. Request ids and execution UUIDs held in fields
 * tie each callback to its step, and the final notify methods clear them, set the state back to
 * Ready and post the listener call to the main thread.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.parsers.JSONChannelIdParser;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

abstract public class RTGenericConfigurator extends Configurator
        implements EPOSManager, DeviceManagerListener, ExecutionManagerListener,
        EPRequestManager.EPRequestManagerListener {

    
    /**
     * Serial of the gateway the current flow targets; onDeviceCreated matches created urls against
     * it.
     */
    private String gatewayID = null;
    private String deviceLabel = null;
    /**
     * Channel id used by createDevice and associate; it is kept as a string and parsed to an int
     * in associate.
     */
    private String channelId = null;
    /**
     * Url of the device created in this flow; onDeviceCreated compares against it so each url is
     * reported once, and it is handed to notifySuccess.
     */
    private String m_device_url = null;

    /**
     * Main-thread handler set by initialize; every notify method posts through it, so initialize
     * must run before any flow starts.
     */
    private Handler mHandler = null;
    /**
     * Execution id of the key transfer started by associate, matched in onExecutionCompleted and
     * onExecutionFailed.
     */
    private String executionManagerTransferKeyUUID = null;
    /**
     * Execution id of the key request started by prepareDeviceToDelete, matched in
     * onExecutionCompleted.
     */
    private String executionManagerDeleteUUID = null;

    private RTConfiguratorListener mListener = null;

    /**
     * Ids of the pending channel and create requests; -1 means nothing is pending, and the request
     * callbacks compare incoming ids against these.
     */
    private int mRequestChannelId = -1;
    private int mRequestCreateDevice = -1;

    private Device m_device_to_delete = null;

    /**
     * Protocol-specific device type value sent to createDevice; each subclass's clearRT resets it
     * to its unknown value.
     */
    protected int deviceValue = -1;


    /**
     * startGetRTKey and startGetRTChannel start protocol requests and return ids that this class
     * stores; getProtocolID is passed to device creation.
     */
    public abstract int startGetRTKey(String sn, final int nodeNumber, int type);
    public abstract String getJsonElement();
    public abstract int startGetRTChannel(String sn);
    public abstract int getProtocolID();
    public abstract void clearRT();


    public void initialize() {
        // Binding to the main looper makes every posted listener callback run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Drops all flow state and manager registrations, then lets the subclass reset its device
     * value.
     */
    public void clear() {
        clearRTSDiscoverData();
        clearTransferkeyData();
        clearRT();
    }

    private void clearTransferkeyData() {
        executionManagerTransferKeyUUID = null;
    }

    /**
     * Resets what a flow holds except the transfer-key UUID and channelId, and unregisters from
     * the device and request managers so late events no longer reach this instance.
     */
    private void clearRTSDiscoverData() {
        gatewayID = null;
        m_device_url = null;
        deviceLabel = null;
        mListener = null;
        mRequestChannelId = -1;
        mRequestCreateDevice = -1;
        m_device_to_delete = null;
        executionManagerDeleteUUID = null;

        DeviceManager.getInstance().unregisterListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
    }



     /**
      * Used when the channel id is already known, so it goes straight to device creation. A second
      * call while busy is rejected with an empty error sent to its own listener, and the flow
      * already running is left as it is.
      */
     void addRTDevice(String sn, int deviceValue, String label, String channelId, RTConfiguratorListener configurationListener) {
         if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
             notifyRejected(configurationListener);
             return;
         }
         // Marked busy before any request starts; only notifySuccess, notifyFailed and
         // notifyDeleteSuccess set it back to Ready.
         currentState = ConfiguratorState.ConfiguratorStateBusy;

         this.gatewayID = sn;
         this.deviceValue = deviceValue;
         this.deviceLabel = label;
         this.mListener = configurationListener;

         // createDevice registers this instance with both managers, and the returned id lets
         // onRequestComplete recognise the create response.
         this.mRequestCreateDevice = createDevice(sn, channelId, getProtocolID(), deviceValue, label);
     }

     /**
      * Variant without a channel id: a channel is requested first, and onRequestComplete continues
      * to createDevice once the id arrives. A busy configurator rejects the call in the same way
      * as the other overload.
      */
     void addRTDevice(String sn, int deviceValue, String label, RTConfiguratorListener configurationListener) {
         if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
             notifyRejected(configurationListener);
             return;
         }
         currentState = ConfiguratorState.ConfiguratorStateBusy;

         this.gatewayID = sn;
         this.deviceValue = deviceValue;
         this.deviceLabel = label;
         this.mListener = configurationListener;

         // Registered before the request starts so the channel response is not missed.
         EPRequestManager.getInstance().registerListener(this);

         this.mRequestChannelId = startGetRTChannel(sn);
     }

     /**
      * Fills in the fields that associate() reads, for callers that did not go through the add
      * flow.
      */
     public void associate(String sn, String deviceUrl, String channelId,
                                RTConfiguratorListener configurationListener) {
        this.gatewayID = sn;
        this.m_device_url = deviceUrl;
        this.channelId = channelId;
        this.mListener = configurationListener;

        associate();
    }

     public void associate() {

        // Integer.parseInt throws NumberFormatException if channelId is null or not numeric. The
        // returned id is kept so the execution callbacks can tell this transfer apart from other
        // executions.
        executionManagerTransferKeyUUID = ExecutionManager.getInstance()
                .applyGenericOperation(startGetRTKey(this.gatewayID, Integer.parseInt(this.channelId),0));

        ExecutionManager.getInstance().registerListener(this, executionManagerTransferKeyUUID);
    }

    /**
     * Requests a key on the first master gateway for the device's node, and reports through
     * onRTDeviceReadyToDelete when it completes. With no master gateways the flow fails at once
     * with a short message.
     */
    public void prepareDeviceToDelete(Device dev, RTConfiguratorListener listener) {
        m_device_to_delete = dev;
        mListener = listener;

        List<Gateway> gateways = GatewayManager.getInstance().getMasterGateways();
        if (gateways == null || gateways.size() < 1) {
            notifyFailed("master gateways empty");
            return;
        }

        // The device node string must parse as an int.
        this.executionManagerDeleteUUID = ExecutionManager.getInstance()
                .applyGenericOperation(startGetRTKey(gateways.get(0).getGateWayId(), Integer.parseInt(m_device_to_delete.getDeviceNode()),0));
        ExecutionManager.getInstance().registerListener(this, executionManagerDeleteUUID);
    }

    /**
     * Sends the type's numeric value as a string; no listener or state is involved.
     */
    public void updateDevice(Device device, RTSDeviceType type) {
        EPDeviceRequest.startUpdateDevice(device.getDeviceUrl(), String.valueOf(type.getValue()));
    }

    // notify delegate

    public void notifySuccess(final String deviceUrl) {
        // The Runnable runs later on the main thread. The state below is set back to Ready before
        // the listener is called.
        // Each flow's listener and request ids are dropped before its single final callback.
        final RTConfiguratorListener listener = mListener;
        clearRTSDiscoverData();
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Looked up when the Runnable runs; a url unknown to DeviceManager
                            // gives an error instead of a device.
                            Device device = DeviceManager.getInstance().
                                    getDeviceByUrl(deviceUrl);

                            if (device != null)
                                listener.onRTDeviceCreated(device);
                            else
                                listener.onRTError("" + "Device created but not handle " +
                                        "by your Device Factory");
                        }
                    }
                }
        );
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Reads mListener when the Runnable runs and clears nothing, since the flow goes on to
     * associate; if clear runs first, no callback is made.
     */
    private void notifyReadyToPair() {
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRTDeviceReadyToAssociate(RTGenericConfigurator.this);
                        }
                    }
                }
        );
    }

    /**
     * A null error reaches the listener as an empty string.
     */
    private void notifyFailed(final String error) {
        final RTConfiguratorListener listener = mListener;
        clearRTSDiscoverData();
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                                listener.onRTError(error == null ? "" : error);
                        }
                    }
                }
        );
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyRejected(final RTConfiguratorListener listener) {
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRTError("");
                        }
                    }
                }
        );
    }

    private void notifyDeleteSuccess(final Device dev) {
        final RTConfiguratorListener listener = mListener;
        clearRTSDiscoverData();
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                                listener.onRTDeviceReadyToDelete(dev);
                        }
                    }
                }
        );
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }


    @Override
    public void onRequestStarted(int id, String requestName) {

    }

    @Override
    public void onDeviceEvent(List<String> arguments) {

    }

    /**
     * Registers with both managers before the create request and stores channelId so
     * onDeviceCreated can match the new url; returns the request id.
     */
    public int createDevice(String sn, String channelId, int protocolId,
                                   int deviceId, String label) {

        EPRequestManager.getInstance().registerListener(this);
        DeviceManager.getInstance().registerListener(this);

        this.channelId = channelId;

        return EPOSAgent.getEPOSRequestManagerFactory().
                getRequestManager().startCreateRTSDevice(sn, channelId, protocolId, deviceId, label);
    }

    @Override
    public void onDeviceCreated(String url) {
        // Before a channel id is known, no created device can belong to this flow.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(channelId))
            return; // nothing to, wait for other


        DeviceManager.getInstance().registerListener(this);

        // only react to the device created on this gateway and channel
        if (!url.replaceAll("#.*", "").endsWith("://" + this.gatewayID + "/" + this.channelId))
            return; // nothing to, wait for other


        if (this.m_device_url == null || !m_device_url.equals(url)) {
            this.m_device_url = url;
            notifyReadyToPair();
        }
    }


    @Override
    public void onDeviceUpdated(String url) {
    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }



    @Override
    public void onRequestComplete(int id, byte[] message, String requestName,
                                  Map<String, String> responseHeaders) {
        // The id is reset first so a repeated completion is ignored; the parsed channel id then
        // feeds createDevice.
        if (id == mRequestChannelId) {
            mRequestChannelId = -1;

            JSONChannelIdParser channelIdParser = new JSONChannelIdParser();

            if (channelIdParser.parse(new ByteArrayInputStream(message)) && !channelIdParser.hasError()) {

                String channelId = channelIdParser.getChannelId();

                // An empty channel id ends the flow with an empty error message.
                if (TextUtils.isEmpty(channelId)) {
                    notifyFailed("");
                } else {
                    this.mRequestCreateDevice = createDevice(this.gatewayID, channelId,
                            this.getProtocolID(), this.deviceValue, this.deviceLabel);
                }
            } else {
                // channel id response could not be parsed
                notifyFailed("");
            }

        } else if (id == mRequestCreateDevice) {
            // The create request has been answered, so the flow now waits on DeviceManager for the
            // new url and drops only the request listener.
            DeviceManager.getInstance().registerListener(this);
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestCreateDevice = -1;
        }
    }


    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int errorCode,
                               String errorMessage, byte[] rawBody, Map<String, String> responseHeaders) {
        // An error on either request ends the flow; notifyFailed also resets both request ids.
        if (requestId == mRequestChannelId || requestId == mRequestCreateDevice) {
            notifyFailed(error.toString());
            EPRequestManager.getInstance().unregisterListener(this);
        }
    }

    // ExecutionManagerListener

    @Override
    public void onExecutionFailed(String executionId, String executionName, String errorMessage,
                                  List<FailedCommand> failedCommands) {
        // Compares the execution id with the transfer-key UUID, ignoring case.
        if (!TextUtils.isEmpty(executionManagerTransferKeyUUID) &&
                executionManagerTransferKeyUUID.equalsIgnoreCase(executionId)) {
            notifyFailed(errorMessage);

            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionChangeState(String executionUUID, String executionName,
                                       EPExecutionState state) {

    }

    @Override
    public void onExecutionCompleted(String executionId, String executionName) {
        // The transfer key is checked first; its completion reports the url in m_device_url, and
        // the delete branch reports the device given to prepareDeviceToDelete.
        if (!TextUtils.isEmpty(executionManagerTransferKeyUUID) &&
                executionManagerTransferKeyUUID.equalsIgnoreCase(executionId)) {
            notifySuccess(m_device_url);

            ExecutionManager.getInstance().unregisterListener(this);
        } else if (!TextUtils.isEmpty(executionManagerDeleteUUID) &&
                executionManagerDeleteUUID.equalsIgnoreCase(executionId)) {
            notifyDeleteSuccess(m_device_to_delete);

            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> listState) {

    }

}
