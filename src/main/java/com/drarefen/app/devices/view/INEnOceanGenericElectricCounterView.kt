/*
 * Shows a line chart of an electric counter's consumption history, along with its current tariff.
 * A chip picks one of sixteen channel indices, tabs pick a day, month or year period, and the left
 * and right arrows step the shared calendar by one unit of that period. Each change ends in
 * processDate or onCheckedChanged, which send two stacked-history requests. The consumption reply
 * comes back to this view's onSuccess, which fills one chart slot per hour, day or month. The
 * tariff reply goes to an inline listener that updates the tariff text.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.graphics.DashPathEffect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.drarefen.app.R
import com.drarefen.app.devices.INEnOceanGenericElectricCounter
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.manager.EPHistoryValuesManager.SensorHistoryListener
import com.drarefen.epos.manager.EPHistoryValuesManager.Type
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.EPStackedHistoryValues
import com.drarefen.epos.requests.EPRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class INEnOceanGenericElectricCounterView(
    context: Context,
    attrs: AttributeSet
) : KizyDeviceView<INEnOceanGenericElectricCounter>(context),
    ChipGroup.OnCheckedChangeListener,
    SensorHistoryListener<EPStackedHistoryValues>,
    View.OnClickListener,
    TabLayout.OnTabSelectedListener {

    companion object {
        /**
         * Returns a copy of the current time moved to January of this year and then forward by add
         * months, so add 0..11 maps to January..December; the year axis formatter takes the first
         * letter of its short month name.
         */
        private fun calendarForMonth(add: Int) = Calendar.getInstance().clone().let {
            (it as Calendar).set(Calendar.MONTH, 0)
            it.add(Calendar.MONTH, add)
            it
        }
    }

    /**
     * Each period pairs three things: the Calendar field the arrows step (value), the point
     * granularity asked of the history (type), and the period passed to formatDate to get the time
     * range (typeInit). For example, DAY asks for hourly points covering one day.
     */
    private enum class Date(
        val value: Int,
        val type: Type,
        val typeInit: Type
    ) {
        DAY(Calendar.DAY_OF_MONTH, Type.HOURLY, Type.DAILY),
        MONTH(Calendar.MONTH, Type.DAILY, Type.MONTHLY),
        YEAR(Calendar.YEAR, Type.MONTHLY, Type.ANNUALLY)
    }

    override fun setAction(action: Action?) {
    }

    override fun sendCommands(vararg params: Any?) {
    }

    /**
     * This view sends no commands, so the list is always empty.
     */
    override fun getCommands(vararg params: Any?): List<Command> {
        return emptyList()
    }

    override fun onError(error: EPRequest.Error?) {
    }

    // ////////////////////////////////////////////////////////
    // UI
    // ////////////////////////////////////////////////////////

    lateinit var chipGroup: ChipGroup
    lateinit var currentTarif: AppCompatTextView
    lateinit var graph: LineChart
    lateinit var date: AppCompatTextView
    /**
     * Channel index 0..15 taken from the checked chip, and inserted into the state names of both
     * requests.
     */
    private var currentIndex = 0
    private var currentDate = Date.DAY

    private val formatterDay = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
    private val formatterMonth = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    private val formatterYear = SimpleDateFormat("yyyy", Locale.getDefault())
    /**
     * Browsed position shared by the arrows, the date label, the consumption request and
     * onSuccess; it is not reset on a tab change, so going from DAY to MONTH keeps the same date.
     */
    private val calendar = Calendar.getInstance().clone() as Calendar

    override fun onFinishInflate() {
        super.onFinishInflate()

        chipGroup = findViewById(R.id.indexs)
        currentTarif = findViewById(R.id.currentTarif)
        graph = findViewById(R.id.graph)
        date = findViewById(R.id.date)

        findViewById<AppCompatImageView>(R.id.dateLeft).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.dateRight).setOnClickListener(this)
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(this)

        chipGroup.setOnCheckedChangeListener(this)

        graph.apply {
            isDoubleTapToZoomEnabled = false
            isDragYEnabled = false

            xAxis.axisMinimum = 0F
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawLabels(true)
            xAxis.setDrawAxisLine(true)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawLimitLinesBehindData(false)

            axisRight.isEnabled = false
            axisLeft.run {
                axisMinimum = 0F
                setDrawGridLines(true)
                setDrawLabels(true)
                // The left axis grid is dashed, with 5px drawn, a 10px gap and phase 10; both axes
                // start at 0.
                setGridDashedLine(DashPathEffect(floatArrayOf(5F, 10F), 10F))
            }

            description.isEnabled = false

            legend.isEnabled = false
        }

        // X values are slot indices from onSuccess, so labels depend on the period: in DAY, index
        // 5 gives "5h"; in MONTH, index 0 gives "1" because day of month is one-based; in YEAR,
        // index 2 gives the first letter of March's short name.
        graph.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return when (currentDate) {
                    Date.DAY -> "${value.toInt()}h"
                    Date.MONTH -> "${value.toInt() + 1}"
                    Date.YEAR -> SimpleDateFormat("MMM", Locale.getDefault())
                        .format(calendarForMonth(value.toInt()).timeInMillis)
                        .substring(0, 1)
                }
            }
        }

        // Posted to the view's message queue so the first label and requests run after inflation
        // finishes, with DAY and channel 0 as the starting state.
        post {
            processDate()
        }
    }

    override fun refresh() {
        // NOT USED
    }

    override fun onCheckedChanged(group: ChipGroup?, checkedId: Int) {
        // Any unknown id, including the -1 sent when no chip is checked, falls back to channel 0.
        currentIndex = when (checkedId) {
            R.id.one -> 0
            R.id.two -> 1
            R.id.three -> 2
            R.id.four -> 3
            R.id.five -> 4
            R.id.six -> 5
            R.id.seven -> 6
            R.id.eight -> 7
            R.id.nine -> 8
            R.id.ten -> 9
            R.id.eleven -> 10
            R.id.twelve -> 11
            R.id.thirteen -> 12
            R.id.fourteen -> 13
            R.id.fiveteen -> 14
            R.id.sixteen -> 15
            else -> 0
        }

        requestHistoryForIndex(currentIndex)
        requestTariff(currentIndex)
    }

    override fun onSuccess(
        history: EPStackedHistoryValues,
        request: EPHistoryValuesManager.HistoryRequest
    ) {
        // The range is derived from calendar when the reply arrives, not when the request was
        // sent, and only its start is used to lay out the slots.
        val (timeStart, timeEnd) = EPHistoryValuesManager.instance.formatDate(currentDate.typeInit, calendar)
        val labels = initList(currentDate, timeStart)
        // Every slot starts at 0 with its timestamp kept as entry data, so a period with no
        // history still draws a flat line of full length.
        val entries = labels.mapIndexed { index: Int, label: Long? ->
            Entry(index.toFloat(), 0f, label)
        }.toMutableList()

        // A value fills a slot only if its date equals the slot timestamp exactly; any other value
        // is dropped. Only the first stacked value is plotted.
        history.values.forEach { historyValues ->
            val index = entries.indexOfFirst { it.data as? Long == historyValues.date }
            if (index != -1) {
                entries[index] = Entry(index.toFloat(), historyValues.values.first().toFloat(), historyValues.date)
            }
        }

        val set = LineDataSet(entries, "").apply {
            setDrawCircleHole(false)
            setDrawCircles(false)
            setDrawFilled(true)
            setDrawValues(false)
            setDrawVerticalHighlightIndicator(false)
            setDrawHighlightIndicators(true)
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(true)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }
        graph.data = LineData(set)
        graph.invalidate()
    }

    private fun requestHistoryForIndex(index: Int) {
        // Nothing is sent until a device is bound. The state name is built from the index, so
        // index 3 asks for core:PowerConsumptionChannel3State.
        device?.let { device ->
            val (timeStart, timeEnd) = EPHistoryValuesManager.instance.formatDate(currentDate.typeInit, calendar)
            EPHistoryValuesManager.instance.startGetStackedHistory(
                deviceURL = device.deviceUrl,
                type = currentDate.type,
                from = timeStart,
                to = timeEnd,
                state = "core:PowerConsumptionChannel${index}State",
                listener = this,
                cache = false
            )
        }
    }

    private fun requestTariff(index: Int) {
        device?.let { device ->
            val (timeStart, timeEnd) = EPHistoryValuesManager.instance.formatDate(currentDate.typeInit, Calendar.getInstance())
            EPHistoryValuesManager.instance.startGetStackedHistory(
                deviceURL = device.deviceUrl,
                type = currentDate.type,
                from = timeStart,
                to = timeEnd,
                state = "core:ConsumptionTariff${index}State",
                listener = object: SensorHistoryListener<EPStackedHistoryValues> {
                    override fun onSuccess(history: EPStackedHistoryValues, request: EPHistoryValuesManager.HistoryRequest) {
                        // Shows the last returned value's first element rounded to an integer, so
                        // 12.6 shows "13"; an empty reply shows "0".
                        currentTarif.text = history.values.lastOrNull()?.let { it.values[0].roundToInt().toString() } ?: "0"
                    }

                    // On a failure the previous tariff text stays as it was.
                    override fun onError(error: EPRequest.Error?) {

                    }
                },
                cache = false
            )
        }
    }

    private fun processDate() {
        // The formatters use the default locale, so month names follow the device language.
        date.text = when (currentDate) {
            Date.DAY -> formatterDay
            Date.MONTH -> formatterMonth
            Date.YEAR -> formatterYear
        }.format(calendar.timeInMillis)

        requestHistoryForIndex(currentIndex)
        requestTariff(currentIndex)
    }

    override fun onClick(v: View?) {
        v?.let { v ->
            calendar.add(currentDate.value, when(v.id) {
                R.id.dateLeft -> -1
                R.id.dateRight -> 1
                else -> 0
            })
            processDate()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // Positions beyond 2 fall back to DAY; the calendar keeps its date and only the period
            // changes.
            currentDate = when (it.position) {
                0 -> Date.DAY
                1 -> Date.MONTH
                2 -> Date.YEAR
                else -> Date.DAY
            }

            processDate()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // NOT USED
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // NOT USED
    }

    /**
     * Builds the slot timestamps for the period containing time, starting at local midnight, in
     * the same order the chart indexes them.
     */
    private fun initList(moment: Date, time: Long): List<Long> {
        val datas = mutableListOf<Long>()
        val c = Calendar.getInstance().clone() as Calendar

        c.timeInMillis = time
        c.set(Calendar.MILLISECOND, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.HOUR_OF_DAY, 0)

        when (moment) {
            // Twenty-four stamps, one hour apart, starting at midnight.
            Date.DAY -> {
                (0..23).forEach { _ ->
                    datas.add(c.timeInMillis)
                    c.add(Calendar.HOUR_OF_DAY, 1)
                }
            }
            Date.MONTH -> {
                // One stamp per day from the 1st; getActualMaximum gives the month's length, such
                // as 28 for February in a non-leap year or 31 for March.
                c.set(Calendar.DAY_OF_MONTH, 1)
                (1..c.getActualMaximum(Calendar.DAY_OF_MONTH)).forEach { _ ->
                    datas.add(c.timeInMillis)
                    c.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            Date.YEAR -> {
                c.set(Calendar.DAY_OF_MONTH, 1)
                // Twelve stamps, one for the first day of each month, starting on January 1st.
                c.set(Calendar.MONTH, 0)
                (1..12).forEach{ _ ->
                    datas.add(c.timeInMillis)
                    c.add(Calendar.MONTH, 1)
                }
            }
        }

        return datas
    }
}
