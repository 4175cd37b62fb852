/*
 * Shows a contact sensor's open and closed history for the last three days in a RecyclerView, or a
 * "no history" message when there is none. refresh gives the device to the adapter and asks the
 * shared SensorHistoryValuesManager for "core:ContactState" values. The results come back through
 * onHistoryValueReceived, which is only registered while the view is attached to a window. The
 * view sends no commands: getCommands returns an empty list, and setAction and sendCommands do
 * nothing.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.R;
import com.drarefen.app.adapters.ContactSensorAdapter;
import com.drarefen.app.devices.INContactSensor;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceStateHistoryValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class INContactSensorView extends KizyDeviceView<INContactSensor> implements SensorHistoryValuesManagerListener {

    private ContactSensorAdapter m_adapter;
    private RecyclerView m_rv_list_values;
    private View m_view_line_gray;
    private TextView m_tv_no_history;

    public INContactSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public INContactSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INContactSensorView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        m_rv_list_values = (RecyclerView) findViewById(R.id.rv_list_values);
        m_view_line_gray = findViewById(R.id.view_line_gray);
        m_tv_no_history = (TextView) findViewById(R.id.tv_no_history);
        // The adapter treats the "open" value as open and anything else as closed, each with its
        // own string and icon.
        m_adapter = new ContactSensorAdapter(getContext(), "open", R.string.sensor_open, R.string.sensor_clos, R.drawable.ic_open_sensor, R.drawable.ic_close_sensor, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        m_rv_list_values.setLayoutManager(layoutManager);
        m_rv_list_values.setAdapter(m_adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registering on attach and unregistering on detach, below, limits manager callbacks to
        // the time the view is on screen and stops the singleton from keeping a detached view.
        SensorHistoryValuesManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        SensorHistoryValuesManager.getInstance().unregisterListener(this);
    }

    @Override
    public void refresh() {
        // The adapter needs the device before any history arrives. updateView also reads the
        // device URL, so refresh needs a device to be set.
        m_adapter.setDevice(getDevice());
        updateView();
    }

    @Override
    protected List<Command> getCommands(Object... args) {
        return new ArrayList<>();
    }

    @Override
    public void setAction(Action action) {

    }

    @Override
    protected void sendCommands(Object... args) {

    }

    //=================================================================
    // Private

    private void updateView() {

        // The window ends now and starts three calendar days earlier. For example, with now at
        // noon on day 10, it starts at noon on day 7. Because Calendar.DATE follows the calendar,
        // across a DST change this is not always exactly 72 hours.
        Calendar calendar = Calendar.getInstance();
        long endDate = calendar.getTimeInMillis();

        calendar.add(Calendar.DATE, -3);
        long startDate = calendar.getTimeInMillis();
        // The results are not returned here; they come back through onHistoryValueReceived.
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(getDevice().getDeviceUrl(), startDate, endDate, "core:ContactState");
    }

    //=================================================================
    // Listeners

    @Override
    public void onHistoryValueReceived(String device, String state) {

        // The callback's own device and state arguments are ignored, and this view's hourly list
        // is read again, so a callback for any device refreshes this one.
        List<DeviceStateHistoryValue> list = SensorHistoryValuesManager.getInstance().getHourlyListForDevice(getDevice().getDeviceUrl(), "core:ContactState");

        // A null or empty list hides the list and its divider and shows the no-history text
        // instead.
        if (list != null && list.size() > 0) {
            // A copy of the list is reversed before the adapter gets it, so the newest entry shows
            // first and the manager's own list keeps its order.
            List<DeviceStateHistoryValue> reversed = new ArrayList<>(list);
            Collections.reverse(reversed);
            m_adapter.setData(reversed);
            m_adapter.notifyDataSetChanged();

            m_rv_list_values.setVisibility(View.VISIBLE);
            m_view_line_gray.setVisibility(View.VISIBLE);
            m_tv_no_history.setVisibility(View.GONE);

        } else {
            m_rv_list_values.setVisibility(View.GONE);
            m_view_line_gray.setVisibility(View.GONE);
            m_tv_no_history.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only hourly values are used, so the daily and monthly callbacks do nothing.
     */
    @Override
    public void onDailyHistoryValueReceived(String s, String s1) {

    }

    @Override
    public void onMonthlyHistoryValueReceived(String s, String s1) {

    }

    /**
     * Request errors are ignored, which leaves the last shown list or message in place.
     */
    @Override
    public void onRequestError(String s) {

    }
}
