/*
 * An on/off device that also reports a picto setting and a timer value through its states, and
 * that sends commands to change the picto or to switch on using its internal timer. Both commands
 * go through applyWithCommand with the caller's label.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;

import org.json.JSONObject;

/**
 * @see TimedOnOffLight
 */
public class TimedOnOff
        extends StatefulOnOff
{
    public TimedOnOff(JSONObject infoObject)
    {
        super(infoObject);
    }

    public String getPictoState()
    {
        String state = getValueForDeviceStateName("io:PictoState");
        // A missing or empty picto state becomes "". Because of this, isPictoLight can call equals
        // on the result without a null check.
        if (TextUtils.isEmpty(state))
        {
            state = "";
        }
        return state;
    }

    public int getTimerState()
    {
        String timerState = getValueForDeviceStateName("core:TimerState");

        // If the timer state is missing, empty or not an integer, -1 is returned. For example,
        // "30" gives 30 and "abc" prints a stack trace and then gives -1.
        if (!TextUtils.isEmpty(timerState))
        {
            try {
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
        String state = getPictoState();
        // The check is exact and case-sensitive, so "OnOffLight" does not count as a light.
        return state.equals("onOffLight");
    }

    public String setPictoValue(String value, String label)
    {
        Command com = DeviceCommandUtils.getCommandForSetPictoValue(value);
        return applyWithCommand(com, label, false);
    }

    public String setOnWithInternalTimer(String label)
    {
        Command com = DeviceCommandUtils.getCommandForOnWithInternalTimer();
        return applyWithCommand(com, label, false);
    }
}
