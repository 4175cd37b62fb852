/*
 * Pairs io sensors by running IOConfigurator's sensor discovery on the given gateway and
 * forwarding the result to the base configurator's listeners. A success passes on the list of
 * found sensors, and any failure or server error ends pairing as a failure.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener;

import java.util.List;

public class KizyIOSensorConfigurator extends KizyIOConfigurator {

    private static KizyIOSensorConfigurator m_instance;

    public static KizyIOSensorConfigurator getInstance() {
        // Created lazily and shared by every caller afterwards.
        if (m_instance == null) {
            m_instance = new KizyIOSensorConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(String gateway_id) {
        // The outcome arrives only through the three callbacks of this listener.
        IOConfigurator.getInstance().startIOSensorDiscover(gateway_id, new IOConfiguratorDiscoverListener() {
            @Override
            public void onIODiscoverSuccess(List<String> list) {
                // The list from the sensor discovery is forwarded as it is.
                notifyFinishedListener(list);
            }

            @Override
            public void onIODiscoverFail(String s) {
                notifyFailedListener(s);
            }

            // Server errors end pairing as a failure.
            @Override
            public void onIODiscoverServerError(String s) {
                notifyFailedListener(s);
            }
        });
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_sensor;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_press_2_sec_prog_remote;
    }
}
