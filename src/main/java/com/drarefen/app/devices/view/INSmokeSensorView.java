/*
 * Lists recent smoke-state history for a sensor device and, when there is none, shows a
 * placeholder text instead. The view listens to the shared history manager only while it is
 * attached to a window. refresh gives the adapter the device and starts a fetch covering the last
 * three days. When hourly values arrive, they are shown newest first; an empty or missing list
 * hides the list and divider and shows the no-history text. The view sends no commands.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.R;
import com.drarefen.app.adapters.SmokeSensorAdapter;
import com.drarefen.app.devices.INSmokeSensor;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceStateHistoryValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class INSmokeSensorView extends KizyDeviceView<INSmokeSensor> implements
		SensorHistoryValuesManagerListener {

	/**
	 * All three are bound in onFinishInflate and toggled together: the list and the gray line
	 * share one visibility, and the no-history text takes the other.
	 */
	private RecyclerView m_rv_list_values;
	private View m_view_line_gray;
	private TextView m_tv_no_history;

    /**
     * Created in onFinishInflate, so refresh must not be called before inflation finishes.
     */
    private SmokeSensorAdapter m_adapter;

	public INSmokeSensorView(Context context) {
		super(context);
	}

	public INSmokeSensorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public INSmokeSensorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		m_rv_list_values = (RecyclerView) findViewById(R.id.rv_list_values);
		m_view_line_gray = findViewById(R.id.view_line_gray);
		m_tv_no_history = (TextView) findViewById(R.id.tv_no_history);

        // The adapter and layout manager are set once here. Later updates only replace the
        // adapter's data, not the adapter itself.
        m_adapter = new SmokeSensorAdapter(getContext());
        m_rv_list_values.setLayoutManager(new LinearLayoutManager(getContext()));
        m_rv_list_values.setAdapter(m_adapter);
	}

	@Override
	protected void sendCommands(Object... parameters) {
		// Cannot send commands
	}

	@Override
	protected List<Command> getCommands(Object... parameters) {
		return new ArrayList<>();
	}

	/**
	 * Registration is tied to the window lifecycle, so history callbacks only reach this view
	 * while it is attached, and detaching removes it from the manager.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		SensorHistoryValuesManager.getInstance().registerListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SensorHistoryValuesManager.getInstance().unregisterListener(this);
	}
	
	@Override
	public void setAction(Action device_action) {
	}

	/**
	 * The adapter receives the device before the fetch starts, so it already has it when data
	 * arrives in onHistoryValueReceived.
	 */
	@Override
	public void refresh() {
        m_adapter.setDevice(getDevice());
        updateView();
	}

	/**
	 * The window ends now and starts three calendar days earlier. A call at 18:00, for example,
	 * asks for 18:00 three days back through 18:00 today. The result comes back through the
	 * listener callbacks, not as a return value.
	 */
	private void updateView() {
		Calendar calendar = Calendar.getInstance();
		long end_time = calendar.getTimeInMillis();
		calendar.add(Calendar.DATE, -3);
		long start_time = calendar.getTimeInMillis();
		SensorHistoryValuesManager.getInstance().startGetHistoryValues(
				getDevice().getDeviceUrl(), start_time, end_time,
				"core:SmokeState");

	}

	@Override
	public void onHistoryValueReceived(String device_url,
			String device_state_name) {
		// The list is read with this view's own device URL and state name, not with the callback's
		// arguments, so whichever device triggered the callback, the view shows its own device's
		// values.
		List<DeviceStateHistoryValue> list = SensorHistoryValuesManager
				.getInstance().getHourlyListForDevice(
						getDevice().getDeviceUrl(),
						"core:SmokeState");
		if (list != null && list.size() > 0) {
			// A copy of the list is reversed before it goes to the adapter, so the list object the
			// manager returned keeps its order.
			List<DeviceStateHistoryValue> reversed = new ArrayList<>(list);
			Collections.reverse(reversed);
            m_adapter.setData(reversed);
            // A full notifyDataSetChanged is used because the whole data list is replaced.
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

	@Override
	public void onDailyHistoryValueReceived(String device_url,
			String device_state_name) {
	}

	@Override
	public void onMonthlyHistoryValueReceived(String device_url,
			String device_state_name) {
	}

	@Override
	public void onRequestError(String error_message) {
	}
}
