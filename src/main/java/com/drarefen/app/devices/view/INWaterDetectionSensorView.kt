/*
 * Shows a water detection sensor's history over the last three days as a list, or a no-history
 * message when none comes back. refresh binds the device to the adapter and asks the shared
 * SensorHistoryValuesManager for "core:WaterDetectionState" values. The view listens to the
 * manager only while it is attached to a window. onHistoryValueReceived reads the hourly list back
 * from the manager and switches between the list with its divider and the message. The view sends
 * no commands and ignores actions.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarefen.app.R
import com.drarefen.app.adapters.ContactSensorAdapter
import com.drarefen.app.devices.INWaterDetectionSensor
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import java.util.Calendar

class INWaterDetectionSensorView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : KizyDeviceView<INWaterDetectionSensor>(context, attrs, defStyleAttr), SensorHistoryValuesManagerListener {

    /**
     * The sensor view is read-only: it sends nothing, builds no commands and drops any action.
     */
    override fun sendCommands(vararg params: Any?) {}
    override fun getCommands(vararg params: Any?): List<Command> { return emptyList()}
    override fun setAction(action: Action?) {}

    private lateinit var m_adapter: ContactSensorAdapter
    private lateinit var m_rv_list_values: RecyclerView
    private lateinit var m_view_line_gray: View
    private lateinit var m_tv_no_history: TextView

    /**
     * The lateinit fields below are set only here, so refresh or a history callback that runs
     * before inflation finishes would throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        m_rv_list_values = findViewById(R.id.rv_list_values)
        m_view_line_gray = findViewById(R.id.view_line_gray)
        m_tv_no_history = findViewById(R.id.tv_no_history)
        // The detected text and icon are passed before the not-detected ones, in matching order.
        m_adapter = ContactSensorAdapter(context, "open",
            R.string.sensor_detected_water_leak,
            R.string.sensor_not_detected_water_leak,
            R.drawable.ic_flood_sensor_detected,
            R.drawable.ic_flood_sensor,
            false)
        m_rv_list_values!!.layoutManager = LinearLayoutManager(context)
        m_rv_list_values!!.adapter = m_adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This registration is paired with the unregister in onDetachedFromWindow, so the view
        // only listens while it is attached.
        SensorHistoryValuesManager.getInstance().registerListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SensorHistoryValuesManager.getInstance().unregisterListener(this)
    }

    override fun refresh() {
        // The current device goes to the adapter first, then fresh history is requested for it.
        m_adapter.setDevice(device)
        updateView()
    }

    fun updateView() {
        // request the history values of the last 3 days
        val cal = Calendar.getInstance()
        val endDate = cal.timeInMillis
        // For example, at noon on day 10 the window runs from noon on day 7 to noon on day 10,
        // both in epoch milliseconds.
        cal.add(Calendar.DATE, -3)
        val startDate = cal.timeInMillis

        // With no device bound, a null URL is passed. Results come back through the listener
        // callbacks, not as a return value.
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(
            device?.deviceUrl,
            startDate,
            endDate,
            "core:WaterDetectionState")
    }

    /**
     * The deviceUrl and stateName arguments are not checked, so any history arrival makes the view
     * re-read the list for its own device.
     */
    override fun onHistoryValueReceived(deviceUrl: String, stateName: String) {
        val list = SensorHistoryValuesManager.getInstance().getHourlyListForDevice(device?.deviceUrl, "core:WaterDetectionState")
        // A null or empty hourly list hides the list and divider and shows the no-history text
        // instead.
        if (list != null && list.size > 0) {
            // A reversed copy is handed to the adapter, so the manager's own list keeps its order.
            m_adapter.setData(list.reversed())
            m_adapter.notifyDataSetChanged()
            m_rv_list_values.visibility = View.VISIBLE
            m_view_line_gray.visibility = View.VISIBLE
            m_tv_no_history.visibility = View.GONE
        } else {
            m_rv_list_values.visibility = View.GONE
            m_view_line_gray.visibility = View.GONE
            m_tv_no_history.visibility = View.VISIBLE
        }
    }

    /**
     * Daily, monthly and error callbacks do nothing, so after an error the view keeps whatever it
     * showed before.
     */
    override fun onDailyHistoryValueReceived(deviceUrl: String, stateName: String) {}
    override fun onMonthlyHistoryValueReceived(deviceUrl: String, stateName: String) {}
    override fun onRequestError(deviceUrl: String) {}
}
