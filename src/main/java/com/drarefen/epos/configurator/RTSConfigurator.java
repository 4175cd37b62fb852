/*
 * Binds the generic RT flows to the RTS protocol: key and channel requests go to
 * EPRTSProtocolRequest, the protocol id comes from Protocol.RTS, and RTSDeviceType supplies the
 * device value. One lazily created instance gets its main-thread handler on first use.
 */
package com.drarefen.epos.configurator;

import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.provider.configuration.rts.EPRTSProtocolRequest;

public class RTSConfigurator extends RTGenericConfigurator {
    private static RTSConfigurator sInstance = null;


    /**
     * Created once; initialize runs before the instance is first returned.
     */
    public static RTSConfigurator getInstance() {
        if (RTSConfigurator.sInstance == null) {
            synchronized (RTNConfigurator.class) {
                if (RTSConfigurator.sInstance == null) {
                    RTSConfigurator.sInstance = new RTSConfigurator();
                    RTSConfigurator.sInstance.initialize();
                }
            }
        }
        return RTSConfigurator.sInstance;
    }

    public int startGetRTKey(String gatewayID,  int node, int type) {
        return EPRTSProtocolRequest.INSTANCE.getRTSKey(gatewayID, node, type);
    }

    public int startGetRTChannel(String gatewayId) {
        return EPRTSProtocolRequest.INSTANCE.getRTSChannel(gatewayId);
    }

    public void clearRT() {
        // Called from clear after the shared flow state has been dropped.
        deviceValue = RTSDeviceType.unknown.getValue();
    }

    @Override
    public int getProtocolID() {
        return Protocol.RTS.getId();
    }

    public String getJsonElement() {
        return "rtsChannelId";
    }

    /**
     * The overload with a channel id goes straight to device creation; the other one requests a
     * channel first.
     */
    public void addRTSDevice(String sn, RTSDeviceType deviceType, String label, String channelId,
                                   RTConfiguratorListener<RTSConfigurator> configurationListener) {
        addRTDevice(sn, deviceType.getValue(), label, channelId, configurationListener);
    }

    public void addRTSDevice(String sn, RTSDeviceType deviceType, String label,
                                   RTConfiguratorListener<RTSConfigurator> configurationListener) {
        addRTDevice(sn, deviceType.getValue(), label, configurationListener);
    }
}
