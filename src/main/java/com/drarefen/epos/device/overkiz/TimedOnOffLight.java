/*
 * A stateful on/off light that adds picto and timer state readers plus commands to set the picto
 * value or to switch on with the internal timer. The readers fall back to "" and -1 when a state
 * is missing, so callers get a value instead of null or an exception.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;

import org.json.JSONObject;

/**
 * implementation for all Light that is OnOff and with a timer
 */
public class TimedOnOffLight
        extends StatefulOnOffLight
{
    public TimedOnOffLight(final JSONObject infoObject)
    {
        super(infoObject);
    }


    public String getPictoState()
    {
        String state = getValueForDeviceStateName("io:PictoState");
        // A null or empty state is normalised to "" so that isPictoLight can compare it safely.
        if (TextUtils.isEmpty(state))
        {
            state = "";
        }
        return state;
    }

    public int getTimerState()
    {
        String timerState = getValueForDeviceStateName("core:TimerState");

        // The timer state is parsed as a decimal integer. An empty value, or one that does not
        // parse such as "12s", gives -1. A stored "-1" also gives -1, so the two cases cannot be
        // told apart.
        if (!TextUtils.isEmpty(timerState))
        {
            try
            {
                return Integer.parseInt(timerState);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return -1;
    }


    public boolean isPictoLight()
    {
        final String state = getPictoState();

        // True only when the picto state is exactly "onOffLight", compared case-sensitively.
        return state.equals("onOffLight");
    }


    public String setPictoValue(final String value,
                                final String label)
    {
        final Command com = DeviceCommandUtils.getCommandForSetPictoValue(value);

        // Sends the picto command under the caller's label. The false flag passed here is the same
        // one every command in this class passes.
        return applyWithCommand(com, label, false);
    }

    public String setOnWithInternalTimer(final String label)
    {
        final Command com = DeviceCommandUtils.getCommandForOnWithInternalTimer();

        return applyWithCommand(com, label, false);
    }
}
