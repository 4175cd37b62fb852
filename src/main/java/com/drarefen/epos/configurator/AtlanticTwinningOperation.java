/*
 * Runs the system-table sequence for a group of heaters one device at a time, then aligns their
 * native functional level. Each heater gets an AtlanticSystemTableOperation with the other heaters
 * as its twinning devices, only valid ones are kept, and each success or error callback picks the
 * next. After the last one, it waits through DeviceManager state changes until every heater
 * reports a known native level. Then it applies the highest-priority level to all heaters in one
 * execution, and the outcome reaches the twinning listener once.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.AtlanticSystemTableOperationListener;
import com.drarefen.epos.listeners.AtlanticTwinningOperationListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.FailedCommand;

import java.util.ArrayList;
import java.util.List;

public class AtlanticTwinningOperation implements ExecutionManagerListener, AtlanticSystemTableOperationListener, DeviceManagerListener {

    private AtlanticTwinningOperationListener mTwinningListener;
    /**
     * Heaters to twin; the same list feeds table operations, level checks and the level command.
     */
    private List<? extends AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint> mTwinningDevices = new ArrayList<>();
    /**
     * Valid table operations; failed ones are removed, which shifts later ones down one index.
     */
    private List<AtlanticSystemTableOperation> mSystemOperations;
    /**
     * Index in mSystemOperations of the running operation.
     */
    private int currentOperationIndex = 0;
    /**
     * Execution id of the native-level command, matched in execution callbacks.
     */
    private String mSetNativeLevelExecId;
    private String mGatewayId;
    /**
     * Label passed to ExecutionManager.apply for the native-level command.
     */
    private String mNativeLevelActionName;
    private boolean forceTwinningExit = false;

    public AtlanticTwinningOperation(AtlanticTwinningOperationListener twinningListener, List<? extends AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint> twinningDevices, boolean forceTwinningExit, String gatewayId, String nativeLevelActionName) {
        mTwinningListener = twinningListener;
        mTwinningDevices = twinningDevices;
        mGatewayId = gatewayId;
        mNativeLevelActionName = nativeLevelActionName;
        this.forceTwinningExit = forceTwinningExit;
    }

    /**
     * Clearing the listener silences every later success, failure or forwarded step, so the
     * outcome is reported once.
     */
    private void notifySuccess() {
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticTwinningOperationSuccess(this);
        }
        mTwinningListener = null;
    }

    private void notifyFail(String errorMessage, AtlanticTwinningOperationStep step) {
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticTwinningOperationFail(this, errorMessage, step);
        }
        mTwinningListener = null;
    }

    /**
     * Resets to the first operation; systemTableOperation rebuilds the operation list on each
     * start.
     */
    public void start() {
        currentOperationIndex = 0;
        systemTableOperation();
    }

    private void systemTableOperation() {
        // An empty heater list succeeds at once without any gateway call.
        if (mTwinningDevices.size() == 0) {
            notifySuccess();
            return;
        }

        Log.e("TAG", "Twinning devices : " + mTwinningDevices.toString());

        mSystemOperations = new ArrayList<>(mTwinningDevices.size());
        for (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint currentDevice : mTwinningDevices) {
            // Each heater's twinning list is the group minus itself; a lone heater gets an empty
            // list, so it skips the twinning exit unless forced.
            List<Device> otherDevices = getOtherDevices(currentDevice.getDeviceUrl());
            AtlanticSystemTableOperation systemTableOperation = new AtlanticSystemTableOperation(this, currentDevice, otherDevices, forceTwinningExit, mGatewayId);
            if (systemTableOperation.isValid()) {
                mSystemOperations.add(systemTableOperation);
            }
        }

        // With no valid operation, the level step is skipped as well and success is reported.
        if (mSystemOperations.size() == 0) {
            notifySuccess();
        } else {
            startOperation(0);
        }
    }

    /**
     * An out-of-range index starts nothing.
     */
    private void startOperation(int index) {
        if (index < mSystemOperations.size()) {
            Log.e("TAG", "mSystemOperations size : " + mSystemOperations.size() + " start operation : " + index);
            currentOperationIndex = index;
            mSystemOperations.get(currentOperationIndex).start();
        }
    }

    /**
     * After 2 seconds, builds one action per heater, all sharing one single-command list for the
     * highest level found.
     */
    private void setNativeLevel() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel highestLevel = getHighestLevel();

                List<Action> actions = new ArrayList<>();
                List<Command> commandList = new ArrayList<>();
                commandList.add(DeviceCommandUtils.getCommandForNativeFunctionalLevel(highestLevel.toString().toLowerCase()));
                for (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint currentDevice : mTwinningDevices) {
                    Action action = new Action(currentDevice.getDeviceUrl());
                    action.setCommands(commandList);
                    actions.add(action);
                }

                // actions holds one entry per heater, so the command goes out only for two or more
                // heaters; a lone heater reports success directly.
                if (actions.size() > 0 && mTwinningDevices.size() > 1) {
                    mSetNativeLevelExecId = ExecutionManager.getInstance().apply(actions, mNativeLevelActionName, false);
                    ExecutionManager.getInstance().registerListener(AtlanticTwinningOperation.this, mSetNativeLevelExecId);
                } else {
                    notifySuccess();
                }
            }
        }, 2000L);
    }

    /**
     * Forwards the result, then starts the next operation or, after the last, moves on to the
     * level check.
     */
    @Override
    public void onAtlanticSystemTableOperationSuccess(AtlanticSystemTableOperation atlanticSystemTableOperation) {
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticSystemTableOperationSuccess(atlanticSystemTableOperation);
        }
        Log.e("TAG", "onAtlanticSystemTableOperationSuccess " + currentOperationIndex);
        if (currentOperationIndex + 1 >= mSystemOperations.size()) {
            checkNativeMissing();
        } else {

            startOperation(currentOperationIndex + 1);
        }
    }

    @Override
    public void onAtlanticSystemTableStepSuccess(AtlanticSystemTableOperation atlanticSystemTableOperation, AtlanticSystemTableOperation.Step step) {
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticSystemTableStepSuccess(atlanticSystemTableOperation, step);
        }
    }

    /**
     * Reads fresh device copies from DeviceManager; a heater missing there or at UNKNOWN keeps the
     * check waiting. When all levels are known the device listener is dropped and the level set;
     * otherwise registering makes each state change rerun this check.
     */
    private void checkNativeMissing() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        boolean haveAllLevels = true;
        AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint deviceToRefresh;

        for (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint currentDevice : mTwinningDevices) {
            deviceToRefresh = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) deviceManager.getDeviceByUrl(currentDevice.getDeviceUrl());

            if (deviceToRefresh == null || deviceToRefresh.getNativeFunctionalLevelState() == EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel.UNKNOWN) {
                haveAllLevels = false;

            }
        }

        if (haveAllLevels) {
            DeviceManager.getInstance().unregisterListener(this);
            setNativeLevel();
        } else {
            DeviceManager.getInstance().registerListener(this);
        }
    }

    @Override
    public void onAtlanticSystemTableOperationError(AtlanticSystemTableOperation atlanticSystemTableOperation, String errorMessage, AtlanticSystemTableOperation.Step step) {
        // Removing the failed operation shifts the next one into currentOperationIndex, so that
        // index starts again. For [A, B, C] with B at 1 failing, the list becomes [A, C] and C
        // starts; if C at 2 fails, 2 is past [A, B] and the level check runs.
        mSystemOperations.remove(atlanticSystemTableOperation);
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticSystemTableOperationError(atlanticSystemTableOperation, errorMessage, step);
        }
        // When every operation has failed, setNativeLevel runs without waiting for known levels.
        if (mSystemOperations.size() == 0) {
            setNativeLevel();
        } else if (currentOperationIndex < mSystemOperations.size()) {
            startOperation(currentOperationIndex);
        } else {
            checkNativeMissing();
        }
    }

    @Override
    public void onExecutionFailed(String actionGroupId, String label, String errorMessage, List<FailedCommand> listFailedCommands) {
        // A level-command failure ends the whole operation at SET_NATIVE_LEVEL.
        if (actionGroupId.equals(mSetNativeLevelExecId)) {
            notifyFail(errorMessage, AtlanticTwinningOperationStep.SET_NATIVE_LEVEL);
            ExecutionManager.getInstance().unregisterListener(this, mSetNativeLevelExecId);
        }
    }

    @Override
    public void onExecutionCompleted(String actionGroupId, String label) {
        // Completion of the level command is the overall success.
        if (actionGroupId.equals(mSetNativeLevelExecId)) {
            notifySuccess();
            ExecutionManager.getInstance().unregisterListener(this, mSetNativeLevelExecId);
        }
    }

    @Override
    public void onExecutionChangeState(String actionGroupId, String label, EPExecutionState epExecutionState) {

    }

    public enum AtlanticTwinningOperationStep {
        REFRESH_CONTROLLER,
        SET_NATIVE_LEVEL
    }

    /**
     * URLs compare without case, so every heater whose URL matches apart from case is left out.
     */
    private List<Device> getOtherDevices(String deviceUrl) {
        List<Device> devices = new ArrayList<>();
        for (Device currentDevice : mTwinningDevices) {
            if (!currentDevice.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                devices.add(currentDevice);
            }
        }
        return devices;
    }

    /**
     * Starts from UNKNOWN and replaces it only with a type of strictly greater priority, so ties
     * keep the earlier heater. Heaters not found in DeviceManager are skipped, and the chosen
     * type's value is mapped to a native functional level.
     */
    private EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel getHighestLevel() {

        AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType level = AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType.UNKNOWN;
        AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint i2g;
        for (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint currentDevice : mTwinningDevices) {
            i2g = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) DeviceManager.getInstance().getDeviceByUrl(currentDevice.getDeviceUrl());

            if (i2g != null) {

                AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType currentLevel = i2g.getType();
                if (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType.getPriority(currentLevel) > AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType.getPriority(level)) {
                    level = currentLevel;
                }
            }
        }

        return EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel.fromString(level.getValue());
    }

    @Override
    public void onDeviceCreated(String s) {

    }

    @Override
    public void onDeviceEvent(List<String> list) {

    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> deviceStates) {
        // Any device's state change reruns the level check while this object is registered.
        checkNativeMissing();
    }

    @Override
    public void onDeviceRemoved(String s) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }
}
