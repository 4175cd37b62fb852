/*
 * Pairs EnOcean devices by a fixed profile and subtype instead of generic learn mode. Callers set
 * the profile, type and timeout, then call startPairing. It finds the gateway's transceiver
 * through the base singleton's lookup and reports success, failure or library timeout straight to
 * the listener. Unlike the base flow, it arms no local timer. An instruction string set here
 * overrides the device-type text mapping inherited from the base.
 */
package com.drarefen.app.configurator;

import com.drarefen.epos.configurator.EnoceanConfigurator;
import com.drarefen.epos.device.overkiz.EnOceanTransceiver;
import com.drarefen.epos.listeners.EnoceanConfiguratorListener;

import java.util.List;

public class KizyEnoceanProfileConfigurator extends KizyEnoceanConfigurator {
    private static KizyEnoceanProfileConfigurator m_instance;

    /**
     * Seconds; subclasses replace the default 30 before each run.
     */
    private int mTimeOut = 30;
    private int m_profile = 0x00000;
    private int m_type = 0;
    /**
     * -1 means unset, so getInstructionString falls back to the device-type mapping.
     */
    private int m_instruction_string = -1;

    public static KizyEnoceanProfileConfigurator getInstance() {
        if(m_instance == null) {
            m_instance = new KizyEnoceanProfileConfigurator();
        }
        return m_instance;
    }

    public void setProfile(int profile) {
        m_profile = profile;
    }

    public void setType(int type) {
        m_type = type;
    }

    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }

    @Override
    public void startPairing(final String deviceURL) {
        // Uses the base singleton only for the lookup, which reads DeviceManager and no instance
        // state.
        EnOceanTransceiver transceiver = KizyEnoceanConfigurator.getInstance().getEnOceanTransceiver(deviceURL);
        if(transceiver == null) {
            notifyFailedListener("");
        } else {
            EnoceanConfigurator.getInstance().startLearnWithProfile(m_profile, m_type, mTimeOut, transceiver, "Enocean profile pairing",
                    new EnoceanConfiguratorListener() {
                        @Override
                        public void onEnoceanStartLearnSuccess(List<String> devices) {
                            notifyFinishedListener(devices);
                        }

                        @Override
                        public void onEnoceanStartLearnFail() {
                            notifyFailedListener("");
                        }

                        @Override
                        public void onEnoceanStopLearnSuccess() {}

                        @Override
                        public void onEnoceanStopLearnFail() {}

                        @Override
                        public void onEnoceanLearnTimeOut() {
                            notifyFailedListener("");
                        }
                    }
            );
        }
    }

    public void setInstructionString(final int instruction_string) {
        m_instruction_string = instruction_string;
    }

    @Override
    public int getInstructionString() {
        if(m_instruction_string == -1) {
            return super.getInstructionString();
        } else {
            return m_instruction_string;
        }
    }
}
