/*
 * Pairs RTS devices by plugging RTSDeviceType, KizyRTSDevice and RTSConfigurator into the generic
 * RT base class. Most of the code maps each RTS device type to an icon for the pairing screen.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.app.models.KizyRTSDevice;
import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.enums.RTSDeviceType;

public class KizyRTSConfigurator extends KizyRTConfigurator<RTSDeviceType, KizyRTSDevice, RTSConfigurator>{

    private static KizyRTSConfigurator m_instance;

    public static KizyRTSConfigurator getInstance(){
        // Lazily created singleton shared by every caller, including the device, type and name
        // state kept in the base class.
        if(m_instance == null){
            m_instance = new KizyRTSConfigurator();
        }
        return m_instance;
    }


    @Override
    public void startPairing(String gateway_id, RTSDeviceType deviceType, String kizyDeviceName) {
        // This object is the listener, so the base class handles creation, errors and association.
        RTSConfigurator.getInstance().addRTSDevice(gateway_id,deviceType, kizyDeviceName, this);

    }

    @Override
    public int getImageRTDevice(KizyRTSDevice rtsDevice, RTSDeviceType rtsDeviceType) {
        // A given device's own icon wins. When called from the base class the device is null, so
        // the switch decides.
        if(null != rtsDevice){
            return  rtsDevice.getIcon();
        }

        // Several types share one picture. For example, OnOffLight and DimmerOnOffLight both map
        // to the light icon, and each gate variant maps to the gate icon.
        switch (rtsDeviceType){
            // The generic types, with and without the 4T suffix, both use the actuator icon.
            case RTSGeneric:
                return R.drawable.ic_actuator;
            case UpDownRollerShutter:
                return R.drawable.ic_roller_shutter_white;
            case UpDownSwingingShutter:
                return R.drawable.ic_swinging_shutter_white;
            case UpDownVenetianBlind:
                return R.drawable.ic_up_down_exterior_venetian_blind;
            case UpDownDualCurtain:
                return R.drawable.ic_dual_curtain_white;
            case UpDownCurtain:
                return R.drawable.ic_curtain_white;
            case OnOffLight:
                return R.drawable.ic_light_white;
            case DimmerOnOffLight:
                return R.drawable.ic_light_white;
            case StatelessOnOff:
                return R.drawable.ic_socket_white;
            case UpDownScreen:
                return R.drawable.ic_screen_white;
            case UpDownHorizontalAwning:
                return R.drawable.ic_awning_white;
            case UpDownExteriorVenetianBlind:
                return R.drawable.ic_up_down_exterior_venetian_blind;
            // The garage door types, including those with pedestrian or ventilation positions,
            // mostly share the garage icon.
            case UpDownGarageDoor:
                return R.drawable.ic_garage_white;
            case OpenCloseSlidingGarageDoor:
                return R.drawable.ic_garage_white;
            case OpenCloseGate:
                return R.drawable.ic_gate_white;
            case OpenCloseGateWithPedestrianPosition:
                return R.drawable.ic_gate_white;
            case OpenCloseSlidingGarageDoorWithPedestrianPosition:
                return R.drawable.ic_garage_white;
            case UpDownExteriorScreen:
                return R.drawable.ic_screen_white;
            case StatelessExteriorHeating:
                return R.drawable.ic_exterior_heating;
            case UpDownGarageDoorWithVentilationPosition:
                return R.drawable.ic_garage_white;
            case OpenCloseSlidingGate:
                return R.drawable.ic_gate_sliding_white;
            case OpenCloseSlidingGateWithPedestrianPosition:
                return R.drawable.ic_gate_sliding_white;
            // The thermostat reuses the temperature sensor icon.
            case RTSThermostat:
                return R.drawable.ic_temperature_sensor;
            case RTSGeneric4T:
                return R.drawable.ic_actuator;
            case OpenCloseSlidingGate4T:
                return R.drawable.ic_gate_sliding_white;
            case OpenCloseGate4T:
                return R.drawable.ic_gate_white;
            case UpDownGarageDoor4T:
                return R.drawable.ic_garage_white;
            case OpenCloseSlidingGarageDoor4T:
                // Types not listed in the switch leave it and reach the fallback below.
                return R.drawable.ic_gate_white;
        }

        // Fallback for any type without its own case.
        return R.drawable.ic_rts_device;
    }

}
