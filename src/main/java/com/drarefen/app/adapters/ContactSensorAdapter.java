/*
 * Shows a device's state history as a list grouped by calendar day, with a date header before each
 * day's entries. setData filters the history and flattens it into one list, where a null entry
 * stands for a header. getItemViewType, onCreateViewHolder and onBindViewHolder all read that list
 * to choose and fill rows. A value row shows the time, a label taken from one of two string
 * resources, and one of two icons over the device's background color; the label and icon depend on
 * whether the value equals the given state string. getItemCount is 0 until setData has run.
 */
package com.drarefen.app.adapters;

import android.content.Context;
import android.graphics.Color;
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

public class ContactSensorAdapter extends RecyclerView.Adapter<ContactSensorAdapter.ContactSensorValueViewHolder> {

    private Context m_context;
    private Device m_device;
    /**
     * The two view types only need to differ from each other. They are compared in
     * onCreateViewHolder and against the type stored in the holder.
     */
    private static final int VIEW_TYPE_VALUE    = 0x4321;
    private static final int VIEW_TYPE_HEADER   = 0x1234;
    /**
     * String value counted as the "true" state. Entries equal to it get stateTrue and iconTrue,
     * and all others get stateFalse and iconFalse.
     */
    private String state;
    /**
     * String resource ids, resolved when a row binds.
     */
    private int stateTrue;
    private int stateFalse;
    /**
     * Drawable resource ids given to the circle view.
     */
    private int iconTrue;
    private int iconFalse;
    private List<DeviceStateHistoryValue> m_history;
    /**
     * When true, setData keeps only entries whose value equals state.
     */
    private boolean onlyOneState=false;

    public ContactSensorAdapter(Context context, String state,int stateTrue, int stateFalse, int iconTrue,int iconFalse,boolean onlyOneState)
    {
        this.m_context = context;
        this.state= state;
        this.stateTrue=stateTrue;
        this.stateFalse=stateFalse;
        this.iconTrue=iconTrue;
        this.iconFalse=iconFalse;
        this.onlyOneState=onlyOneState;
    }

    public void setDevice(Device device){
        this.m_device = device;
    }

    /**
     * Rebuilds the list on each call and keeps the given order. A header is added whenever the day
     * differs from the previous kept entry. Example: entries at 09:00 and 18:00 on one day, then
     * 08:00 the next day, give [null, a, b, null, c]. A day that comes back after a different day
     * gets a second header.
     */
    public void setData(List<DeviceStateHistoryValue> history){

        m_history = new ArrayList<>();

        long lastTimestamp = -1;

        for (DeviceStateHistoryValue historyValue : history){
            if(onlyOneState){
                // Filtering runs before day grouping, so a day with no matching entry gets no
                // header.
                if(!(historyValue.getStringValue().equals(state))){
                    continue;
                }
            }

            // Calendar.getInstance uses the default time zone, so this truncates to local midnight
            // and entries of the same local day compare equal.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(historyValue.getWhen());
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);

            // a null entry marks the header of a new day
            if (lastTimestamp != -1) {
                // A changed midnight value means a new day has started, so a header slot goes in
                // before this entry.
                if (cal.getTimeInMillis() != lastTimestamp) {
                    m_history.add(null);
                }
            } else {
                // -1 means no entry has been kept yet, so the first kept entry always gets a
                // header.
                m_history.add(null);
            }

            lastTimestamp = cal.getTimeInMillis();
            m_history.add(historyValue);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null slots are headers, and every other slot is a history value.
        return m_history.get(position) == null ? VIEW_TYPE_HEADER : VIEW_TYPE_VALUE;
    }

    @Override
    public ContactSensorValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;

        // Any type other than the value type gets the header layout.
        if (viewType == VIEW_TYPE_VALUE) {
            view = LayoutInflater.from(m_context).inflate(R.layout.item_sensor_history_value, parent, false);
        } else {
            view = LayoutInflater.from(m_context).inflate(R.layout.item_sensor_history_header, parent, false);
        }

        return new ContactSensorValueViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ContactSensorValueViewHolder holder, int position) {
        if (holder.getType() == VIEW_TYPE_VALUE) {
            // Requires setDevice to have been given an InstallerDevice. Its background color is
            // used for every value row.
            holder.setTime(m_history.get(position).getWhen());

            DeviceStateHistoryValue historyValue = m_history.get(position);
            holder.setValueAction(historyValue.getStringValue().equals(state) ? m_context.getResources().getString(stateTrue) : m_context.getResources().getString(stateFalse));
            holder.setColor(((InstallerDevice)m_device).getBackgroundColor(),historyValue.getStringValue().equals(state)? iconTrue:iconFalse);
        } else {
            // The header shows the date of the entry just after it. setData always adds an entry
            // right after each null, so position + 1 stays in range.
            if (m_history.get(position + 1) != null) {
                holder.setHeaderTime(m_history.get(position + 1).getWhen());
            }
        }
    }

    @Override
    public int getItemCount() {
        return m_history != null ? m_history.size() : 0;
    }

    /**
     * Serves both row types. Only the views that belong to the stored type are used.
     */
    class ContactSensorValueViewHolder extends RecyclerView.ViewHolder {

        private DateFormat m_time_format;
        private DateFormat m_date_format;

        private TextView m_tv_history_value_action;
        private TextView m_tv_history_time;
        private TextView m_tv_section_date;

        private DefaultCircleView m_img_sensor;

        private int m_type;

        private ContactSensorValueViewHolder(View itemView, int type) {
            super(itemView);

            // findViewById returns null for ids missing from the inflated layout, so each row type
            // fills only some of these fields.
            m_img_sensor =  itemView.findViewById(R.id.img_sensor);
            m_tv_history_time = itemView.findViewById(R.id.tv_history_time);
            m_tv_history_value_action = itemView.findViewById(R.id.tv_history_value_action);
            m_tv_section_date = itemView.findViewById(R.id.tv_section_date);

            // Date and time formats follow the device locale and the user's 12/24-hour setting.
            m_date_format = android.text.format.DateFormat.getDateFormat(m_context);
            m_time_format = android.text.format.DateFormat.getTimeFormat(m_context);

            m_type = type;

            if(m_img_sensor!= null){
                // The tint is posted to the view's message queue instead of being applied during
                // construction.
                m_img_sensor.post(new Runnable() {
                    @Override
                    public void run() {
                        m_img_sensor.setTintImage(Color.WHITE);
                    }
                });
            }
        }

        private void setHeaderTime(long time){
            m_tv_section_date.setText(m_date_format.format(new Date(time)));
        }

        private int getType(){ return m_type; }

        private void setTime(long time) {
            m_tv_history_time.setText(m_time_format.format(new Date(time)));
        }

        private void setValueAction(String value) {
            m_tv_history_value_action.setText(value);
        }

        /**
         * colorValue is a color resource id, passed on from getBackgroundColor.
         */
        private void setColor(int colorValue,int logo) {
            m_img_sensor.setBackgroundColorResource(colorValue);
            m_img_sensor.setImageResource(logo);
        }
    }

}
