/*
 * Screen for one heater that shows a consumption graph, a dial and a steering view, in thermostat
 * or pilot-wire mode. Intent extras give the URL and mode for ThermostatViewModel, which then
 * drives the screen through the ThermostatContract methods implemented here. initView sets up the
 * chart once, and its axis formatters read the view model's current moment on every redraw. The
 * view model is unregistered from DeviceManager when the activity is destroyed.
 */
package com.drarefen.kizyplay.activities.advisen

import android.graphics.DashPathEffect
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.base.BaseActivity
import com.drarefen.kizyplay.databinding.ActivityThermostatBinding
import com.drarefen.kizyplay.devices.SHElectricalHeater
import com.drarefen.kizyplay.views.dialogs.rename.RenameDialog
import fr.drarefen.epos_plus.extension.updateDeviceLabelRx
import fr.drarefen.extensions.withNotNull
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class ThermostatActivity : BaseActivity<ActivityThermostatBinding, ThermostatViewModel>(R.layout.activity_thermostat), ThermostatContract {

    override fun createViewModel(): ThermostatViewModel {
        // A missing intent or extra leaves an empty URL and pilot-wire mode.
        var url = ""
        var isThermostat = false
        withNotNull(intent) {
            url = getStringExtra(EXTRA_URL) ?: ""
            isThermostat = getBooleanExtra(EXTRA_IS_THERMOSTAT, false)
        }
        return ThermostatViewModel(this, url, isThermostat)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops device manager callbacks from reaching the view model after the screen is gone.
        DeviceManager.getInstance().unregisterListener(viewModel)
    }

    override fun initView() {
        super.initView()

        binding.title.text = if (viewModel.isThermostat) "Thermostat" else "Fil pilote"

        // Keeps two zone pages alive on each side of the current one, with 20 pixels between
        // pages.
        binding.zones.offscreenPageLimit = 2
        binding.zones.pageMargin = 20

        // View.post queues the view model's start on the UI thread until the pager is attached.
        binding.zones.post { viewModel.onViewDisplayed() }

        // disable double tap zoom
        binding.graph.setDoubleTapToZoomEnabled(false)
        // With vertical dragging off, panning stays horizontal.
        binding.graph.setDragYEnabled(false)

        // X axis configuration
        binding.graph.xAxis.axisMinimum = 0f
        binding.graph.xAxis.position = XAxis.XAxisPosition.BOTTOM
        binding.graph.xAxis.setDrawLabels(true)
        binding.graph.xAxis.setDrawAxisLine(true)
        binding.graph.xAxis.setDrawGridLines(false)
        binding.graph.xAxis.setDrawLimitLinesBehindData(false)

        // Hide right Y axis
        binding.graph.axisRight.isEnabled = false

        // Left Y axis configuration
        binding.graph.axisLeft.axisMinimum = 0f
        binding.graph.axisLeft.setDrawGridLines(true)
        binding.graph.axisLeft.setDrawLabels(true)
        binding.graph.axisLeft.setGridDashedLine(DashPathEffect(floatArrayOf(5f, 10f), 10f))

        // hide description and legend
        binding.graph.description.isEnabled = false
        binding.graph.legend.isEnabled = false

        // Modify values of xAxis
        binding.graph.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Labels depend on the moment shown. DAY turns 14 into "14h", MONTH shifts the
                // zero-based index so 0 shows "1", and YEAR shows a month initial. Other moments
                // get no label.
                return if (viewModel.currentMoment.get() == ThermostatViewModel.Moment.DAY || viewModel.currentMoment.get() == ThermostatViewModel.Moment.MONTH || viewModel.currentMoment.get() == ThermostatViewModel.Moment.YEAR) {
                    when (viewModel.currentMoment.get()) {
                        ThermostatViewModel.Moment.DAY -> "${value.toInt()}h"
                        ThermostatViewModel.Moment.MONTH -> "${value.toInt()+1}"
                        // For example, value 2 maps to March of the current year, which shows as
                        // "M" in an English locale.
                        ThermostatViewModel.Moment.YEAR -> SimpleDateFormat("MMM", Locale.getDefault()).format(calendarForMonth(value.toInt()).timeInMillis).substring(0, 1)
                        else -> ""
                    }
                } else {
                    ""
                }
            }
        }

        binding.graph.axisLeft.valueFormatter = object : ValueFormatter() {
            override  fun getFormattedValue(value: Float): String {
                // The value is rounded first, so 12.6 becomes 13 and is printed as "13 W".
                return DecimalFormat("0").format(super.getFormattedValue(value.roundToInt().toFloat()).toFloat()) + " W"
            }
        }

        val mv = Marker(this)
        binding.graph.marker = mv
        // MarkerView uses this chart reference when it places the marker near the chart's edges.
        mv.chartView = binding.graph
    }

    override fun setThermostatProgress(progress: Int) {
        binding.thermostat.setProgress(progress)
    }

    override fun setupGraph(set: LineDataSet) {
        val data = LineData()

        // Styles the set from the view model, then makes it the only set in a fresh LineData with
        // value labels hidden.
        set.fillDrawable = ContextCompat.getDrawable(this, R.drawable.thermostat_chart_filled)
        set.highLightColor = ContextCompat.getColor(this, R.color.base_green)

        data.setDrawValues(false)
        data.addDataSet(set)

        binding.graph.data = data
        binding.graph.invalidate()
    }

    override fun rename(oid: String, label: String, callback: (String) -> Unit) {
        RenameDialog.Builder(this)
            .setLabel(label)
            .setOID(oid)
            .setMethod(DeviceManager.getInstance()::updateDeviceLabelRx)
            .setCallback(callback)
            .build().show()
    }

    override fun setupHeater(shElectricalHeater: SHElectricalHeater) {
        // Removing the old child leaves just this steering view, which refresh expects at index 0.
        val heaterView = shElectricalHeater.getDeviceView(this, binding.heater, KizyDeviceView.ViewType.steer)
        binding.heater.removeAllViews()
        binding.heater.addView(heaterView)
    }

    /**
     * Does nothing when the container is empty or its first child is not a KizyDeviceView.
     */
    override fun refresh() {
        (binding.heater.getChildAt(0) as? KizyDeviceView<*>)?.refresh()
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_IS_THERMOSTAT = "extra_is_thermostat"
        private fun calendarForMonth(add: Int): Calendar {
            // Works on a copy of today's date with the month set to January and then offset. So 3
            // gives April, and 12 rolls over to January of the next year.
            val cal = Calendar.getInstance().clone() as Calendar
            cal[Calendar.MONTH] = Calendar.JANUARY
            cal.add(Calendar.MONTH, add)
            return cal
        }
    }

}
