/*
 * Singleton that pairs an eight-button EnOcean remote with the same profile as the four-button one
 * but with subtype 1 and a 15-second timeout, delegating to the profile-pairing base. It fixes the
 * remote instruction string in its constructor and always shows the eight-button panel icon.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;

public class KizyEnocean8ButtonsConfigurator extends KizyEnoceanProfileConfigurator {
    private static KizyEnocean8ButtonsConfigurator m_instance;

    //Enocean Remote 8 button
    private static final int PROFILE = 0x00D20112;
    private static final int SUB_TYPE = 1;
    private static final int TIMEOUT = 15;

    public static KizyEnocean8ButtonsConfigurator getInstance() {
        if(m_instance == null) {
            m_instance = new KizyEnocean8ButtonsConfigurator();
        }
        return m_instance;
    }

    private KizyEnocean8ButtonsConfigurator() {
        super.setInstructionString(R.string.pairing_enocean_remote_instruction);
    }

    @Override
    public void startPairing(final String deviceURL) {
        super.setProfile(PROFILE);
        super.setType(SUB_TYPE);
        super.setTimeOut(TIMEOUT);
        super.startPairing(deviceURL);
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_touchpanel_8;
    }
}
