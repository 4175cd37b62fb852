/*
 * Holds a time of day and a presence-simulation flag for a schedule step, edited through a
 * TimePicker and a switch. Callers set the hour, minutes and flag before the view exists, and
 * onCreateView seeds the widgets from them. Each picker change is written back to m_hour and
 * m_minute, so getHour and getMinutes work with or without a view. isPresenceSimulated reads the
 * switch itself, so it needs onCreateView to have run.
 */
package com.drarefen.kizyplay.fragments.schedule;

import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.drarefen.kizyplay.R;

public class ScheduleSetHourFragment extends Fragment {
    private TimePicker m_tp_schedule_time = null;
    private SwitchCompat m_sw_enable_presence = null;
    private int m_hour = 0;
    private int m_minute = 0;
    private boolean m_presence_simulated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_set_hour, container, false);
        m_tp_schedule_time = (TimePicker) view.findViewById(R.id.tp_schedule_time);
        m_sw_enable_presence = (SwitchCompat) view.findViewById(R.id.sw_enable_presence);

        m_tp_schedule_time.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        // setHour and setMinute exist from API 23; older versions use the current-hour setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            m_tp_schedule_time.setHour(m_hour);
            m_tp_schedule_time.setMinute(m_minute);
        } else {
            m_tp_schedule_time.setCurrentHour(m_hour);
            m_tp_schedule_time.setCurrentMinute(m_minute);
        }

        m_tp_schedule_time.setOnTimeChangedListener((view1, hourOfDay, minute) -> {
            m_hour = hourOfDay;
            m_minute = minute;
        });

        // Only a true flag is applied; otherwise the switch keeps its layout state.
        if (m_presence_simulated) {
            m_sw_enable_presence.setChecked(m_presence_simulated);
        }

        return view;
    }

    public void setHour(int hour) {
        m_hour = hour;
    }

    public void setMinutes(int minutes) {
        m_minute = minutes;
    }

    public void setPresenceSimulated(boolean presenceSimulated) {
        m_presence_simulated = presenceSimulated;
    }

    public int getHour() {
        return m_hour;
    }

    public int getMinutes() {
        return m_minute;
    }

    public boolean isPresenceSimulated() {
        // Returns the switch's live state rather than m_presence_simulated, so a flag set through
        // setPresenceSimulated comes back only through the switch.
        return m_sw_enable_presence.isChecked();
    }
}
