/*
 * Checks for and stops device executions known to DeviceManager. Both methods copy the device list
 * into a new ArrayList before looping, so the loop walks a snapshot. hasExecutions compares how
 * many devices are executing with how many of those fall in a fixed set of widgets, UI classes, 4T
 * devices and cyclic or BFT types. stopAllExecutions stops 4T and Z-Wave devices one by one and
 * then asks the request manager to cancel executions.
 */
package com.drarefen.kizyplay.helpers;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.BFTGeneric;
import com.drarefen.epos.device.overkiz.CyclicGarageDoor;
import com.drarefen.epos.device.overkiz.CyclicGeneric;
import com.drarefen.epos.device.overkiz.CyclicSlidingGarageOpener;
import com.drarefen.epos.device.overkiz.CyclicSlidingGateOpener;
import com.drarefen.epos.device.overkiz.CyclicSwingingGateOpener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Protocol;

import java.util.ArrayList;
import java.util.List;

public class ExecutionsHelper {
    /**
     * This method checks if there is any device in execution other than the
     * widgets and device types listed below.
     *
     * @return boolean
     */
    public static boolean hasExecutions() {

        List<Device> devices = null;
        if (DeviceManager.getInstance().getDevices() != null) {
            devices = new ArrayList<>(DeviceManager.getInstance().getDevices());
        }

        // With no device list nothing can be executing, so the result is false.
        if (devices == null) return false;

        int deviceExecutingsSize = 0;
        int deviceExecutingsHandledSize = 0;

        for (Device device : devices) {
            // Null and idle devices are skipped and counted nowhere.
            if (device == null || !device.isExecuting()) continue;

            String widget = device.getWidget();
            String uiClassName = device.getUiClassName();

            deviceExecutingsSize++;

            // Devices outside the listed types skip the handled count. For example, three
            // executing devices of which two are DoorLock widgets give 3 against 2, so the method
            // returns true.
            if (!widget.equalsIgnoreCase("DoorLock") &&
                    !widget.equalsIgnoreCase("DimplexVentilationInletOutlet") &&
                    !widget.equalsIgnoreCase("StatefulOnOffLight") &&
                    !widget.equalsIgnoreCase("DimmerExteriorHeating") &&
                    !widget.equalsIgnoreCase("DiscreteExteriorHeating") &&
                    !uiClassName.equalsIgnoreCase("Light") &&
                    !uiClassName.equalsIgnoreCase("OnOff") &&
                    !uiClassName.equalsIgnoreCase("Alarm") &&
                    !uiClassName.equalsIgnoreCase("HitachiHeatingSystem") &&
                    !uiClassName.equalsIgnoreCase("HeatingSystem") &&
                    !device.is4TDevice() &&
                    !(device instanceof CyclicGarageDoor) &&
                    !(device instanceof CyclicGeneric) &&
                    !(device instanceof CyclicSlidingGarageOpener) &&
                    !(device instanceof CyclicSlidingGateOpener) &&
                    !(device instanceof CyclicSwingingGateOpener) &&
                    !(device instanceof BFTGeneric)) continue;

            deviceExecutingsHandledSize++;
        }

        // True when at least one executing device is not one of the listed ones
        return deviceExecutingsSize != deviceExecutingsHandledSize;
    }

    /**
     * Will stop all the executions that might be on the ongoing.
     */
    public static void stopAllExecutions() {
        List<Device> devices = DeviceManager.getInstance().getDevices();
        if (devices != null) devices = new ArrayList<>(devices);

        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (device == null) continue;
                // An executing 4T device is stopped through DeviceManager by its URL; a Z-Wave
                // device gets stop("stop") whether or not it is executing.
                if (device.isExecuting() && device.is4TDevice()) {
                    DeviceManager.getInstance().stop4TDeviceExecution(device.getDeviceUrl());
                } else if (device.isProtocol(Protocol.ZWAVE)) {
                    device.stop("stop");
                }
            }
        }

        // Runs even when the device list is null or empty, so the cancel request is always sent.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecutions();
    }
}
