/*
 * A device view for an electrical heater. It offers six heating-mode buttons, sends the chosen
 * mode, and tints the button for the current or planned mode red. onFinishInflate finds the icon,
 * label and buttons, gives all six one click listener, and posts the first refresh. A click hands
 * a HeatingMode to startCommands, and sendCommands and getCommands read that mode from params[0].
 * refresh and setAction both use previousButtons to track which button is red.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.drarefen.app.R
import com.drarefen.app.devices.INElectricalHeater
import com.drarefen.app.views.DefaultCircleView
import com.drarefen.epos.device.overkiz.ElectricalHeater
import com.drarefen.epos.device.overkiz.ElectricalHeater.HeatingMode
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

class INElectricalHeaterView : KizyDeviceView<INElectricalHeater> {

    private var m_command_label: TextView? = null
    private var fragment_steering_device_icon: DefaultCircleView? = null

    private var m_btn_comfort: MaterialButton? = null
    private var m_btn_eco: MaterialButton? = null
    private var m_btn_frost_protection: MaterialButton? = null
    private var m_btn_off: MaterialButton? = null

    private var m_btn_comfort1: MaterialButton? = null
    private var m_btn_comfort2: MaterialButton? = null

    /**
     * The button last tinted red, or null when no mode is marked. refresh turns it back to base
     * green before marking another button.
     */
    private var previousButtons: MaterialButton? = null

    //region Inits
    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    //region Buttons events
    private val m_btn_event_listener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_comfort -> startCommands(ElectricalHeater.HeatingMode.COMFORT)
            R.id.btn_eco -> startCommands(ElectricalHeater.HeatingMode.ECO)
            R.id.btn_frost_protection -> startCommands(ElectricalHeater.HeatingMode.FROSTPROTECTION)
            R.id.btn_off -> startCommands(ElectricalHeater.HeatingMode.OFF)
            R.id.btn_comfort_1 -> startCommands(ElectricalHeater.HeatingMode.COMFORT1)
            R.id.btn_comfort_2 -> startCommands(ElectricalHeater.HeatingMode.COMFORT2)
        }
    }
    //endregion

    //region KizyDeviceView
    override fun onFinishInflate() {
        super.onFinishInflate()

        m_command_label = findViewById(R.id.command_label)
        m_btn_comfort = findViewById(R.id.btn_comfort)
        m_btn_eco = findViewById(R.id.btn_eco)
        m_btn_frost_protection = findViewById(R.id.btn_frost_protection)
        m_btn_off = findViewById(R.id.btn_off)
        fragment_steering_device_icon = findViewById(R.id.fragment_steering_device_icon)
        m_btn_comfort?.setOnClickListener(this.m_btn_event_listener)
        m_btn_eco?.setOnClickListener(this.m_btn_event_listener)
        m_btn_frost_protection?.setOnClickListener(this.m_btn_event_listener)
        m_btn_off?.setOnClickListener(this.m_btn_event_listener)

        m_btn_comfort1 = findViewById(R.id.btn_comfort_1)
        m_btn_comfort2 = findViewById(R.id.btn_comfort_2)
        m_btn_comfort1?.setOnClickListener(this.m_btn_event_listener)
        m_btn_comfort2?.setOnClickListener(this.m_btn_event_listener)

        //Defer the first refresh to the message queue
        post { this.refresh() }
    }
    override fun refresh() {
        // In commandSet mode, or with no device, nothing is touched, so the marked button there
        // comes only from setAction.
        if (viewType == ViewType.commandSet || device == null) {
            return
        }

        fragment_steering_device_icon?.setImageDrawable(device?.getIconAtState(context, null))
        fragment_steering_device_icon?.setBackgroundCircleDrawable(device?.getBackgroundAtState(context, null, false))

        // The old mark is reset first. Without this, a change from ECO to COMFORT would leave both
        // buttons red.
        previousButtons?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.base_green))

        // UNKNOWN and a null state select no button, so after the reset above no button stays red.
        val button: MaterialButton? = when (device?.currentHeatingModeState){
            ElectricalHeater.HeatingMode.UNKNOWN -> null
            ElectricalHeater.HeatingMode.ECO -> m_btn_eco
            ElectricalHeater.HeatingMode.COMFORT -> m_btn_comfort
            ElectricalHeater.HeatingMode.FROSTPROTECTION -> m_btn_frost_protection
            ElectricalHeater.HeatingMode.OFF -> m_btn_off
            ElectricalHeater.HeatingMode.COMFORT1 -> m_btn_comfort1
            ElectricalHeater.HeatingMode.COMFORT2 -> m_btn_comfort2
            null -> null
                }

        previousButtons = button

        previousButtons?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.device_red))
    }

    override fun setAction(action: Action?) {
        action?.let{
            val label: Spannable? = device?.getLabelForAction(context, it)
            m_command_label?.text = label
            m_command_label?.visibility = View.VISIBLE


            // Only the first command is read. If the action has no commands or another command
            // name, the label is still shown but no button is marked.
            val command = it.commands?.getOrNull(0)
            when(command?.commandName){
                "setHeatingLevel" ->{
                    val newHeatingLevel = HeatingMode.fromString(command?.parameters?.get(0)?.value ?: "")
                    // Every HeatingMode value is listed, so each parsed level maps either to one
                    // button or, for UNKNOWN, to none.
                    val button: MaterialButton? = when (newHeatingLevel){
                        HeatingMode.UNKNOWN -> null
                        HeatingMode.ECO -> m_btn_eco
                        HeatingMode.COMFORT -> m_btn_comfort
                        HeatingMode.FROSTPROTECTION -> m_btn_frost_protection
                        HeatingMode.OFF -> m_btn_off
                        HeatingMode.COMFORT1 -> m_btn_comfort1
                        HeatingMode.COMFORT2 -> m_btn_comfort2
            }

                    // Recording the marked button lets the next refresh turn it back to green.
                    previousButtons = button

                    previousButtons?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.device_red))
                }
            }
        }
    }

    override fun sendCommands(vararg params: Any?) {
        // Only a HeatingMode in the first parameter leads to a device call. Any other value is
        // ignored.
        if (params[0] is HeatingMode) {
            val mode = params[0] as HeatingMode
            device?.applySetHeatingMode(mode,"")
        }
    }

    /**
     * Builds the command without sending it. The list is empty when params[0] is not a
     * HeatingMode, no device is set, or the device returns no command.
     */
    override fun getCommands(vararg params: Any?): List<Command> {
        val list: MutableList<Command> = ArrayList()
        if (params[0] is HeatingMode) {
            val mode = params[0] as HeatingMode
            val command: Command? = device?.getCommandSetHeatingMode(mode)
            if (command != null) {
                list.add(command)
            }
        }
        return list
    }
    //endregion
}
