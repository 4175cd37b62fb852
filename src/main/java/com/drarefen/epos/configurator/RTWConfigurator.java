/*
 * Binds the generic RT flows to the RTW protocol: key and channel requests go to
 * EPRTWProtocolRequest, the protocol id comes from Protocol.RTW, and RTWDeviceType supplies the
 * device value. One lazily created instance gets its main-thread handler on first use.
 */
package com.drarefen.epos.configurator;

import com.drarefen.epos.enums.RTWDeviceType;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.provider.configuration.rtw.EPRTWProtocolRequest;

public class RTWConfigurator extends RTGenericConfigurator {
    private static RTWConfigurator sInstance = null;

    /**
     * Created once; initialize runs before the instance is first returned.
     */
    public static RTWConfigurator getInstance() {
        if (RTWConfigurator.sInstance == null) {
            synchronized (OpenDoorsConfigurator.class) {
                if (RTWConfigurator.sInstance == null) {
                    RTWConfigurator.sInstance = new RTWConfigurator();
                    RTWConfigurator.sInstance.initialize();
                }
            }
        }
        return RTWConfigurator.sInstance;
    }

    @Override
    public int startGetRTKey(String gatewayId, int nodeId, int type) {
        // The returned request id becomes the execution tracked by the generic associate and
        // delete flows.
        return EPRTWProtocolRequest.INSTANCE.getRTWKey(gatewayId, nodeId, type);
    }

    @Override
    public int getProtocolID() {
        return Protocol.RTW.getId();
    }

    @Override
    public void clearRT() {
        // Called from clear after the shared flow state has been dropped.
        this.deviceValue = RTWDeviceType.unknown.getValue();
    }

    @Override
    public int startGetRTChannel(String gatewayId) {
        return EPRTWProtocolRequest.INSTANCE.getRTWChannel(gatewayId);
    }

    @Override
    public String getJsonElement() {
        return "rtwChannelId";
    }


    /**
     * The overload with a channel id goes straight to device creation; the other one requests a
     * channel first.
     */
    public void addRTWDevice(String sn, RTWDeviceType deviceType, String label, String channelId,
                                   RTConfiguratorListener<RTWConfigurator> configurationListener) {
        addRTDevice(sn, deviceType.getValue(), label, channelId, configurationListener);
    }

    public void addRTWDevice(String sn, RTWDeviceType deviceType, String label,
                                   RTConfiguratorListener<RTWConfigurator> configurationListener) {
        addRTDevice(sn, deviceType.getValue(), label, configurationListener);
    }
}
