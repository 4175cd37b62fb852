/*
 * Singleton that pairs Hue devices. If a Hue bridge is already among the set-up devices, it asks
 * the library to discover devices behind that bridge; otherwise it starts bridge discovery on the
 * current gateway. Both paths share one listener, which reports failure at once and success three
 * seconds after the library's callback.
 */
package com.drarefen.app.configurator;

import android.os.Handler;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.HueConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;

import java.util.List;

public class KizyHueConfigurator extends KizyConfigurator{
    private static KizyHueConfigurator m_instance;

    public static KizyHueConfigurator getInstance() {
        if(m_instance == null) {
            m_instance = new KizyHueConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(final String deviceURL) {
        final HueConfigurator.HueConfiguratorListener listener =
                new HueConfigurator.HueConfiguratorListener() {
                    @Override
                    public void onHueConfiguratorSuccess(HueConfigurator configurator, final List<String> list) {
                        // A Handler created here binds to the callback thread's Looper, so that
                        // thread must have one; the finished notification is deferred by 3000 ms.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyFinishedListener(list);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onHueConfiguratorFailed(HueConfigurator configurator) {
                        notifyFailedListener("");
                    }
                };
        String hueGateway = null;
        for(Device i : DeviceManager.getInstance().getAllSetupDevices()) {
            if(i instanceof HueBridge) {
                hueGateway = i.getDeviceUrl()
                        .replace("hue://", " ");
                hueGateway = hueGateway.split("/")[1];
                HueConfigurator.getInstance()
                        .discoverHueDevices(deviceURL, hueGateway, listener);
                // Only the first bridge found is used.
                break;
            }
        }
        // no Hue bridge set up yet: discover one on the current gateway
        if(hueGateway == null) {
            HueConfigurator.getInstance()
                    .startHueDiscoverWithListener(GatewayManager.getInstance().getCurrentGateWay().getGateWayId(),
                            listener);
        }
    }

    @Override
    public int getImageDevice() {
        return R.drawable.logo_phillips;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_instructions_hue;
    }
}
