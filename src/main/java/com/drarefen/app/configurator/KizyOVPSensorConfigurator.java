/*
 * Pairs OVP sensors only, by running OVPConfigurator's sensor discovery on the given gateway. The
 * sensor success and sensor failure callbacks are forwarded to the base configurator's listeners.
 * The device callbacks of the shared listener interface are left empty. The getters give the
 * generic io picture and the learn-mode instruction.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.OVPConfigurator;
import com.drarefen.epos.listeners.OVPConfiguratorDiscoverListener;

import java.util.List;

public class KizyOVPSensorConfigurator extends KizyConfigurator {

    private static KizyOVPSensorConfigurator m_instance;

    public static KizyOVPSensorConfigurator getInstance(){
        // Created on the first call and returned to every caller afterwards.
        if(m_instance == null){
            m_instance = new KizyOVPSensorConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(String gateway_id) {
        // The outcome arrives only through the sensor callbacks of this listener.
        OVPConfigurator.getInstance().startOVPDiscoverSensor(gateway_id, new OVPConfiguratorDiscoverListener() {

            @Override
            public void onOVPDiscoverSensorSuccess(List<String> list) {
                // The found sensor list is passed to the finished listeners as it is.
                notifyFinishedListener(list);
            }

            @Override
            public void onOVPDiscoverSuccess(List<String> list) {
                //just for the device pairing
            }

            @Override
            public void onOVPDiscoverSensorFail(String s) {
                // A sensor discovery failure ends this pairing with the given message.
                notifyFailedListener(s);
            }

            @Override
            public void onOVPDiscoverFail(String s) {
                //just for the device pairing
            }
        });
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_io;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_put_device_in_learn_in_mode;
    }
}
