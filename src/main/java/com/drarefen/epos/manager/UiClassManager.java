package com.drarefen.epos.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.uiclass.UiClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Ui class manager.
 *
 */
public class UiClassManager implements EPOSManager {


    /**
     * The constant TAG.
     */
    public static final Class<UiClassManager> TAG = UiClassManager.class;

    private static UiClassManager sInstance;

    private List<UiClass> mUiClass;
    private Map<String, UiClass> mUiClassByName;


    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static UiClassManager getInstance() {
        if (sInstance == null) {
            synchronized (UiClassManager.class) {
                if (sInstance == null) {
                    sInstance = new UiClassManager();
                }
            }
        }
        return sInstance;
    }

    private UiClassManager() {
        mUiClass = new ArrayList<>();
        mUiClassByName = new HashMap<>();
    }

    @Override
    public void initialize() {
    }

    @Override
    public void clear() {
        clearOnlyData();
    }

    /**
     * Empties both caches; each UiClass and its devices are left untouched.
     */
    void clearOnlyData() {
        mUiClass.clear();
        mUiClassByName.clear();
    }


    /**
     * Add ui class.
     *
     * @param uiClass the ui class
     */
    public void addUiClass(UiClass uiClass) {
        // Replacing an equal entry keeps one copy; the list is sorted again after every add, using
        // UiClass's natural order.
        if (uiClass == null) {
            return;
        }
        if (mUiClass.contains(uiClass)) {
            mUiClass.remove(uiClass);
        }
        mUiClass.add(uiClass);
        Collections.sort(mUiClass);
        mUiClassByName.put(uiClass.getName(), uiClass);
    }

    /**
     * Gets ui class by type.
     *
     * @param deviceType the device type
     * @return the ui class by type
     */
    public List<UiClass> getUiClassByType(DeviceType deviceType) {
        // Returns null rather than an empty list when no UI class is cached at all, but an empty
        // list when some exist and none match the type.
        List<UiClass> uiClassList = null;
        if (mUiClass.size() > 0) {
            uiClassList = new ArrayList<>();
            for (UiClass uiClass : mUiClass) {
                if (uiClass.getDeviceType() == deviceType) {
                    uiClassList.add(uiClass);
                }
            }
        }
        return uiClassList;
    }

    /**
     * Gets ui class.
     *
     * @return the ui class
     */
    public List<UiClass> getUiClass() {
        return mUiClass;
    }

    /**
     * Gets ui class by name.
     *
     * @param name the name
     * @return the ui class by name
     */
    public UiClass getUiClassByName(String name) {
        return mUiClassByName.get(name);
    }

    /**
     * Gets all ui class by name.
     *
     * @return the all ui class by name
     */
    public Map<String, UiClass> getAllUiClassByName(){
        return mUiClassByName;
    }


    /**
     * Remove device.
     *
     * @param device the device
     */
    public void removeDevice(Device device){
        // A UI class is dropped from the place manager and from both caches once its last device
        // is removed.
        UiClass uiClass = device.getUiClass();

        if(uiClass == null){
            return;
        }

        uiClass.removeDevice(device);
        if(uiClass.getDevices().isEmpty()){

            PlaceManager.getInstance().removeUiClass(uiClass);

            mUiClass.remove(uiClass);
            mUiClassByName.remove(uiClass.getName());

        }
    }

    /**
     * Sets ui class for new device.
     *
     * @param device the device
     */
    public void setUiClassForNewDevice(Device device){
        // Reuses the cached UiClass for this name, or asks the factory for one and caches it. If
        // the factory throws, the device gets a null UiClass, and addUiClass ignores the null.
        UiClass uiClass = getUiClassByName(device.getUiClassName());

        if(uiClass == null){

            try {
                uiClass = EPOSAgent.getUiClassFactory().getUiClass(device.getUiClassName(), device.getDeviceType());
            } catch (Exception e) {
                e.printStackTrace();
                uiClass = null;
            }

            addUiClass(uiClass);
        }

        if(uiClass != null){
            uiClass.addDevice(device);
        }

        // Always runs, so the device's UiClass is overwritten even when the lookup failed and left
        // it null.
        device.setUiClass(uiClass);
    }

    /**
     * Refresh data structure.
     */
    protected void refreshDataStructure(){

        // Rebuilds both caches from the current devices; the device list is copied first so the
        // loop does not iterate the manager's own collection.
        mUiClass.clear();
        mUiClassByName.clear();

        List<Device> tmpList = new ArrayList<>(DeviceManager.getInstance().getDevices());
        for (Device device : tmpList) {

            setUiClassForNewDevice(device);
        }

    }


}
