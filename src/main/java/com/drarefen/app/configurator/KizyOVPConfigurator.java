/*
 * Pairs OVP devices by running OVPConfigurator's device discovery on the given gateway and
 * relaying its result to the base configurator's listeners. Only the device callbacks report
 * anything. The sensor callbacks of the shared listener interface do nothing here.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.OVPConfigurator;
import com.drarefen.epos.listeners.OVPConfiguratorDiscoverListener;

import java.util.List;

public class KizyOVPConfigurator extends KizyConfigurator {

    private static KizyOVPConfigurator m_instance;

    public static KizyOVPConfigurator getInstance(){
        // Lazily created singleton; later calls return the same object.
        if(m_instance == null){
            m_instance = new KizyOVPConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(String gateway_id) {
        // Only onOVPDiscoverSuccess and onOVPDiscoverFail notify the listeners.
        OVPConfigurator.getInstance().startOVPDiscover(gateway_id, new OVPConfiguratorDiscoverListener() {
            @Override
            public void onOVPDiscoverSuccess(List<String> list) {
                // The found device list is forwarded as it is.
                notifyFinishedListener(list);
            }

            @Override
            public void onOVPDiscoverSensorFail(String s) {
                //just for the sensor pairing
            }

            @Override
            public void onOVPDiscoverSensorSuccess(List<String> list) {
                //just for the sensor pairing
            }

            @Override
            public void onOVPDiscoverFail(String s) {
                // A device discovery failure ends pairing with the given message.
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
