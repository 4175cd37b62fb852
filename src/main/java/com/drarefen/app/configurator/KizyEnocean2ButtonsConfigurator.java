/*
 * Singleton that pairs a two-button EnOcean remote by setting a fixed profile, subtype and
 * 15-second timeout on the shared profile-pairing base and then starting it; it also supplies the
 * remote's icon and instruction text.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;

public class KizyEnocean2ButtonsConfigurator extends KizyEnoceanProfileConfigurator {
    private static KizyEnocean2ButtonsConfigurator m_instance;

    //Enocean Remote 2 buttons
    private static final int PROFILE = 0x00F60201;
    private static final int SUB_TYPE = 0x02;
    private static final int TIMEOUT = 15;

    public static KizyEnocean2ButtonsConfigurator getInstance() {
        if(m_instance == null) {
            m_instance = new KizyEnocean2ButtonsConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(final String deviceURL) {
        // Profile, type and timeout are stored on this instance, so they must be set before
        // super.startPairing reads them.
        super.setProfile(PROFILE);
        super.setType(SUB_TYPE);
        super.setTimeOut(TIMEOUT);
        super.startPairing(deviceURL);
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_two_remote_white;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_enocean_remote_instruction;
    }
}
