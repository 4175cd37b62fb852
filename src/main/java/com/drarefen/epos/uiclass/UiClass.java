/*
 * Holds the devices of one UI class in two views: one list that is re-sorted on each add, and
 * lists grouped by area OID, where adding to an area moves the device out of the first other area
 * holding it. The applyAll overloads all narrow down to one method. That method picks devices by
 * an explicit list, an area or all devices, asks each device for an action for the commands and
 * passes any actions to ExecutionManager. Two classes are equal when their names match ignoring
 * case, and ordering goes through the shared static comparator.
 */
package com.drarefen.epos.uiclass;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.XMLEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings ("PMD")
public abstract class UiClass implements Comparable<UiClass> {
    private static final String TAG = UiClass.class.getSimpleName();

    public String name;
    private DeviceType deviceType;
    private List<Device> mDevices;
    // Keyed by area OID; each value is the live list that getDevicesByArea and getDevicesByAreaOID
    // hand out directly.
    private Map<String, List<Device>> mDevicesByArea;

    public static Comparator<UiClass> sComparator = new UiClassComparator();

    public UiClass(String name, DeviceType type) {
        mDevices = new ArrayList<Device>();
        mDevicesByArea = new HashMap<String, List<Device>>();
        this.name = name;
        this.deviceType = type;
    }

    public void addDevice(Device device) {
        // Removing an equal device first keeps one entry per device and stores the new instance;
        // the sort then uses Device's natural order.
        if (mDevices.contains(device)) {
            mDevices.remove(device);
        }

        mDevices.add(device);
        Collections.sort(mDevices);

        // Only a device with a place OID is filed by area; an empty OID is then dropped inside
        // addDeviceToArea.
        if (device.getPlaceOID() != null) {
            addDeviceToArea(device, device.getPlaceOID());
        }
    }

    public void addDeviceToArea(Device device, String areaOID) {
        if (TextUtils.isEmpty(areaOID))
            return;

        List<Device> devices = mDevicesByArea.get(areaOID);
        if (devices == null) {
            devices = new ArrayList<Device>();
            mDevicesByArea.put(areaOID, devices);
        } else if (devices.contains(device)) {
            devices.remove(device);
        }

        // NEVERTHELESS REMOVE DEVICE FROM ANY OTHER AREAS (THE FIRST ONE HOLDING IT)
        removeDeviceFromArea(device);

        devices.add(device);
    }

