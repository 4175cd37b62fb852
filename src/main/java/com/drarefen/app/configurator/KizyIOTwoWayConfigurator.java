/*
 * Pairs two-way io devices in two chained steps on the same gateway. A key transfer runs first,
 * and only when it succeeds does an io discovery start, whose found list goes to the finished
 * listeners. An error in either step reaches the listeners as a failure, so a failed key transfer
 * means no discovery is started.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.IOConfiguratorTransferKeyListener;

import java.util.List;

public class KizyIOTwoWayConfigurator extends KizyIOConfigurator {

    private static KizyIOTwoWayConfigurator m_instance;

    public static KizyIOTwoWayConfigurator getInstance() {
        // Created on the first call and shared by every later caller.
        if (m_instance == null) {
            m_instance = new KizyIOTwoWayConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(String gateway_id) {
        // Step one; the boolean passed after the listener is given to startTransferKey as it is.
        IOConfigurator.getInstance().startTransferKey(gateway_id, new IOConfiguratorTransferKeyListener() {
            @Override
            public void onTransferKeySuccess() {
                // Step two starts from inside the success callback, so discovery cannot begin
                // before the key transfer has finished. The gateway_id parameter is captured here
                // from the enclosing method.
                IOConfigurator.getInstance().startIODiscover(gateway_id, new IOConfiguratorDiscoverListener() {
                    @Override
                    public void onIODiscoverSuccess(List<String> list) {
                        notifyFinishedListener(list);
                    }

                    @Override
                    public void onIODiscoverFail(String s) {
                        notifyFailedListener(s);
                    }

                    // Server errors of the second step end pairing as a failure.
                    @Override
                    public void onIODiscoverServerError(String s) {
                        notifyFailedListener(s);
                    }
                });
            }

            @Override
            public void onTransferKeyError(String s) {
                // A key transfer error ends pairing here; step two is not run.
                notifyFailedListener(s);
            }
        }, true);

    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_io_two_way;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_press_2_sec_key_remote;
    }
}
