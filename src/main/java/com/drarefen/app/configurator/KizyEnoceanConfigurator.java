/*
 * Singleton that runs EnOcean learn mode on the transceiver attached to a given gateway and
 * reports the result to the KizyConfigurator listener. startPairing looks the transceiver up in
 * DeviceManager, starts learning with a 30-second timeout and arms a local timer of the same
 * length. A one-shot guard makes whichever comes first, success, failure, library timeout or local
 * timer, the only outcome delivered. The optional device type set through setDeviceType picks the
 * icon and instruction text, and subclasses reuse both mappings and the transceiver lookup.
 */
package com.drarefen.app.configurator;

import android.os.Handler;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.EnoceanConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.EnOceanTransceiver;
import com.drarefen.epos.listeners.EnoceanConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KizyEnoceanConfigurator extends KizyConfigurator {
    private static KizyEnoceanConfigurator m_instance;

    /**
     * Seconds; passed to the library as is and, multiplied by 1000, to the local fallback timer.
     */
    private static final int TIMEOUT = 30;

    /**
     * Null means no type has been chosen, and getImageDevice and getInstructionString then return
     * generic resources. Subclasses read this field as well.
     */
    protected EnOceanDeviceType m_dev_type = null;

    /**
     * Created with the instance, so it posts to the Looper of the thread that first calls
     * getInstance; every pairing run on this instance shares it.
     */
    private Handler m_current_execution_handler = new Handler();

    public static KizyEnoceanConfigurator getInstance() {
        if(m_instance == null) {
            m_instance = new KizyEnoceanConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(final String deviceURL) {
        EnOceanTransceiver transceiver = getEnOceanTransceiver(deviceURL);
        final EnoceanConfiguratorListener m_listener = new EnoceanConfiguratorListener() {
            // Per-run flag: compareAndSet lets only the first terminal callback through, so a late
            // library callback after the local timer has fired, or the reverse, is dropped.
            private final AtomicBoolean m_delivered = new AtomicBoolean(false);

            @Override
            public void onEnoceanStartLearnSuccess(List<String> devices) {
                if(!m_delivered.compareAndSet(false, true)) return;
                notifyFinishedListener(devices);
                // Clears every pending callback on the shared handler, which cancels the fallback
                // timer for this run.
                m_current_execution_handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onEnoceanStopLearnSuccess() {

            }

            @Override
            public void onEnoceanStartLearnFail() {
                if(!m_delivered.compareAndSet(false, true)) return;
                notifyFailedListener("");
                m_current_execution_handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onEnoceanStopLearnFail() {

            }

            @Override
            public void onEnoceanLearnTimeOut() {
                if(!m_delivered.compareAndSet(false, true)) return;
                notifyFailedListener("");
                m_current_execution_handler.removeCallbacksAndMessages(null);
            }
        };
        // Fallback for when the library never calls back; it goes through onEnoceanStartLearnFail,
        // so it obeys the same one-shot guard and is reported as a plain failure.
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                m_listener.onEnoceanStartLearnFail();
            }
        };
        if(transceiver != null) {
            EnoceanConfigurator.getInstance().startLearnWithTimeOut(TIMEOUT, transceiver, "Enocean pairing",
                    m_listener
            );
            // Armed only after the learn request has been issued; the library timeout and this
            // timer both last 30 seconds, so either may win.
            m_current_execution_handler.postDelayed(timeoutRunnable, TIMEOUT * 1000);
        } else {
            // No matching transceiver: the failure is reported at once and no timer is armed.
            notifyFailedListener("");
        }
    }

    @Override
    public int getImageDevice() {
        if(m_dev_type == null) {
            // A null type shows the generic actuator icon.
            return R.drawable.ic_actuator;
        } else {
            switch (m_dev_type) {
                case sensor:
                    return R.drawable.ic_sensor;
                case handle:
                    return R.drawable.ic_handle_white;
                case electricity:
                    return R.drawable.ic_flash;
                case vmc:
                    return R.drawable.ic_vmc_white;
                case light:
                    return R.drawable.ic_light_white;
                case motionSensor:
                    return R.drawable.ic_motion_sensor;
                case temperatureSensor:
                    return R.drawable.ic_temperature_sensor;
                case contactSensor:
                    return R.drawable.ic_contact_sensor;
                case socket:
                    return R.drawable.ic_socket_white;
                case remote:
                    return R.drawable.ic_two_remote_white;
                case touchPanel4:
                    return R.drawable.ic_touchpanel_4;
                case touchPanel8:
                    return R.drawable.ic_touchpanel_8;
                default:
                    return R.drawable.ic_actuator;
            }
        }
    }

    public void setDeviceType(EnOceanDeviceType dev_type) {
        m_dev_type = dev_type;
    }

    @Override
    public int getInstructionString() {
        if(m_dev_type == null) {
            return R.string.pairing_learnin_mode;
        } else {
            // Contact, motion and temperature sensors share the generic sensor text; the touch
            // panels fall through to the default learn-in text.
            switch (m_dev_type) {
                case sensor:
                case contactSensor:
                case motionSensor:
                case temperatureSensor:
                    return R.string.pairing_put_sensor_in_learn_in_mode;
                case handle:
                    return R.string.pairing_put_handle_in_learn_in_mode;
                case electricity:
                    return R.string.pairing_put_consuption_sensor_in_learn_in_mode;
                case vmc:
                    return R.string.pairing_put_vmc_in_learn_in_mode;
                case light:
                    return R.string.pairing_put_light_in_learn_in_mode;
                case socket:
                    return R.string.pairing_put_socket_in_learn_in_mode;
                case remote:
                    return R.string.pairing_enocean_remote_instruction;
                default:
                    return R.string.pairing_learnin_mode;
            }
        }
    }

    /**
     * Returns the first transceiver found among known devices, then among unknown devices,
     * whatever its gateway.
     */
    public EnOceanTransceiver getEnOceanTransceiver() {
        for(Device i : DeviceManager.getInstance().getDevices()) {
            if(i instanceof EnOceanTransceiver) {
                return (EnOceanTransceiver) i;
            }
        }

        for(Device i : DeviceManager.getInstance().getUnknownDevices()) {
            if(i instanceof EnOceanTransceiver) {
                return (EnOceanTransceiver) i;
            }
        }
        return null;
    }

    /**
     * Uses the same search order as the no-argument form, but matches only a transceiver whose
     * gateway equals deviceURL. A null device list is skipped, and null is returned when nothing
     * matches.
     */
    public EnOceanTransceiver getEnOceanTransceiver(final String deviceURL) {
        if(DeviceManager.getInstance().getDevices() != null) {
            for(Device i : DeviceManager.getInstance().getDevices()) {
                if(i instanceof EnOceanTransceiver) {
                    if(i.getDeviceGateway().equals(deviceURL)) {
                        return (EnOceanTransceiver) i;
                    }
                }
            }
        }

        if(DeviceManager.getInstance().getUnknownDevices() != null) {
            for(Device i : DeviceManager.getInstance().getUnknownDevices()) {
                if(i instanceof EnOceanTransceiver) {
                    if(i.getDeviceGateway().equals(deviceURL)) {
                        return (EnOceanTransceiver) i;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each constant's string equals its name; toString returns that string and fromString matches
     * against it.
     */
    public enum EnOceanDeviceType {
        sensor("sensor"),
        handle("handle"),
        electricity("electricity"),
        vmc("vmc"),
        light("light"),
        socket("socket"),
        remote("remote"),
        motionSensor("motionSensor"),
        temperatureSensor("temperatureSensor"),
        contactSensor("contactSensor"),
        touchPanel4("touchPanel4"),
        touchPanel8("touchPanel8"),
        ;
        private String m_value;
        EnOceanDeviceType(String value) {
            m_value = value;
        }

        @Override
        public String toString() {
            return m_value;
        }

        /**
         * Exact, case-sensitive match on that string; returns null for unknown or null input.
         */
        public static EnOceanDeviceType fromString(String value) {
            for(EnOceanDeviceType i : EnOceanDeviceType.values()) {
                if(i.toString().equals(value)) {
                    return i;
                }
            }
            return null;
        }
    }
}
