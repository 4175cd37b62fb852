/*
 * Starts an io discovery on the given gateway through IOConfigurator and maps its three callbacks
 * onto the base configurator's notifications. The getters below give the two-remote picture and
 * the programming-button instruction that go with this flow.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener;

import java.util.List;

/**
 * Pairing through a remote's programming button; unlike the other io configurators it forwards
 * server errors apart from failures.
 */
public class KizyIORemoteConfigurator extends KizyIOConfigurator {

    private static KizyIORemoteConfigurator m_instance;

    public static KizyIORemoteConfigurator getInstance() {
        // Created on the first call and kept for later calls, so all callers share the same
        // configurator and its listeners.
        if (m_instance == null) {
            m_instance = new KizyIORemoteConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(String gateway_id) {
        // Nothing is returned here; listeners learn the outcome only from the callbacks of this
        // anonymous listener.
        IOConfigurator.getInstance().startIODiscoverSomfy(gateway_id, new IOConfiguratorDiscoverListener() {
            @Override
            public void onIODiscoverSuccess(List<String> list) {
                notifyFinishedListener(list);
            }

            @Override
            public void onIODiscoverFail(String s) {
                notifyFailedListener(s);
            }

            @Override
            public void onIODiscoverServerError(String s) {
                // A separate notification, so screens listening to this configurator can tell a
                // server error from a discovery failure.
                notifyPairingServerError(s);
            }
        });
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_two_remote_white;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_you_have_2_min_prog_button_controller;
    }
}
