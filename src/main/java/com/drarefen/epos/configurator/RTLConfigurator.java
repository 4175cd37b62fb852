/*
 * Binds the generic RT flows to the RTL protocol: key and channel requests go to
 * EPRTLProtocolRequest, and RTLDeviceType supplies the value used for device creation. One lazily
 * created instance gets its main-thread handler on first use.
 */
package com.drarefen.epos.configurator;

import com.drarefen.epos.enums.RTLDeviceType;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.provider.configuration.rtl.EPRTLProtocolRequest;

public class RTLConfigurator extends RTGenericConfigurator {

    private static RTLConfigurator sInstance = null;

    /**
     * Double-checked creation; initialize runs inside the lock, before the instance is first
     * returned.
     */
    public static RTLConfigurator getInstance() {
        if (RTLConfigurator.sInstance == null) {
            synchronized (RTLConfigurator.class) {
                if (RTLConfigurator.sInstance == null) {
                    RTLConfigurator.sInstance = new RTLConfigurator();
                    RTLConfigurator.sInstance.initialize();
                }
            }
        }
        return RTLConfigurator.sInstance;
    }

    @Override
    public int startGetRTKey(String sn, final int nodeNumber, int type) {
        return EPRTLProtocolRequest.INSTANCE.getRTLKey(sn, nodeNumber, type);
    }

    @Override
    public int startGetRTChannel(String sn) {
        return EPRTLProtocolRequest.INSTANCE.getRTLChannel(sn);
    }

    @Override
    public int getProtocolID() {
        // Passed as the protocol id to createDevice.
        return 0;
    }

    @Override
    public void clearRT() {
        // Called from clear after the shared flow state has been dropped.
        this.deviceValue = RTLDeviceType.unknown.getValue();
    }

    @Override
    public String getJsonElement() {
        return "rtlChannelId";
    }


    /**
     * Both overloads turn the RTL type into its int value; the one with a channel id skips the
     * channel request.
     */
    public void addRTLDevice(String sn, RTLDeviceType deviceType, String label, String channelId,
                                   RTConfiguratorListener<RTLConfigurator> configurationListener) {
        addRTDevice(sn, deviceType.getValue(), label, channelId, configurationListener);
    }

    public void addRTLDevice(String sn, RTLDeviceType deviceType, String label,
                                   RTConfiguratorListener<RTLConfigurator> configurationListener) {
        addRTDevice(sn, deviceType.getValue(), label, configurationListener);
    }
}
