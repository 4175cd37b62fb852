/*
 * Generic base for RT pairing, with device-type, device and configurator type parameters. Callers
 * may set a device, a device type and a name before calling startPairing. That method settles the
 * type and name and hands them to the abstract startPairing that each subclass routes to its own
 * configurator. The same object is also the RT configurator listener, and it turns creation and
 * errors into finished or failed notifications. It clears the device and name after each outcome.
 */
package com.drarefen.app.configurator;

import android.text.TextUtils;

import com.drarefen.app.R;
import com.drarefen.app.models.KizyRTDevice;
import com.drarefen.epos.configurator.RTGenericConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTDeviceType;
import com.drarefen.epos.listeners.RTConfiguratorListener;

import java.util.ArrayList;
import java.util.List;

public abstract class KizyRTConfigurator<T extends RTDeviceType, D extends KizyRTDevice<T>, L extends RTGenericConfigurator> extends KizyConfigurator implements RTConfiguratorListener<L> {

    /**
     * Used when no device is set; the outcome callbacks do not clear it, so it carries over to
     * later pairings.
     */
    private T m_current_device_type;
    private D mRTDevice;
    /**
     * Starts empty so a name is derived from the type on the first pairing; reset to null after
     * each outcome.
     */
    private String m_current_device_name = "";

    public void setCurrentDeviceType(T type){
        m_current_device_type = type;
    }

    public void setCurrentDeviceName(String name){
        m_current_device_name = name;
    }

    public void setRTSDevice(D kizyRTDevice){
        mRTDevice = kizyRTDevice;
    }

    @Override
    public void startPairing(String gateway_id) {
        // A set device takes priority over the type set with setCurrentDeviceType. For example, a
        // device whose getRtsDeviceType gives X overrides a stored type Y.
        T rtDeviceType = m_current_device_type;
        if(null != mRTDevice){
            rtDeviceType = mRTDevice.getRtsDeviceType();
        }

        // With no name given, the type's toString becomes the device name. This needs a type from
        // the device or from setCurrentDeviceType.
        if(null == m_current_device_name || TextUtils.isEmpty(m_current_device_name)){
            m_current_device_name = rtDeviceType.toString();
        }

        startPairing(gateway_id, rtDeviceType, m_current_device_name);
    }

    public abstract void startPairing(String gateway_id, T device_type , String kizyDeviceName);

    /**
     * A set device provides its own icon. Otherwise the subclass picks one by type, so
     * getImageRTDevice receives a null device when called from here.
     */
    @Override
    public int getImageDevice(){
        if(null != mRTDevice){
            return mRTDevice.getIcon();
        }

        return getImageRTDevice(mRTDevice, m_current_device_type);
    }

    public abstract int getImageRTDevice(D rtDevice, T rtDeviceType);

    @Override
    public int getInstructionString() {
        return R.string.pairing_programmation_mode;
    }

    @Override
    public void onRTDeviceCreated(Device device) {
        // Device and name are cleared before notifying, so the next pairing starts from the stored
        // type and a derived name unless they are set again.
        mRTDevice = null;
        m_current_device_name = null;
        if(device != null) {
            List<String> ids = new ArrayList<>();
            ids.add(device.getDeviceUrl());
            notifyFinishedListener(ids);
        } else {
            // A null device is reported as a failure with an empty message.
            notifyFailedListener("");
        }
    }

    @Override
    public void onRTDeviceReadyToDelete(Device device) {
    }

    @Override
    public void onRTError(String message) {
        mRTDevice = null;
        m_current_device_name = null;
        notifyFailedListener(message);
    }

    @Override
    public void onRTDeviceReadyToAssociate(L configurator) {
        // Association is started right away, with no confirmation step.
        configurator.associate();
    }
}
