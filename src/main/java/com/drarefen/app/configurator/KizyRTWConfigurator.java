/*
 * Pairs RTW devices by plugging RTWDeviceType, KizyRTWDevice and RTWConfigurator into the generic
 * RT base class. It also maps a handful of RTW types to icons, with a generic RT icon for the
 * rest.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.app.models.KizyRTWDevice;
import com.drarefen.epos.configurator.RTWConfigurator;
import com.drarefen.epos.enums.RTWDeviceType;

public class KizyRTWConfigurator extends KizyRTConfigurator<RTWDeviceType, KizyRTWDevice, RTWConfigurator> {

    private static KizyRTWConfigurator m_instance;

    public static KizyRTWConfigurator getInstance() {
        // Created on the first call and returned to every caller afterwards.
        if (m_instance == null) {
            m_instance = new KizyRTWConfigurator();
        }
        return m_instance;
    }


    @Override
    public void startPairing(String gateway_id, RTWDeviceType deviceType, String kizyDeviceName) {
        // Passing this makes the base class receive creation, error and association callbacks.
        RTWConfigurator.getInstance().addRTWDevice(gateway_id,deviceType, kizyDeviceName, this);
    }

    @Override
    public int getImageRTDevice(KizyRTWDevice rtwDevice, RTWDeviceType rtwDeviceType) {
        // The device's own icon takes priority; from the base class this argument is null.
        if(null != rtwDevice){
            return  rtwDevice.getIcon();
        }

        // Only nine types have their own icon. Both venetian blind types share one picture, and
        // both screen types share another.
        switch (rtwDeviceType){

            case UpDownRollerShutter:
                return R.drawable.ic_roller_shutter_white;
            case UpDownSwingingShutter:
                return R.drawable.ic_swinging_shutter_white;
            case UpDownScreen:
                return R.drawable.ic_screen_white;
            case UpDownExteriorScreen:
                return R.drawable.ic_screen_white;
            case UpDownVenetianBlind:
                return R.drawable.ic_venitian_white;
            case UpDownExteriorVenetianBlind:
                return R.drawable.ic_venitian_white;
            case UpDownHorizontalAwning:
                return R.drawable.ic_up_down_horizontal_awning_white;
            case OnOffLight:
                return R.drawable.ic_light_white;
            case StatelessOnOff:
                return R.drawable.ic_socket_white;
        }
        // Any type without a case, such as one not listed above, falls through to the generic RT
        // icon.
        return R.drawable.ic_rts_device;
    }


}
