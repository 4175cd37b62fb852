/*
 * Lists an occupancy sensor's state history over the past three days. Each refresh sets the device
 * on the adapter and starts a SensorHistoryValuesManager request for "core:OccupancyState"
 * covering the three days up to now. The manager answers through onHistoryValueReceived, where the
 * hourly list for this device is either shown or replaced by the no-history text. Listener
 * registration follows the window attach and detach calls. No commands are built or sent:
 * setAction and sendCommands are empty and getCommands returns an empty list.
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
import com.drarefen.app.devices.INOccupancySensor;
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

public class INOccupancySensorView extends KizyDeviceView<INOccupancySensor>
    implements SensorHistoryValuesManagerListener
{
    private RecyclerView m_rv_list_values;
    private ContactSensorAdapter m_adapter;
    private View m_view_line_gray;
    private TextView m_tv_no_history;

    public INOccupancySensorView(Context context)
    {
        super(context);
    }

    public INOccupancySensorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public INOccupancySensorView(Context context, AttributeSet attrs, int defStyleAttr)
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

        // Built with the OccupancyState PERSON_IN text plus detected and not-detected labels and
        // icons. refresh relies on this adapter existing, since it calls setDevice on it.
        m_adapter = new ContactSensorAdapter(getContext(),
            EPOSDevicesStates.OccupancyState.PERSON_IN.toString(),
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
        // Registration lasts only until onDetachedFromWindow unregisters the view, so a view
        // outside a window gets no history callbacks.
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
        // This call only asks for data; the visible rows change when the manager calls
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
        // The end point is now and the start is three calendar days earlier at the same clock
        // time. A refresh at 09:30 asks from 09:30 three days back.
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
        // Neither callback argument is compared with this view's device, so a reply for any
        // request makes the view reload its own device's hourly list.
        final List<DeviceStateHistoryValue> list = SensorHistoryValuesManager.getInstance().getHourlyListForDevice(
            getDevice().getDeviceUrl(), "core:OccupancyState");
        if (list != null && list.size() > 0)
        {
            // A copy of the list is reversed, so the manager's stored list keeps its order and
            // every callback shows the same order.
            final List<DeviceStateHistoryValue> reversed = new ArrayList<>(list);
            Collections.reverse(reversed);
            m_adapter.setData(reversed);
            m_adapter.notifyDataSetChanged();
            m_rv_list_values.setVisibility(View.VISIBLE);
            m_view_line_gray.setVisibility(View.VISIBLE);
            m_tv_no_history.setVisibility(View.GONE);
        }
        else
        {
            // When the list is null or empty, the list and divider are hidden and only the
            // no-history text shows.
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
