/*
 * Tells whether any device is running an execution outside an exempt set, and stops executions
 * across all devices. hasExecutions reads a copy of the DeviceManager list and counts executing
 * devices against exemptions by widget, UI class, 4T flag and cyclic or BFT type.
 * stopAllExecutions stops devices one by one, then asks the request manager to cancel executions.
 */
package com.drarefen.app.helpers;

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
     * Returns true when at least one executing device is outside the exempt set below. When only
     * exempt devices run, nbExecs equals nbExemptExecs and the result is false.
     */
    public static boolean hasExecutions() {
        List<Device> devices = null;
        if (DeviceManager.getInstance().getDevices() != null)
            devices = new ArrayList<Device>(DeviceManager.getInstance().getDevices());

        if (devices == null) return false;

        int nbExecs = 0;
        int nbExemptExecs = 0;
        for (Device device : devices) {
            if (device == null || !device.isExecuting()) continue;

            // Widget and UI class name must be non-null for executing devices, or equalsIgnoreCase
            // throws.
            String widget = device.getWidget();
            String classname = device.getUiClassName();
            nbExecs++;
            if (
                    widget.equalsIgnoreCase("DoorLock") || widget.equalsIgnoreCase("DimplexVentilationInletOutlet") ||
                            widget.equalsIgnoreCase("StatefulOnOffLight") ||
                            widget.equalsIgnoreCase("DimmerExteriorHeating") || widget.equalsIgnoreCase("DiscreteExteriorHeating") ||
                            classname.equalsIgnoreCase("Light") || classname.equalsIgnoreCase("OnOff") || classname.equalsIgnoreCase("Alarm") ||
                            classname.equalsIgnoreCase("HitachiHeatingSystem") || classname.equalsIgnoreCase("HeatingSystem") ||
                            device.is4TDevice() ||
                            device instanceof CyclicGarageDoor || device instanceof CyclicGeneric ||
                            device instanceof CyclicSlidingGarageOpener || device instanceof CyclicSlidingGateOpener ||
                            device instanceof CyclicSwingingGateOpener || device instanceof BFTGeneric
            )
                nbExemptExecs++;
        }

        // For example, three executing devices of which two are exempt gives 3 != 2, so true. No
        // executing devices gives 0 == 0, so false.
        return nbExecs != nbExemptExecs;
    }

    public static void stopAllExecutions() {
        List<Device> devices = DeviceManager.getInstance().getDevices();
        if (devices != null && devices.size() > 0) {
            for (final Device device : devices) {
                // A 4T device is stopped through the manager by URL only while executing. Any
                // other Z-Wave device, executing or not, gets stop.
                if (device.isExecuting() && device.is4TDevice())
                    DeviceManager.getInstance().stop4TDeviceExecution(device.getDeviceUrl());
                else if (device.isProtocol(Protocol.ZWAVE)) {
                    device.stop("stop");
                }
            }
        }

        // Runs even when the device list is null or empty.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecutions();
    }
}
