/*
 * Pairs Z-Wave devices by putting the gateway into inclusion mode through ZWaveConfigurator.
 * Devices that finish inclusion go to the base configurator's finished listeners, and a failed
 * inclusion goes to the failed listeners. The exclusion callbacks of the listener interface do
 * nothing here.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.ZWaveConfigurator;
import com.drarefen.epos.listeners.ZWaveConfiguratorListener;

import java.util.List;

public class KizyQubinoConfigurator extends KizyConfigurator {

    private static KizyQubinoConfigurator m_instance;

    public static KizyQubinoConfigurator getInstance(){
        // Lazily created; every later call gets this same instance.
        if(m_instance == null){
            m_instance = new KizyQubinoConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(String gateway_id) {
        // The value 30 is passed to startInclusionMode as it is. The result comes back only
        // through the listener below.
        ZWaveConfigurator.getInstance().startInclusionMode(gateway_id, 30, new ZWaveConfiguratorListener() {
            @Override
            public void onFinishInclusionMode(List<String> list) {
                // The list from inclusion is forwarded without change.
                notifyFinishedListener(list);
            }

            @Override
            public void onFailedInclusionMode(String s) {
                // An inclusion failure ends pairing with the given message.
                notifyFailedListener(s);
            }

            @Override
            public void onFinishExclusionMode(List<String> list) {
                //just for the exclusion mode
            }

            @Override
            public void onFailedExclusionMode(String s) {
                //just for the exclusion mode
            }
        });
    }

    @Override
    public int getImageDevice() {
        return R.drawable.logo_qubino;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_instructions_zwave;
    }
}
