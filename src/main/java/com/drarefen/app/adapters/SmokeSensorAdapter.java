/*
 * Feeds a RecyclerView with a smoke sensor's state history, grouped by calendar day. setData
 * flattens the history into one list in which a null entry marks a day header placed before the
 * first value of each new day. getItemViewType maps null entries to the header type.
 * onBindViewHolder fills each header from the value right after it, and fills value rows from the
 * stored device. setDevice must be called with an InstallerDevice before any value row binds,
 * since its label, color and icon are read at bind time.
 */
package com.drarefen.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.R;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.DeviceStateHistoryValue;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SmokeSensorAdapter extends RecyclerView.Adapter<SmokeSensorAdapter.SmokeSensorValueViewHolder> {
    private Context m_context;
    /**
     * Null until setData runs; every null entry is a day header and is immediately followed by a
     * value.
     */
    private List<DeviceStateHistoryValue> m_history;
    private Device m_device;

    /**
     * Arbitrary distinct ids; onCreateViewHolder treats any type other than VIEW_TYPE_VALUE as a
     * header.
     */
    private static final int VIEW_TYPE_VALUE = 0x4321;
    private static final int VIEW_TYPE_HEADER = 0x1234;

    public SmokeSensorAdapter(Context ctx) {
        m_context = ctx;
    }

    public void setDevice(Device device) {
        m_device = device;
    }

    /**
     * Rebuilds the list from scratch, and an empty input yields an empty list. Each day is
     * compared only with the previous value's day, so the input should be ordered by time to get
     * one header per day. Example: values at day 1 10:00, day 1 15:00 and day 2 09:00 give [null,
     * v1, v2, null, v3].
     */
    public void setData(final List<DeviceStateHistoryValue> history) {
        this.m_history = new ArrayList<>();
        long previous = -1;
        for(DeviceStateHistoryValue value : history) {
            // Truncates the timestamp to local midnight so that values on the same calendar day
            // compare equal.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(value.getWhen());
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);

            // -1 marks the first value, which always gets a header.
            if(previous != -1) {
                if(cal.getTimeInMillis() != previous) {
                    m_history.add(null);
                }
            } else {
                m_history.add(null);
            }
            previous = cal.getTimeInMillis();
            m_history.add(value);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(m_history.get(position) == null) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_VALUE;
        }
    }

    @Override
    public SmokeSensorValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if(viewType == VIEW_TYPE_VALUE) {
            v = LayoutInflater.from(m_context).inflate(R.layout.item_sensor_history_value, parent, false);
        } else {
            v = LayoutInflater.from(m_context).inflate(R.layout.item_sensor_history_header, parent, false);
        }
        return new SmokeSensorValueViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(SmokeSensorValueViewHolder holder, int position) {
        if(holder.getType() == VIEW_TYPE_VALUE) {
            holder.setTime(m_history.get(position).getWhen());
            // Any value other than exactly "detected" is shown as no smoke.
            String string_value = ((m_history.get(position).getStringValue().equals("detected")?
                    m_context.getResources().getString(R.string.sensor_detected_smoke) :
                    m_context.getResources().getString(R.string.sensor_not_detected_smoke)));
            holder.setValueAction(m_context.getResources().getString(R.string.sensor_action_x_on_sensor_x,
                    string_value,
                    m_device.getLabel()));
            holder.setColor(((InstallerDevice)m_device).getBackgroundColor(), ((InstallerDevice)m_device).getIcon(false));
        } else {
            // A header is always inserted directly before a value, so position+1 is in range and
            // holds that day's first value.
            holder.setHeaderTime(m_history.get(position+1).getWhen());
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData has been called.
        return m_history != null ?
                m_history.size() : 0;
    }

    /**
     * Holds views for both row layouts; lookups for ids missing from the inflated layout return
     * null, and only the fields that match m_type are used.
     */
    class SmokeSensorValueViewHolder extends RecyclerView.ViewHolder {
        private DateFormat m_date_format = null;
        private DateFormat m_time_format = null;

        private int m_type;

        private DefaultCircleView m_img_sensor;
        private TextView m_tv_history_time;
        private TextView m_tv_history_value_action;

        private TextView m_tv_section_date;

        private SmokeSensorValueViewHolder(View v, int type) {
            super(v);
            m_img_sensor = v.findViewById(R.id.img_sensor);
            m_tv_history_time = v.findViewById(R.id.tv_history_time);
            m_tv_history_value_action = v.findViewById(R.id.tv_history_value_action);
            m_tv_section_date = v.findViewById(R.id.tv_section_date);
            // The date and time formats follow the device's locale and the user's 12/24-hour
            // setting.
            m_date_format = android.text.format.DateFormat.getDateFormat(m_context);
            m_time_format = android.text.format.DateFormat.getTimeFormat(m_context);
            m_type = type;
        }

        private void setHeaderTime(long time) {
            m_tv_section_date.setText(m_date_format.format(new Date(time)));
        }

        private int getType() {
            return m_type;
        }

        private void setTime(long time) {
            m_tv_history_time.setText(m_time_format.format(new Date(time)));
        }

        private void setValueAction(final String action) {
            m_tv_history_value_action.setText(action);
        }

        /**
         * color goes to setBackgroundColorResource and res to setImageResource, so both are
         * resource ids.
         */
        private void setColor(int color, int res) {
            m_img_sensor.setBackgroundColorResource(color);
            m_img_sensor.setImageResource(res);
        }
    }
}
