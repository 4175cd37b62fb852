/*
 * Shows one heating zone at a time, with its set point, room temperature and electricity
 * consumption history, and lets the user change the set point from a rotary widget. The init block
 * groups the device at deviceURL and its associated devices into numbered zones stored in maps.
 * Zone indices pushed into subject select a zone, refresh the bound fields and request history for
 * it. The Moment tab and the shared calendar cursor choose the period and resolution of each
 * history request. The callback turns cumulative readings into per-slot deltas for the chart and
 * the min/max labels.
 */
package com.drarefen.kizyplay.activities.advisen

import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.tabs.TabLayout
import com.drarefen.app.devices.INCumulativeElectricPowerConsumptionSensor
import com.drarefen.app.devices.INTemperatureSensor
import com.drarefen.app.devices.INThermostatSetPoint
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.ElectricalHeater
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.EPStackedHistoryValues
import com.drarefen.epos.requests.EPRequest
import com.drarefen.kizyplay.base.BaseViewModel
import com.drarefen.kizyplay.devices.SHElectricalHeater
import com.drarefen.kizyplay.views.ThermostatWidget
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class ThermostatViewModel(contract: ThermostatContract, val deviceURL: String, val isThermostat: Boolean) : BaseViewModel<ThermostatContract>(contract),
    TabLayout.OnTabSelectedListener,
    ThermostatWidget.OnSeekArcChangeListener,
    OnChartValueSelectedListener,
    DeviceManagerListener {

    /**
     * Stream of selected zone indices; its single subscriber in init does all per-zone refreshing,
     * so every zone switch goes through onNext.
     */
    private val subject = PublishSubject.create<Int>()
    val adapter = ZoneAdapter(contract, subject)
    /**
     * Min and max per-slot consumption of the last history result, as rounded integer strings; the
     * Hour fields hold that slot's time formatted with formatterHour.
     */
    val min = ObservableField("0")
    val minHour = ObservableField("0")
    val max = ObservableField("0")
    val maxHour = ObservableField("0")
    val targetTemperature = ObservableField("0")
    val temperature = ObservableField("0")
    /**
     * Index of the selected zone, used as the key into maps by onClickDate, onTabSelected and
     * onStopTrackingTouch.
     */
    val currentItem = ObservableInt(0)
    val currentMoment = ObservableField(Moment.DAY)
    /**
     * Cursor for the displayed period: onClickDate moves it, and requestHistory and the date label
     * read it; switching tabs does not reset it.
     */
    val calendar = Calendar.getInstance().clone() as Calendar
    val date = ObservableField("")
    val hasTemperature = ObservableBoolean(true)

    /**
     * Zone index to [main device, temperature device, electricity device]; the last two slots may
     * be null.
     */
    private val maps: MutableMap<Int, List<Device?>> = mutableMapOf()

    /**
     * type is the resolution of history points, typeInit the range handed to formatDate, calendar
     * the field onClickDate steps, formatter the header label and formatterHour the min/max time
     * label.
     */
    enum class Moment(
            val type: EPHistoryValuesManager.Type,
            val typeInit: EPHistoryValuesManager.Type,
            val calendar: Int,
            val formatter: SimpleDateFormat,
            val formatterHour: SimpleDateFormat) {

        DAY(EPHistoryValuesManager.Type.HOURLY,
                EPHistoryValuesManager.Type.DAILY,
                Calendar.DAY_OF_MONTH,
                SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()),
                SimpleDateFormat("HH:mm", Locale.getDefault())),
        MONTH(EPHistoryValuesManager.Type.DAILY,
                EPHistoryValuesManager.Type.MONTHLY,
                Calendar.MONTH,
                SimpleDateFormat("MMMM yyyy", Locale.getDefault()),
                SimpleDateFormat("EEEE dd", Locale.getDefault())),
        YEAR(EPHistoryValuesManager.Type.MONTHLY,
                EPHistoryValuesManager.Type.ANNUALLY,
                Calendar.YEAR,
                SimpleDateFormat("yyyy", Locale.getDefault()),
                SimpleDateFormat("MMMM", Locale.getDefault()))
    }

    init {
        DeviceManager.getInstance().getDeviceByUrl(deviceURL)?.let { device ->

            val list = listOf(device, *device.getAssociatedDevice(false).toTypedArray()).sortedWith(ThermostatViewModelSortedBySubSystemClosure<Device>())
            // The number of zones is the count of main-type devices, but zone i always takes
            // list[i] as its main device.
            val length: Int = if (isThermostat) list.count { it is ThermostatSetPoint } else list.count { it is ElectricalHeater }
            hasTemperature.set(list.any { it is INTemperatureSensor })

            // Each zone groups its main device with the devices found one and two zone-counts further in the sorted list
            for (i in 0 until length) {
                // Thermostat branch leaves a slot null when the list runs short; other failures
                // make the catch stop building zones, so only the zones filled so far are kept.
                try {
                    if (isThermostat) {
                        val thermostat = list[i]
                        val temperature = list.getOrNull(i + length)
                        val electricity = list.getOrNull(i + length * 2)

                        Log.d("Thermostat", thermostat.toString())
                        Log.d("Temperature", temperature.toString())
                        Log.d("Electricity", electricity.toString())

                        maps[i] = listOf(thermostat, temperature, electricity)
                    } else {
                        val thermostat = list[i]
                        // For example, a heater list [heater, meter] gives length 1; list[1] is
                        // not a temperature sensor, so temperature is null, index 2 is out of
                        // range, and electricity falls back to list[1].
                        val temperature: Device? = if ((i + length) < list.size && list[(i + length)] is INTemperatureSensor) list[(i + length)] else null
                        val electricity: Device? = when {
                            (i + length * 2) < list.size && list[(i + length * 2)] is INCumulativeElectricPowerConsumptionSensor -> list[(i + length * 2)]
                            (i + length) < list.size && list[(i + length)] is INCumulativeElectricPowerConsumptionSensor -> list[(i + length)]
                            else -> null
                        }

                        Log.d("Thermostat", thermostat.toString())
                        Log.d("Temperature", temperature.toString())
                        Log.d("Electricity", electricity.toString())

                        maps[i] = listOf(thermostat, temperature, electricity)

                        // A main device that is not an SHElectricalHeater throws here and ends
                        // zone building through the catch.
                        contract.setupHeater(thermostat as SHElectricalHeater)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                }
            }

            Log.d("NB Zone", maps.size.toString())
        }

        // Disposed together with the other subscriptions in disposable.
        disposable.add(subject.subscribe {
            currentItem.set(it)
            maps[it]?.let { list ->
                (list[0] as? INThermostatSetPoint)?.let { set ->
                    val temp = set.currentTargetRoomTemperatureState
                    // The set point is shown on the 4..40 °C scale the arc is read on when released.
                    contract.setThermostatProgress(((temp - 4f) / 36f * 100).roundToInt())
                    // Stored as the raw float, for example "22.0", without the °C suffix that
                    // onProgressChanged adds.
                    targetTemperature.set(temp.toString())
                }
                // Zone lists always hold three entries, but null slots fail the is-check, so a
                // missing sensor leaves the previous value shown.
                if (list.size > 1 && list[1] is INTemperatureSensor) {
                    temperature.set((list[1] as INTemperatureSensor).currentTemperatureCelsius.toString())
                }
                if (list.size > 2 && list[2] is INCumulativeElectricPowerConsumptionSensor) {
                    requestHistory((list[2] as INCumulativeElectricPowerConsumptionSensor))
                }
            }
        })

        // Adapter rows follow the map's insertion order (zone 0 upward); zones with no main-type
        // device are dropped by filterNotNull.
        adapter.list.addAll(maps.map { set ->
            set.value.firstOrNull {
                if (isThermostat) it is ThermostatSetPoint else it is ElectricalHeater
            }
        }.filterNotNull())

        date.set(currentMoment.get()!!.formatter.format(calendar.time))

        // Registers for device callbacks so that onDeviceStateChanged can trigger refreshes.
        DeviceManager.getInstance().registerListener(this)
    }

    /**
     * Moves the calendar by howMuch units of the current moment's field, for example -1 in MONTH
     * goes back one month, then refreshes the label and the current zone's history.
     */
    fun onClickDate(howMuch: Int) {
        calendar.add(currentMoment.get()!!.calendar, howMuch)
        date.set(currentMoment.get()!!.formatter.format(calendar.time))
        maps[currentItem.get()]?.run {
            if (size > 2 && this[2] is INCumulativeElectricPowerConsumptionSensor) requestHistory((this[2] as INCumulativeElectricPowerConsumptionSensor))
        }
    }

    /**
     * Builds one zero-valued chart slot per hour, day or month of the period, asks for stacked
     * history, and fills the slots when the result arrives.
     */
    private fun requestHistory(device: INCumulativeElectricPowerConsumptionSensor) {
        val currentMoment = currentMoment.get()!!
        val now: Long
        val init: Long
        // The first element of the pair seeds the slot list; both are passed on unchanged to the
        // history request.
        with(EPHistoryValuesManager.instance.formatDate(currentMoment.typeInit, calendar)) {
            now = first
            init = second
        }

        // Each Entry has x = slot index, y = 0 and the slot timestamp as data; slots that no
        // history value matches stay at 0.
        val mutableList = initList(currentMoment, now)
            .mapIndexed { index, it -> Entry(index.toFloat(), 0f, it) }
            .toMutableList()

        EPHistoryValuesManager.instance.startGetStackedHistory(
                device.deviceUrl,
                currentMoment.type,
                now,
                init,
                "core:ElectricCurrentState",
                false,
                object : EPHistoryValuesManager.SensorHistoryListener<EPStackedHistoryValues> {
                    override fun onSuccess(history: EPStackedHistoryValues, request: EPHistoryValuesManager.HistoryRequest) {
                        // Values are cumulative: each matching slot gets the difference to the previous value
                        var before = 0.0
                        history.values.forEach { value ->
                            val index = mutableList.indexOfFirst { it.data is Long && (it.data as Long) == value.date }
                            if (index != -1) {
                                // Because before starts at 0, the first matched slot shows the
                                // full reading: readings 100, 130, 180 become 100, 30, 50.
                                mutableList[index] = Entry(index.toFloat(), (Math.abs(value.values.first().toDouble() - before)).roundToInt().toFloat(), value.date)
                                before = value.values.first().toDouble()
                            }
                        }

                        // Runs over all slots, including unmatched zeros, so min is 0 whenever any
                        // slot had no data.
                        mutableList.maxByOrNull { it.y }?.let { entry ->
                            max.set(entry.y.roundToInt().toString())
                            maxHour.set(this@ThermostatViewModel.currentMoment.get()?.formatterHour?.format((entry.data as Long)) ?: "")
                        } ?: run {
                            max.set("0")
                            maxHour.set("")
                        }

                        mutableList.minByOrNull { it.y }?.let { entry ->
                            min.set(entry.y.roundToInt().toString())
                            minHour.set(this@ThermostatViewModel.currentMoment.get()?.formatterHour?.format((entry.data as Long)) ?: "")
                        } ?: run {
                            min.set("0")
                            minHour.set("")
                        }

                        // A later call wins, so the final setup draws the vertical highlight line
                        // and not the horizontal one.
                        contract.setupGraph(LineDataSet(mutableList, "").apply {
                            setDrawCircleHole(false)
                            setDrawCircles(false)
                            setDrawFilled(true)
                            setDrawValues(false)
                            setDrawVerticalHighlightIndicator(false)
                            setDrawHighlightIndicators(true)
                            setDrawHorizontalHighlightIndicator(false)
                            setDrawVerticalHighlightIndicator(true)
                            mode = LineDataSet.Mode.CUBIC_BEZIER
                        })
                    }

                    // On failure nothing is updated, so the previous graph and min/max values stay
                    // on screen.
                    override fun onError(error: EPRequest.Error?) {
                    }
                }
        )
    }

    /**
     * Returns slot start times in the default time zone, from midnight of start's day: 24 hourly
     * slots for DAY, one per day of the month for MONTH, and 12 monthly slots from January 1 for
     * YEAR.
     */
    private fun initList(moment: Moment, start: Long): List<Long> {
        val mutableList = mutableListOf<Long>()
        val clone = Calendar.getInstance().clone() as Calendar

        clone.timeInMillis = start
        clone.set(Calendar.MILLISECOND, 0)
        clone.set(Calendar.SECOND, 0)
        clone.set(Calendar.MINUTE, 0)
        clone.set(Calendar.HOUR_OF_DAY, 0)

        when (moment) {
            Moment.DAY -> for (i in 0..23) {
                mutableList.add(clone.timeInMillis)
                clone.add(Calendar.HOUR_OF_DAY, 1)
            }
            Moment.MONTH -> {
                clone.set(Calendar.DAY_OF_MONTH, 1)
                // Taken after moving to day 1, for example 30 for April and 28 for a non-leap
                // February.
                val max = clone.getActualMaximum(Calendar.DAY_OF_MONTH)
                for (i in 1..max) {
                    mutableList.add(clone.timeInMillis)
                    clone.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            Moment.YEAR -> {
                clone.set(Calendar.DAY_OF_MONTH, 1)
                clone.set(Calendar.MONTH, Calendar.JANUARY)
                for (i in 1..12) {
                    mutableList.add(clone.timeInMillis)
                    clone.add(Calendar.MONTH, 1)
                }
            }
        }

        return mutableList
    }

    /**
     * Selects the first zone once the view is shown, which triggers the initial refresh and
     * history request.
     */
    override fun onViewDisplayed() {
        subject.onNext(0)
    }

    /**
     * A tab position outside 0..2 leaves the moment unchanged but still re-requests history and
     * resets the label.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.run {
            when (position) {
                0 -> currentMoment.set(Moment.DAY)
                1 -> currentMoment.set(Moment.MONTH)
                2 -> currentMoment.set(Moment.YEAR)
            }
            maps[currentItem.get()]?.run {
                if (size > 2 && this[2] is INCumulativeElectricPowerConsumptionSensor) requestHistory((this[2] as INCumulativeElectricPowerConsumptionSensor))
            }
            date.set(currentMoment.get()!!.formatter.format(calendar.time))
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onStartTrackingTouch(seekArc: ThermostatWidget) {
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun onNothingSelected() {
    }

    /**
     * Only the released position is sent to the device; for example, progress 33 gives 4 + 11.88 =
     * 15.88, which doubles to 31.76, rounds to 32 and is sent as 16.0.
     */
    override fun onStopTrackingTouch(seekArc: ThermostatWidget) {
        seekArc.apply {
            maps[currentItem.get()]?.let { list ->
                // Progress 0..100 maps to 4..40 °C, rounded to half degrees
                val temp = 4f + (progress / 100f * 36f)
                (list[0] as INThermostatSetPoint).setTargetTemperature((temp * 2f).roundToInt() / 2f, "set target temperature")
            }
        }
    }

    /**
     * Reads seekArc.progress instead of the parameter; for example, progress 1 gives 4.36, which
     * rounds to 4.5 and is shown as "4.5°C".
     */
    override fun onProgressChanged(seekArc: ThermostatWidget, progress: Int, fromUser: Boolean) {
        val temp = 4f + (seekArc.progress / 100f * 36f)
        targetTemperature.set(((temp * 2f).roundToInt() / 2f).toString() + "°C")
    }

    /**
     * Refreshes for a change on any device, not only the devices in maps.
     */
    override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {
        contract.refresh()
    }

    override fun onDeviceCreated(deviceUrl: String) {
    }

    override fun onDeviceEvent(deviceUrls: List<String>) {
    }

    override fun onDeviceRemoved(deviceUrl: String) {
    }

    override fun onDeviceUpdated(deviceUrl: String) {
    }
}
