/*
 * Pairs one-way io devices by running IOConfigurator's discovery through a one-way remote
 * controller on the given gateway. The outcome goes to the base configurator's listeners: the
 * found list on success, and a failure for both plain failures and server errors. The drawable and
 * string getters supply the picture and instruction shown while pairing.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener;

import java.util.List;

public class KizyIOOneWayConfigurator extends KizyIOConfigurator {

    private static KizyIOOneWayConfigurator m_instance;

    public static KizyIOOneWayConfigurator getInstance(){
        // Created on the first call and reused afterwards, so every caller shares this one
        // instance.
        if(m_instance == null){
            m_instance = new KizyIOOneWayConfigurator();
        }
        return m_instance;
    }


    @Override
    public void startPairing(String gateway_id) {
        // The result reaches the listeners only through the callbacks below, not through a return
        // value.
        IOConfigurator.getInstance().startIODiscoverUsingOneWayRemoteController(gateway_id, new IOConfiguratorDiscoverListener() {
            @Override
            public void onIODiscoverSuccess(List<String> list) {
                // The discovered list is passed on unchanged.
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
        return R.drawable.ic_io_one_way;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_press_2_sec_one_way_prog_remote;
    }
}
