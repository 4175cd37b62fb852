/*
 * Pairs OVP sensors and devices in one run. A sensor discovery runs first, then a device
 * discovery, and their lists are merged into one result. One listener object serves both steps,
 * and the list created per call holds what has been found so far. A failure in either step reports
 * a failure, and the finished listeners are reached only after both steps have succeeded.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.OVPConfigurator;
import com.drarefen.epos.listeners.OVPConfiguratorDiscoverListener;

import java.util.ArrayList;
import java.util.List;

public class KizyOVPDeviceSensorConfigurator extends KizyConfigurator {

    private static KizyOVPDeviceSensorConfigurator m_instance;

    public static KizyOVPDeviceSensorConfigurator getInstance(){
        // Created on the first call and reused by all callers.
        if(m_instance == null){
            m_instance = new KizyOVPDeviceSensorConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(final String gateway_id) {
        // A new list for each call, so results from an earlier pairing are not carried over.
        final List<String> devices = new ArrayList<>();
        // Sensors are discovered first, then the device discovery runs with the same listener
        OVPConfigurator.getInstance().startOVPDiscoverSensor(gateway_id, new OVPConfiguratorDiscoverListener() {
            @Override
            public void onOVPDiscoverSuccess(List<String> list) {
                // Reached after the second step. If sensors [a] were found first and this list is
                // [b], the listeners receive [a, b].
                devices.addAll(list);
                notifyFinishedListener(devices);
            }

            @Override
            public void onOVPDiscoverSensorFail(String s) {
                notifyFailedListener(s);
            }

            @Override
            public void onOVPDiscoverSensorSuccess(List<String> list) {
                // Sensors are stored first, then device discovery starts on the same gateway.
                // Passing this lets the same callbacks and the shared list handle the second step.
                devices.addAll(list);
                OVPConfigurator.getInstance().startOVPDiscover(gateway_id, this);
            }

            @Override
            public void onOVPDiscoverFail(String s) {
                notifyFailedListener(s);
            }
        });
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_io;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_listen_mode;
    }
}
