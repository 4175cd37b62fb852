/*
 * Shows a motion sensor's occupancy history for the last three days as a list. refresh gives the
 * adapter the current device and asks SensorHistoryValuesManager for "core:OccupancyState" values
 * from three days ago up to now. The reply arrives in onHistoryValueReceived, which reads the
 * manager's hourly list and either fills the list or shows the no-history text. The view listens
 * for replies only while attached to a window. It sends no commands: setAction and sendCommands do
 * nothing and getCommands returns an empty list.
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
import com.drarefen.app.devices.INMotionSensor;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceStateHistoryValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class INMotionSensorView extends KizyDeviceView<INMotionSensor>
    implements SensorHistoryValuesManagerListener
{
    private RecyclerView m_rv_list_values;
    private ContactSensorAdapter m_adapter;
    private View m_view_line_gray;
    private TextView m_tv_no_history;

    public INMotionSensorView(Context context)
    {
        super(context);
    }

    public INMotionSensorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public INMotionSensorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAction(Action action)
    {

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        m_rv_list_values = (RecyclerView) findViewById(R.id.rv_list_values);
        m_view_line_gray = findViewById(R.id.view_line_gray);
        m_tv_no_history = (TextView) findViewById(R.id.tv_no_history);

        // The adapter gets the PERSON_IN state text, the detected and not-detected labels and the
        // on and off icons. It must be built here, before refresh calls setDevice on it.
        m_adapter = new ContactSensorAdapter(getContext(),
            EPOSDevicesStates.MotionState.PERSON_IN.toString(),
            R.string.sensor_detect_motion, R.string.sensor_no_detect_motion,
            R.drawable.ic_motion_sensor,
            R.drawable.ic_motion_sensor_off, true);
        m_rv_list_values.setLayoutManager(new LinearLayoutManager(getContext()));
        m_rv_list_values.setAdapter(m_adapter);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Paired with unregisterListener in onDetachedFromWindow, so history callbacks reach this
        // view only while it is in a window.
        SensorHistoryValuesManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        SensorHistoryValuesManager.getInstance().unregisterListener(this);
    }

    @Override
    public void refresh()
    {
        m_adapter.setDevice(getDevice());
        // updateView only starts the request; the list itself changes later, in
        // onHistoryValueReceived.
        updateView();
    }

    @Override
    protected void sendCommands(Object... args)
    {

    }

    @Override
    protected List<Command> getCommands(Object... args)
    {
        return new ArrayList<>();
    }

    private void updateView()
    {
        // The range runs from the same clock time three calendar days back up to now. For example,
        // a refresh at 15:00 asks from 15:00 three days earlier. Across a daylight-saving change
        // that span is not exactly 72 hours.
        Calendar calendar = Calendar.getInstance();
        long date2 = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, -3);
        long date1 = calendar.getTimeInMillis();

        SensorHistoryValuesManager.getInstance().startGetHistoryValues(getDevice().getDeviceUrl(), date1, date2,
            "core:OccupancyState");

    }

    @Override
    public void onDailyHistoryValueReceived(String deviceURL, String stateName)
    {

    }

    @Override
    public void onMonthlyHistoryValueReceived(String deviceURL, String stateName)
    {

    }

    @Override
    public void onHistoryValueReceived(String deviceURL, String stateName)
    {
        // The deviceURL and stateName arguments are not checked, so any reply makes this view
        // re-read its own device's hourly list from the manager.
        final List<DeviceStateHistoryValue> list = SensorHistoryValuesManager.getInstance().getHourlyListForDevice(
            getDevice().getDeviceUrl(), "core:OccupancyState");
        if (list != null && list.size() > 0)
        {
            // A copy of the list is reversed, so the manager's own list keeps its order; going
            // by the order it arrives in, this shows the newest entries first.
            ArrayList<DeviceStateHistoryValue> reversed = new ArrayList<>(list);
            Collections.reverse(reversed);
            m_adapter.setData(reversed);
            m_adapter.notifyDataSetChanged();
            m_rv_list_values.setVisibility(View.VISIBLE);
            m_view_line_gray.setVisibility(View.VISIBLE);
            m_tv_no_history.setVisibility(View.GONE);
        }
        else
        {
            // A null or empty list hides the list and its divider line and shows the no-history
            // message.
            m_rv_list_values.setVisibility(View.GONE);
            m_view_line_gray.setVisibility(View.GONE);
            m_tv_no_history.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(String message)
    {

    }

}
