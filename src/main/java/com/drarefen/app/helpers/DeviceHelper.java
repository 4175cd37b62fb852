/*
 * Collects devices from the DeviceManager singleton into filtered lists for the home screen, for
 * programming and for sensors, and flags failed devices. The home and programmable lists are
 * sorted with cmp, which ranks widgets by their position in LIST_CONTROLLABLE and breaks ties by
 * label. The sensor list keeps the manager's order. getHomeDevicesWithSensors builds on
 * getHomeDevices and getHomeSensors, so sorted devices always come before sensors.
 */
package com.drarefen.app.helpers;

import com.drarefen.app.devices.INWifi;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ElectricalHeater;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class DeviceHelper {

    /* Ordre de priorité des widgets utilisé pour trier les devices
     */
    private static final String[] LIST_CONTROLLABLE = {
            "UpDownRollerShutter",
            "PositionableRollerShutter",
            "PositionableTiltedRollerShutter",
            "PositionableRollerShutterWithLowSpeedManagement",
            "PositionableRollerShutterUno",
            "UpDownExteriorVenetianBlind",
            "PositionableScreen",
            "PositionableScreenUno",
            "UpDownHorizontalAwning",
            "UpDownCurtain",
            "UpDownExteriorScreen",
            "PositionableHorizontalAwning",
            "PositionableHorizontalAwningUno",
            "UpDownDualCurtain",
            "PositionableExteriorVenetianBlind",
            "PositionableExteriorVenetianBlindWithWP",
            "PositionableExteriorVenetianBlindWithWP2",
            "PositionableExteriorVenetianBlindUno",
            "UpDownVenetianBlind",
            "UpDownSwingingShutter",

            "UpDownGarageDoor",
            "OpenCloseGarageDoor",
            "PositionableGarageDoor",
            "PositionableGarageDoorWithPartialPosition",
            "DiscretePositionableGarageDoor",
            "OpenCloseSlidingGarageDoor",

            "OnOffLight",
            "StatefulOnOffLight",
            "DimmerLight",
            "DimmerOnOffLight",
            "OnOffLight",
            "TimedOnOffLight",
            "StatelessOnOff",
            "StatefulOnOff",
            "UpDownScreen",

            "OpenCloseGate",
            "PositionableGateWithPedestrianPosition",
            "DiscreteGateWithPedestrianPosition",

            "RTSGeneric",
            "RemoteControllerOneWay",
            "RockerSwitchx1Controller",
            "RockerSwitchx2Controller",

            "ContactSensor",
            "LuminanceSensor",
            "OccupancySensor",
            "TemperatureSensor",
            "SmokeSensor",
            "CumulativeElectricPowerConsumptionSensor"
    };

    /**
     * Orders by rank in LIST_CONTROLLABLE, then by label ignoring case. Both items must be Device
     * instances with a non-null widget and label, or the cast or equals call throws.
     */
    public static Comparator<InstallerDevice> cmp = (o1, o2) -> {
        String widget1 = ((Device) o1).getWidget();
        String widget2 = ((Device) o2).getWidget();
        String label1 = ((Device) o1).getLabel();
        String label2 = ((Device) o2).getLabel();

        // Scanning in list order means the first entry matching either widget decides. For
        // example, OnOffLight against UpDownGarageDoor meets UpDownGarageDoor first and returns 1,
        // so the garage door comes first.
        for (String controllable : LIST_CONTROLLABLE) {
            // Equal widgets are tested before any rank, so devices sharing a widget, listed or
            // not, go straight to label order.
            if (widget1.equals(widget2))
                return label1.compareToIgnoreCase(label2);
            else if (widget1.equals(controllable)) {
                return -1;
            } else if (widget2.equals(controllable)) {
                return 1;
            }
        }

        // Reached only when neither widget is listed, so unlisted devices with different widgets
        // are interleaved by label.
        return label1.compareToIgnoreCase(label2);
    };

    /**
     * Retourne les devices dont l'option display on home est activée
     */
    public static ArrayList<InstallerDevice> getHomeDevices() {
        // A null list from the manager leaves the result empty, but a list is still returned,
        // never null.
        List<Device> devices = DeviceManager.getInstance().getSetupDevicesExceptSensors();

        ArrayList<InstallerDevice> displayOnHomeDevices = new ArrayList<>();

        if (devices != null) {
            for (Device device : devices) {
                // Keeps InstallerDevice instances that are not sensors, and among them only those
                // flagged for home that are not INWifi.
                if ((device.getDeviceType() != DeviceType.TYPE_SENSOR)
                        && device instanceof InstallerDevice) {
                    InstallerDevice installerDevice = (InstallerDevice) device;
                    if (installerDevice.displayOnHome() && !(device instanceof INWifi)) {
                        displayOnHomeDevices.add(installerDevice);
                    }
                }
            }
        }

        Collections.sort(displayOnHomeDevices, cmp);

        return displayOnHomeDevices;
    }

    /**
     * Retourne les devices programmables
     */
    public static ArrayList<InstallerDevice> getProgrammableDevices() {
        List<Device> devices = DeviceManager.getInstance().getDevices();
        ArrayList<InstallerDevice> programmableDevices = new ArrayList<>();

        if (devices != null) {
            for (Device device : devices) {
                // Actuators only. Electrical heaters are added even when their display on home
                // flag is off.
                if (device.getDeviceType() == DeviceType.TYPE_ACTUATOR
                        && !(device instanceof INWifi)
                        && device instanceof InstallerDevice) {
                    InstallerDevice installerDevice = (InstallerDevice) device;
                    if (installerDevice.displayOnHome() || device instanceof ElectricalHeater)
                        programmableDevices.add(installerDevice);
                }
            }
        }

        Collections.sort(programmableDevices, cmp);

        return programmableDevices;
    }

    public static ArrayList<InstallerDevice> getHomeSensors() {
        ArrayList<InstallerDevice> homeSensors = new ArrayList<>();

        List<Device> devices = DeviceManager.getInstance().getDevices();

        if (devices != null) {
            for (Device device : devices) {
                // Every sensor is cast to InstallerDevice without an instanceof check, so a sensor
                // of another class throws ClassCastException.
                if (device.getDeviceType() == DeviceType.TYPE_SENSOR) {
                    InstallerDevice installerDevice = (InstallerDevice) device;
                    if (installerDevice.displayOnHome())
                        homeSensors.add(installerDevice);
                }
            }
        }

        // Not sorted; the manager's order is kept.
        return homeSensors;
    }

    public static ArrayList<InstallerDevice> getHomeDevicesWithSensors() {
        ArrayList<InstallerDevice> homeDevicesWithSensors = new ArrayList<>();

        homeDevicesWithSensors.addAll(getHomeDevices());
        // Sensors are appended after the already sorted devices, not merged into the sort.
        homeDevicesWithSensors.addAll(getHomeSensors());

        return homeDevicesWithSensors;
    }

    /** Indique si le device disponible signale une failure.
     */
    public static boolean hasError(Device device) {
        // True only when the failure type is non-empty, differs from NO_FAILURE ignoring case, and
        // the device is available. An unavailable device never reports an error here.
        return !StringUtils.isEmpty(device.getFailureType()) &&
                !Objects.requireNonNull(device.getFailureType()).equalsIgnoreCase("NO_FAILURE")
                && device.isAvailable();
    }
}
