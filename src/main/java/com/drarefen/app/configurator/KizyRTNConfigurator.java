/*
 * Pairs RTN devices through RTNConfigurator in one of two ways. If a device was set with
 * setDevice, a targeted pairing is started with a name and id built from its fields. Otherwise a
 * programming-mode pairing is started on the gateway. This object is the listener, and it forwards
 * created device lists or errors, then clears the device so the next call takes the
 * programming-mode path unless setDevice is called again.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.RTNConfigurator;
import com.drarefen.epos.listeners.RTNConfiguratorListener;

import fr.drarefen.parser.models.RTNDevice;

import java.util.List;

public class KizyRTNConfigurator extends KizyConfigurator implements RTNConfiguratorListener {

    private static KizyRTNConfigurator m_instance;

    private RTNDevice device;

    public static KizyRTNConfigurator getInstance() {
        // Created on the first call and shared by all callers, so a device set by one caller is
        // seen by the next startPairing.
        if (m_instance == null) {
            m_instance = new KizyRTNConfigurator();
        }
        return m_instance;
    }

    public void setDevice(RTNDevice device) {
        this.device = device;
    }

    @Override
    public void startPairing(String gateway_id) {
        // The timeout is set before either kind of pairing is started.
        RTNConfigurator.getInstance().setTimeOutForPairing(30000);
        if (device != null) {

            // getId must parse as hexadecimal, or parseInt throws NumberFormatException. For
            // example, "1A" gives 0x1A shifted left 16 bits, which is 0x1A0000.
            long id_hex_long = Integer.parseInt(device.getId(), 16) << 16;
            String name_fmt = "0x%s%s";
            String mote_id_fmt = "0x%06x";

            // The name joins the mac and the id after "0x", so mac "AB" and id "1A" give "0xAB1A".
            // The mote id pads the shifted value to at least six hex digits, for example
            // "0x1a0000".
            RTNConfigurator.getInstance().startRTNPairing(gateway_id, String.format(name_fmt, device.getMac(), device.getId()), String.format(mote_id_fmt, id_hex_long), "RTN", this);
        } else {
            RTNConfigurator.getInstance().startStopProgPairing(gateway_id, true, this);
        }
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_rtn;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_put_device_in_learn_in_mode;
    }

    @Override
    public void onRTNDeviceCreated(List<String> list) {
        // The device is cleared only after the listeners have been told.
        notifyFinishedListener(list);
        device = null;
    }

    @Override
    public void onRTNError(String msg) {
        notifyFailedListener(msg);
        device = null;
    }

    @Override
    public void onRTNStopSuccess() {
    }

    @Override
    public void onRTNStopFail(String msg) {
    }
}
