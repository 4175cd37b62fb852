/*
 * Pairs RTL devices by plugging RTLDeviceType, KizyRTLDevice and RTLConfigurator into the generic
 * RT base class. The resolved type and name go to RTLConfigurator, with this object as its
 * listener.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.app.models.KizyRTLDevice;
import com.drarefen.epos.configurator.RTLConfigurator;
import com.drarefen.epos.enums.RTLDeviceType;

public class KizyRTLConfigurator extends KizyRTConfigurator<RTLDeviceType, KizyRTLDevice, RTLConfigurator> {

    private static KizyRTLConfigurator m_instance;

    public static KizyRTLConfigurator getInstance() {
        if (m_instance == null) {
            m_instance = new KizyRTLConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(String gateway_id, RTLDeviceType deviceType, String kizyDeviceName) {
        // Passing this sends creation, errors and the association request back to the base class
        // handlers.
        RTLConfigurator.getInstance().addRTLDevice(gateway_id,deviceType, kizyDeviceName, this);
    }

    @Override
    public int getImageRTDevice(KizyRTLDevice rtlDevice, RTLDeviceType rtlDeviceType) {
        // Both arguments are ignored, so the fallback image is the same for every RTL type.
        return R.drawable.ic_roller_shutter_white;
    }
}
