/*
 * Runs Z-Wave inclusion through the shared ZWaveConfigurator with a fixed 30-second window. It
 * relays the list reported on completion to notifyFinishedListener and the error message to
 * notifyFailedListener. It also supplies the Z-Wave icon and instruction text resources for the
 * pairing screen. getInstance lazily creates a single shared instance.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.ZWaveConfigurator;

import java.util.List;

public class KizyZwaveConfigurator extends KizyConfigurator {

    /**
     * The Kizy Zwave Configurator instance.
     */
    private static KizyZwaveConfigurator m_instance;

    /**
     * Passed as the first argument to startInclusion, so every inclusion started here uses this
     * same value.
     */
    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Get the singleton instance of KizyZwaveConfigurator.
     *
     * @return the singleton instance of KizyZwaveConfigurator
     */
    public static KizyZwaveConfigurator getInstance() {
        if (m_instance == null) {
            m_instance = new KizyZwaveConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(String gateway_id) {
        // The listener's two callbacks are the only route to a result. The list from
        // onInclusionFinish is forwarded unchanged, and the message from onInclusionError is
        // passed straight through.
        ZWaveConfigurator.getInstance().startInclusion(TIMEOUT_SECONDS, "inclusion", new ZWaveConfigurator.OnInclusionListener() {
            @Override
            public void onInclusionFinish(List<String> gateways) {
                notifyFinishedListener(gateways);
            }

            @Override
            public void onInclusionError(String message) {
                notifyFailedListener(message);
            }
        });
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_zwave;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_instructions_zwave;
    }
}
