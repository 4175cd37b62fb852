/*
 * Writes one device's system table through a fixed chain of gateway calls. For a heater that has
 * twinning devices, or when the exit is forced, an execution first sets its twinning exit. Then
 * three requests run in turn: one opens the device in RCM, one sends the addresses of same-type
 * devices in its place, and one sets its config state to close RCM. ExecutionManager callbacks
 * gate the first step, and EPRequestManager callbacks advance the rest by matching request ids.
 * Every step waits on a Handler delay, and failures, the twinning-exit step and final success go
 * to the listener.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.drarefen.epos.device.overkiz.AtlanticElectricalTowelDryer;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.AtlanticSystemTableOperationListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.provider.configuration.io.EPIOProtocolStore;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AtlanticSystemTableOperation implements ExecutionManagerListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Total send-table attempts allowed before the operation fails at SEND_TABLE.
     */
    private static final int RETRY_COUNT = 3;
    private AtlanticSystemTableOperationListener mListener;
    private Device mCurrentDevice;
    private List<Device> mTwinningDevices;
    private String mGatewayId;
    /**
     * Counts send-table errors since the last start(), which resets it so a restarted operation
     * gets every attempt again.
     */
    private int currentRetryCount;
    /**
     * Action group id of the twinning-exit execution, compared against ExecutionManager callbacks.
     */
    private String mTwinningExecId;
    /**
     * Request ids returned by EPIOProtocolStore for the three gateway steps; the request callbacks
     * tell the steps apart only by comparing against them, and mSendTableExecId is overwritten on
     * each retry.
     */
    private int mOpenRCMExecId;
    private int mSendTableExecId;
    private int mCloseRCMExecId;
    /**
     * When true, a heater sets its twinning exit even with no twinning devices.
     */
    private boolean forceTwinningExit = false;

    public AtlanticSystemTableOperation(AtlanticSystemTableOperationListener listener, Device currentDevice, List<Device> twinningDevices, boolean forceTwinningExit, String gatewayId) {
        mListener = listener;
        mCurrentDevice = currentDevice;
        mTwinningDevices = twinningDevices;
        mGatewayId = gatewayId;
        currentRetryCount = 0;
        this.forceTwinningExit = forceTwinningExit;
    }

    /**
     * True only when the current device and every twinning device are heaters; an empty twinning
     * list passes on the current device alone.
     */
    private boolean checkDevicesType() {
        if (mCurrentDevice == null) return false;

        for (Device device : mTwinningDevices) {
            if (!(device instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint)) {
                return false;
            }
        }
        return mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
    }

    /**
     * Towel dryers skip the twinning-exit step and go straight to opening RCM.
     */
    private boolean startWithTowelDryer() {
        openRCM();
        return true;
    }

    /**
     * Returns false without any gateway call if any device is not a heater.
     */
    private boolean startWithI2G() {
        if (!checkDevicesType()) return false;

        //set Twinning Exit
        if (mTwinningDevices.size() == 0 && !forceTwinningExit) {
            openRCM();
        } else {

            AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint device = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) mCurrentDevice;
            // openRCM waits for onExecutionCompleted to report this execution id.
            mTwinningExecId = device.setTwinningExit(1, "Set twinning exit to " + device.getDeviceUrl());
            ExecutionManager.getInstance().registerListener(this, mTwinningExecId);
        }

        return true;
    }

    /**
     * Towel dryers are always valid; heaters only when every twinning device is also a heater.
     */
    public boolean isValid() {
        if (mCurrentDevice == null) return false;

        return mCurrentDevice instanceof AtlanticElectricalTowelDryer || (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint && checkDevicesType());
    }

    /**
     * A device of any other type does nothing and never produces a callback; the helpers' return
     * values are discarded.
     */
    public void start() {
        currentRetryCount = 0;
        if (mCurrentDevice instanceof AtlanticElectricalTowelDryer) {
            startWithTowelDryer();
        } else if (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
            startWithI2G();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper. After 4 seconds the device address is
     * sent to RCM opening and this object registers for request callbacks, which stay until
     * success or notifyFail removes them.
     */
    private void openRCM() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mOpenRCMExecId = EPIOProtocolStore.INSTANCE.startOpenDeviceInRCM(mGatewayId, getClearedUrl(mCurrentDevice.getDeviceUrl()));
                EPRequestManager.getInstance().registerListener(AtlanticSystemTableOperation.this);
            }
        }, 4000L);
    }

    /**
     * Each attempt, retries included, waits 2 seconds, and the table kind follows the current
     * device's class.
     */
    private void sendTable() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentDevice instanceof AtlanticElectricalTowelDryer) {
                    sendTowelDryerTable();
                } else if (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
                    sendI2GTable();
                }
            }
        }, 2000L);
    }

    /**
     * The table holds the cleared address of every heater in the device's place, the device itself
     * included.
     */
    private void sendI2GTable() {
        List<String> i2gUrlsInPlace = getI2GUrlsInPlace(((AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) mCurrentDevice).getPlaceOID());

        //A single device in the place gets an empty table
        if (i2gUrlsInPlace.size() <= 1) {
            // For a place with heaters A and B the table stays [A, B]; with only the device itself
            // it is sent empty.
            i2gUrlsInPlace = new ArrayList<>();
        }

        // The device's controller address state is sent alongside the table.
        mSendTableExecId = EPIOProtocolStore.INSTANCE.startSendSystemTable(i2gUrlsInPlace, mGatewayId, (( AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) mCurrentDevice).getControllerAddressState());
    }

    private void sendTowelDryerTable() {
        // Same steps as sendI2GTable, but collecting towel dryers in the place.
        List<String> TDUrlsInPlace = getTowelDryerUrlsInPlace(((AtlanticElectricalTowelDryer) mCurrentDevice).getPlaceOID());

        //A single device in the place gets an empty table
        if (TDUrlsInPlace.size() <= 1) {
            TDUrlsInPlace = new ArrayList<>();
        }

        mSendTableExecId = EPIOProtocolStore.INSTANCE.startSendSystemTable(TDUrlsInPlace, mGatewayId, (( AtlanticElectricalTowelDryer) mCurrentDevice).getControllerAddressState());
    }

    /**
     * After 2 seconds, closes RCM through a config-state request on a one-item list holding this
     * device's address.
     */
    private void closeRCM() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> deviceUrls = new ArrayList<>();
                deviceUrls.add(getClearedUrl(mCurrentDevice.getDeviceUrl()));
                mCloseRCMExecId = EPIOProtocolStore.INSTANCE.startSetConfigState(mGatewayId, deviceUrls, true, 2);
            }
        }, 2000L);
    }

    @Override
    public void onExecutionChangeState(String actionGroupId, String label, EPExecutionState epExecutionState) {

    }

    /**
     * Drops request callbacks before telling the listener, so no later request event advances this
     * operation.
     */
    private void notifyFail(String errorMessage, Step step) {
        EPRequestManager.getInstance().unregisterListener(this);
        if (mListener != null) {
            mListener.onAtlanticSystemTableOperationError(this, errorMessage, step);
        }
    }

    @Override
    public void onExecutionFailed(String actionGroupId, String label, String errorMessage, List<FailedCommand> listFailedCommands) {
        // Only the twinning-exit execution is tracked; the listener is removed after notifying.
        if (actionGroupId.equals(mTwinningExecId)) {
            notifyFail(errorMessage, Step.TWINNING_EXIT);
            ExecutionManager.getInstance().unregisterListener(this, mTwinningExecId);
        }
    }

    @Override
    public void onExecutionCompleted(String actionGroupId, String label) {
        if (actionGroupId.equals(mTwinningExecId)) {
            if (mListener != null) {
                mListener.onAtlanticSystemTableStepSuccess(this, Step.TWINNING_EXIT);
            }
            // This 4-second wait stacks with the 4 seconds inside openRCM, so about 8 seconds pass
            // between exit completion and the RCM request.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openRCM();
                }
            }, 4000L);
            ExecutionManager.getInstance().unregisterListener(this, mTwinningExecId);
        }
    }

    @Override
    public void onRequestStarted(int requestId, String url) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String url, Map<String, String> headerValues) {
        // Each completed request starts the next step: open leads to sendTable, send to closeRCM,
        // and close ends with success after dropping the request listener.
        if (requestId == mOpenRCMExecId) {
            sendTable();
        } else if (requestId == mSendTableExecId) {
            closeRCM();
        } else if (requestId == mCloseRCMExecId) {
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null) {
                mListener.onAtlanticSystemTableOperationSuccess(this);
            }
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int statusCode, String statusMsg, byte[] response, Map<String, String> headerValues) {
        // Only the send step retries; open and close errors fail at once with the status message.
        if (requestId == mOpenRCMExecId) {
            notifyFail(statusMsg, Step.OPEN_RCM);
        } else if (requestId == mSendTableExecId) {
            currentRetryCount++;
            // Trace: the first two errors raise the count to 1 and 2, both below 3, so sendTable
            // runs again; the third makes 3 and fails.
            if (currentRetryCount < RETRY_COUNT) {
                sendTable();
            } else {
                notifyFail(statusMsg, Step.SEND_TABLE);
            }
        } else if (requestId == mCloseRCMExecId) {
            notifyFail(statusMsg, Step.CLOSE_RCM);
        }
    }

    /**
     * Tells listeners which step failed or succeeded.
     */
    public enum Step {
        TWINNING_EXIT,
        OPEN_RCM,
        SEND_TABLE,
        CLOSE_RCM,
    }

    private String getClearedUrl(String deviceUrl) {
        //from io:AtlanticEvenConnectedI2GIOComponent://GATEWAY_ID/DEVICE_ADDRESS#1 to DEVICE_ADDRESS
        String[] split = deviceUrl.split("#");

        String mainUrl = split[0];
        split = mainUrl.split("/");

        return split[split.length - 1];
    }

    /**
     * Gets the place's devices from PlaceManager and keeps the cleared addresses of heaters in
     * list order.
     */
    private List<String> getI2GUrlsInPlace(String placeOID) {
        List<String> i2gUrls = new ArrayList<>();
        PlaceManager placeManager = PlaceManager.getInstance();
        List<Device> devices = placeManager.getDevicesByPlaceOID(placeOID, true);

        for (Device device : devices) {
            if (device instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
                i2gUrls.add(getClearedUrl(device.getDeviceUrl()));
            }
        }

        return i2gUrls;
    }

    /**
     * Towel dryer counterpart of getI2GUrlsInPlace.
     */
    private List<String> getTowelDryerUrlsInPlace(String placeOID) {
        List<String> TDUrls = new ArrayList<>();
        PlaceManager placeManager = PlaceManager.getInstance();
        List<Device> devices = placeManager.getDevicesByPlaceOID(placeOID, true);

        for (Device device : devices) {
            if (device instanceof AtlanticElectricalTowelDryer) {
                TDUrls.add(getClearedUrl(device.getDeviceUrl()));
            }
        }

        return TDUrls;
    }
}
