/*
 * Turns the position of an arc seek bar into a target temperature and sends it to a thermostat set
 * point, or to its zone controller when several set points are linked. The device setter picks
 * maxTemp first, because setAction, updateView and every label convert between degrees and arc
 * progress using MIN_TEMP..maxTemp. Dragging only refreshes the labels through updateTemperature.
 * Releasing the arc goes through startCommands, which either hands off to the base view (steer) or
 * wraps getCommands' output in an Action for notifyActionSet. refresh pulls the device's current
 * target back onto the arc, with the listener detached while it moves.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.drarefen.app.R
import com.drarefen.app.devices.INThermostatSetPoint
import com.drarefen.arcseekbar.EPArcSeekBar
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import com.drarefen.epos.device.overkiz.ThermostatZonesController
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import kotlin.math.roundToInt

/**
 * Device view that maps an arc seek bar onto a target temperature between MIN_TEMP and maxTemp,
 * in half-degree steps.
 */
class INThermostatSetPointView : KizyDeviceView<INThermostatSetPoint> {
    private var m_asb_temperature: EPArcSeekBar? = null
    private var m_tv_command_value: TextView? = null
    private var m_tv_temperature_current: TextView? = null

    /**
     * Upper end of the arc in degrees; the device setter sets it to 35 for one controllable type
     * and back to 28 for any other.
     */
    private var maxTemp = 28f