    public void removeDevice(Device device) {
        // Uses the device's current place OID; an unknown or null OID skips the area step and only
        // the main list changes.
        List<Device> devices = mDevicesByArea.get(device.getPlaceOID());
        if (devices != null) {
            devices.remove(device);
        }

        mDevices.remove(device);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceType(DeviceType type) {
        this.deviceType = type;
    }

    // Stops at the first list in map order that held the device.
    private void removeDeviceFromArea(Device device) {
        Iterator<List<Device>> iterator = mDevicesByArea.values().iterator();
        while (iterator.hasNext()) {
            List<Device> value = iterator.next();

            if (value != null && value.remove(device)) {
                break;
            }
        }
    }

    public String getName() {
        return name;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public List<Device> getDevices() {
        return mDevices;
    }

    public Map<String, List<Device>> getDevicesByArea() {
        return mDevicesByArea;
    }

    public List<Device> getDevicesByAreaOID(String areaOID) {
        // Returns the stored list itself, or an immutable empty list for an empty OID or unknown
        // area.
        if (TextUtils.isEmpty(areaOID) || mDevicesByArea.get(areaOID) == null) {
            return Collections.emptyList();
        } else {
            return mDevicesByArea.get(areaOID);
        }
    }

    public List<Device> getDevicesByAreaOIDAndByType(String areaOID, DeviceType deviceType) {
        List<Device> devices = getDevicesByAreaOID(areaOID);
        List<Device> deviceByType = new ArrayList<Device>();

        for (Device device : devices) {
            if (device.getDeviceType() == deviceType) {
                deviceByType.add(device);
            }
        }

        return deviceByType;
    }

    public List<Device> getDevicesByAreaOIDs(List<String> areas) {
        // NEED TO PRESERVE ORDER AND SO NEED TO ITERATE AND COPY EACH LIST INTO AN UNIQUE ONE
        List<Device> devices = new ArrayList<Device>();

        // Lists are joined in the order of areas, so a repeated OID repeats its devices; unknown
        // or empty areas add nothing.
        for (String placeOID : areas) {
            List<Device> placeDevices = mDevicesByArea.get(placeOID);
            if (placeDevices != null && placeDevices.size() > 0) {
                devices.addAll(placeDevices);
            }
        }

        return devices;
    }

    public List<Action> getApplyAll(String areaOID, List<Command> commands, Device deviceToExclude) {
        List<Action> actions;

        // An empty OID gives an immutable empty list; an unknown area gives a new empty result
        // through an empty device list.
        if (TextUtils.isEmpty(areaOID)) {
            actions = Collections.emptyList();
        } else {
            List<Device> devices = mDevicesByArea.get(areaOID);
            if (devices == null) {
                devices = new ArrayList<Device>();
            }

            actions = getApplyAll(devices, commands);
        }

        return actions;
    }

    public List<Action> getApplyAll(List<Command> commands, Device deviceToExclude) {
        return getApplyAll(mDevices, commands);
    }

    // A device whose getAction returns null for these commands adds nothing, so the result can be
    // shorter than devices.
    public List<Action> getApplyAll(List<Device> devices, List<Command> commands) {
        List<Action> actions = new ArrayList<Action>();

        for (Device device : devices) {
            Action action = device.getAction(commands);

            if (action != null) {
                actions.add(action);
            }
        }

        return actions;
    }

    public String applyAll(Command command, String actionGroupName, boolean isARoutine) {
        return applyAll(command, null, actionGroupName, isARoutine);
    }

    public String applyAll(Command command, String areaOID, String actionGroupName, boolean isARoutine) {
        // A null command gives null, the same result as when no action is built.
        if (command == null) {
            return null;
        }

        List<Command> commands = new ArrayList<Command>();
        commands.add(command);

        return applyAll(commands, areaOID, actionGroupName, isARoutine);
    }

    public String applyAll(List<Command> commands, String actionGroupName, boolean isARoutine) {
        return applyAll(commands, null, actionGroupName, isARoutine);
    }

    public String applyAll(List<Command> commands, String areaOID, String actionGroupName, boolean isARoutine) {
        // Null devices means the area, or all devices when the area is null, decides the targets.
        return applyAll(commands, null, areaOID, actionGroupName, isARoutine);
    }

    // An explicit device list wins whatever the area; with no list, a null OID selects every
    // device and any other OID the devices of that area.
    public String applyAll(List<Command> commands, List<Device> devices, String areaOID, String actionGroupName, boolean isARoutine) {
        List<Action> actions = null;

        if (areaOID == null) {
            if (devices == null) {
                actions = getApplyAll(commands, (Device) null);
            } else {
                actions = getApplyAll(devices, commands);
            }
        } else if (devices == null) {
            actions = getApplyAll(areaOID, commands, null);
        } else {
            actions = getApplyAll(devices, commands);
        }

        // No action means nothing is sent and null is returned; otherwise the string from
        // ExecutionManager.apply is returned, with the caller's group name passed as given.
        if (actions.size() > 0) {
            String encodedAGName = actionGroupName != null ? XMLEncoder.encodeXML(actionGroupName): "";
            ActionGroup.Builder builder = new ActionGroup.Builder();
            builder.name(encodedAGName).addActions(actions).build();

            return ExecutionManager.getInstance().apply(actions, actionGroupName, isARoutine);
        }

        return null;
    }

    @Override
    public int compareTo(UiClass another) {
        return sComparator.compare(this, another);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof UiClass) {
            // Names are compared ignoring case, so "Light" equals "light"; a null name here throws
            // NullPointerException.
            return name.equalsIgnoreCase(((UiClass) other).getName());
        }

        return false;
    }

    @Override
    public String toString() {
        return name + "/" + super.toString();
    }
}
