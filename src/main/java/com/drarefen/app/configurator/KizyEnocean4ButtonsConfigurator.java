/*
 * Singleton that pairs a four-button EnOcean remote: it sets its profile, subtype 0 and a
 * 15-second timeout before delegating to the profile-pairing base. Its constructor fixes the
 * instruction string, so the base's device-type text mapping is bypassed.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;

public class KizyEnocean4ButtonsConfigurator extends KizyEnoceanProfileConfigurator {
    private static KizyEnocean4ButtonsConfigurator m_instance;

    //Enocean Remote 4 button
    private static final int PROFILE = 0x00D20112;
    private static final int SUB_TYPE = 0;
    private static final int TIMEOUT = 15;

    public static KizyEnocean4ButtonsConfigurator getInstance() {
        if(m_instance == null) {
            m_instance = new KizyEnocean4ButtonsConfigurator();
        }
        return m_instance;
    }

    private KizyEnocean4ButtonsConfigurator() {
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
        // A device type set through setDeviceType switches to the base's per-type icon; otherwise
        // the four-button remote icon is used.
        if(m_dev_type != null) {
            return super.getImageDevice();
        } else {
            return R.drawable.ic_four_remote_white;
        }
    }
}