    /**
     * Shared listener, also detached and re-attached by updateView; only a finished touch turns
     * into commands.
     */
    private val m_seekbar_changed = object : EPArcSeekBar.OnEPArcSeekBarChangedListener {
        override fun onProgressChanged(view: EPArcSeekBar, progress: Float) {
            updateTemperature()
        }

        override fun onStopTrackingTouch(seek_bar: EPArcSeekBar) {
            // Arc fraction to degrees, doubled so rounding lands on half degrees: with sweepAngle
            // 270, progress 145 and maxTemp 28, 145/270*24+4 ≈ 16.89, times 2 ≈ 33.78, rounds to
            // 34, giving 17.0.
            val f = (m_asb_temperature!!.progress / m_asb_temperature!!
                .sweepAngle * (maxTemp - MIN_TEMP) + MIN_TEMP) * 2
            val i = f.roundToInt() / 2f

            startCommands(i)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Any of these ids may be missing from the inflated layout; the seek bar only gets its
        // listener when it was found.
        m_tv_temperature_current = findViewById<TextView>(R.id.tv_temperature_current)
        m_tv_command_value = findViewById<TextView>(R.id.tv_command_value)
        m_asb_temperature = findViewById<EPArcSeekBar>(R.id.asb_temperature)
        if (m_asb_temperature != null) {
            m_asb_temperature!!.setOnProgressChangedListener(m_seekbar_changed)
        }
        if (viewType == ViewType.commandSet) {
            if (m_tv_temperature_current != null) {
                m_tv_temperature_current?.setVisibility(View.VISIBLE)
            }
        }
    }

    override var device: INThermostatSetPoint?
        get() = super.device
        set(dev) {
        super.device = dev

        if (dev != null)
            // Must run before setAction or updateView, since both convert between degrees and arc
            // progress using maxTemp.
            maxTemp = if (dev.controllable == "enocean:EnOceanThermostatComponent") 35f else 28f
    }

    override fun setAction(action: Action?) {
        if (action != null) {
            // Reads the first parameter of the first command as the temperature in degrees; a
            // non-numeric value makes valueOf throw NumberFormatException.
            val f = java.lang.Float.valueOf(action.commands!![0].parameters!![0].value)

            // Inverse of the arc mapping: 16 degrees with maxTemp 28 and sweepAngle 270 gives
            // (16-4)/24*270 = 135.
            val progress = (f - MIN_TEMP) / (maxTemp - MIN_TEMP) * m_asb_temperature!!.sweepAngle

            if (m_asb_temperature != null) {
                m_asb_temperature?.setProgress(progress)
            }
            if (m_tv_command_value != null) {
                m_tv_command_value?.setVisibility(View.VISIBLE)
            }
            // In commandSet mode the current-temperature label is shown; in every other mode it is
            // hidden.
            if (viewType == ViewType.commandSet) {
                m_tv_temperature_current!!.setVisibility(View.VISIBLE)
            } else {
                m_tv_temperature_current!!.setVisibility(View.GONE)
            }

            if (m_tv_command_value != null) {
                m_tv_command_value!!.text = device!!.getLabelForAction(getContext(), action)
            }
        }
        // Runs even for a null action, so both labels always match the arc's current position.
        updateTemperature()
    }

    override fun refresh() {
        val dev = device
        // While the device is executing, the arc is left where it is rather than reset from the
        // device's state.
        if (dev != null && !dev.isExecuting) {
            updateView()
        }
    }

    /**
     * The Float in params only gates the call; the value sent is recomputed from the arc position
     * in startCommand.
     */
    override fun sendCommands(vararg params: Any?) {
        if ((params[0] is Float)) {
            updateTemperature()
            startCommand()
        }
    }

    override var viewType: ViewType
        get() = super.viewType
        set(viewType) {
        super.viewType = viewType
        if (viewType == ViewType.commandSet) {
            if (m_tv_temperature_current != null) {
                (m_tv_temperature_current?.setVisibility(View.VISIBLE))
            }
        }
    }

    /**
     * Returns an empty list when the first parameter is not a Float.
     */
    override fun getCommands(vararg params: Any?): MutableList<Command> {
        val list: MutableList<Command> = ArrayList()
        if (params[0] is Float) {
            // Counts the associated ThermostatSetPoint devices; a null association list counts as
            // 0.
            val set_points = device?.getAssociatedDevice(true)
                ?.filterIsInstance<ThermostatSetPoint>()
                ?.size ?: 0
            // With more than one set point, one all-zones command goes to the first
            // ThermostatZonesController; if there is none, the list stays empty.
            if (set_points > 1) {
                device?.getAssociatedDevice(true)
                    ?.filterIsInstance<ThermostatZonesController>()
                    ?.firstOrNull()
                    ?.let { thermostatZonesController ->
                        val cmd =
                            thermostatZonesController.getCommandForTargetAllZones(params[0] as Float)
                        list.add(cmd)
                    }
            } else {
                // With zero or one set point, a single plain target-temperature command is built.
                list.addAll(
                    listOf(
                        DeviceCommandUtils.getCommandForTargetTemperature(params[0] as Float)
                    )
                )
            }
        }
        return list
    }

    /**
     * Outside steer mode nothing is executed here; the commands are handed on as an Action through
     * notifyActionSet.
     */
    override fun startCommands(vararg params: Any?) {
        if (viewType == ViewType.steer) {
            super.startCommands(*params)
        } else {
            val set_points = device?.getAssociatedDevice(true)
                ?.filterIsInstance<ThermostatSetPoint>()
                ?.size ?: 0
            if (set_points > 1) {
                device?.getAssociatedDevice(true)
                    ?.filterIsInstance<ThermostatZonesController>()
                    ?.firstOrNull()
                    ?.let { thermostatZonesController ->
                        val cmds = getCommands(*params)
                        // The Action is addressed to the zone controller's deviceUrl, not to this
                        // view's device.
                        val action = Action(thermostatZonesController.deviceUrl)
                        action.commands = cmds.toMutableList()
                        notifyActionSet(action)
                    }
            } else {
                val cmds = getCommands(*params)
                // With zero or one set point the Action is addressed to this view's own device.
                val action = Action((this.device as Device).deviceUrl)
                action.commands = cmds.toMutableList()
                notifyActionSet(action)
            }
        }
    }

    /**
     * Detaches the listener so moving the arc from code fires no callback, then calls
     * updateTemperature explicitly and re-attaches the listener at the end.
     */
    private fun updateView() {
        if (m_asb_temperature != null) {
            m_asb_temperature?.setOnProgressChangedListener(null)
        }
        if (m_asb_temperature != null) {
            // The device's current target uses the same degrees-to-arc mapping as setAction, so a
            // round trip gives the same half-degree value.
            m_asb_temperature?.setProgress((device!!.getCurrentTargetRoomTemperatureState() - MIN_TEMP) / (maxTemp - MIN_TEMP) * m_asb_temperature!!.sweepAngle)
        }
        updateTemperature()

        if (m_asb_temperature != null) {
            m_asb_temperature?.setOnProgressChangedListener(m_seekbar_changed)
        }
    }

    /**
     * Fills the current-temperature label from the arc position and, outside steer mode, labels
     * the command that position would send.
     */
    internal fun updateTemperature() {
        // arc position mapped to a temperature rounded to the nearest half degree
        val f = (m_asb_temperature!!
            .progress / m_asb_temperature!!.sweepAngle * (maxTemp - MIN_TEMP) + MIN_TEMP) * 2
        val i = f.roundToInt() / 2f

        m_tv_temperature_current!!.text =
            (context.getString(
                R.string.device_x_degrees_celcius,
                "" + i
            ))

        if (viewType != ViewType.steer) {
            // This Action is built only to get the device's label for the command; it is never
            // sent.
            val action = Action(device!!.deviceUrl)
            action.addCommand(DeviceCommandUtils.getCommandForTargetTemperature(i))
            m_tv_command_value!!.text =
                (device!!.getLabelForAction(context, action))
        }
    }

    /**
     * Sends the half-degree target straight to the device, with a localized description of the
     * command.
     */
    private fun startCommand() {
        val f = (m_asb_temperature!!
            .progress / m_asb_temperature!!.sweepAngle * (maxTemp - MIN_TEMP) + MIN_TEMP) * 2
        val i = f.roundToInt() / 2f

        device!!.setTargetTemperature(
            i,
            context.getString(
                R.string.cmd_temperature_at_x_degrees,
                "" + i
            )
        )
    }

    companion object {
        private const val HANDLER_SET_TEMPERATURE = 9252
        /**
         * Lower end of the arc: progress 0 always maps to 4 degrees.
         */
        private const val MIN_TEMP = 4f
    }
}
