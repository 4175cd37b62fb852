/*
 * Adapts the single-motor positionable screen model to the installer screens in the same way as
 * INPositionableScreen, with three differences. It uses the generic positionable layout, and it
 * does not supply itself as positionableDevice but keeps the interface's own value. It reports the
 * target closure state as its current position instead of the measured one. Icons follow the
 * closure position in steps of 20, and slider progress is inverted into closure commands. The
 * remaining members forward to the PositionableInstallerDevice defaults through an explicit super
 * call.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.ViewGroup

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.helpers.IconHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.PositionableScreenUno
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

open class INPositionableScreenUno(json: JSONObject) : PositionableScreenUno(json), PositionableInstallerDevice {

    override fun getLayoutId() = R.layout.device_view_inpositionable

    override fun getIcon(hasUnknownState: Boolean): Int =
            R.drawable.ic_blind_white

    /**
     * The action's position is used when given, otherwise the current closure position, whatever
     * the currentPosition property below returns.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        val position = action?.let { getClosurePositionFromAction(it) } ?: getCurrentClosurePosition()
        // Picks the first of six steps at or above the position: 55 gives "ic_blind_60" and 100
        // gives "ic_blind_100". Anything above 100 falls through to the interface default.
        intArrayOf(0, 20, 40, 60, 80, 100).forEach {
            if (position <= it) {
                return IconHelper.getIconFromResource(context, "ic_blind_$it")
            }
        }

        return super<PositionableInstallerDevice>.getIconAtState(context, action)
    }

    /**
     * Keeps the interface's own value, which may be null, unlike INPositionableScreen, which
     * returns itself here.
     */
    override val positionableDevice: PositionableInstallerDevice?
        get() = super<PositionableInstallerDevice>.positionableDevice

    /**
     * Reports the target closure state rather than the measured position, so the installer sees
     * the position last requested.
     */
    override val currentPosition: Int
        get() = targetClosureState

    /**
     * Turns a null result from setClosurePosition into an empty string, as the interface's String
     * return requires.
     */
    override fun setCurrentPosition(position: Int, label: String): String =
            setClosurePosition(position, label).orEmpty()

    override fun getBackgroundColor(): Int = R.color.device_screen

    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)

    /**
     * Progress and closure run in opposite directions, so a progress of 0 sends a closure of 100.
     */
    override fun getIconStateCommand(progress: Int): Command =
          DeviceCommandUtils.getCommandForClosure(100 - progress)

    /**
     * The interface versions of these three members are deprecated, and the annotation silences
     * the warning on the forwarding call.
     */
    @Suppress("DEPRECATION")
    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? =
            super<PositionableInstallerDevice>.getConditionView(context, parent)

    @Suppress("DEPRECATION")
    override fun getSteeringView(context: Context, parent: ViewGroup): DeviceSteeringView? =
            super<PositionableInstallerDevice>.getSteeringView(context, parent)

    @Suppress("DEPRECATION")
    override fun getInstallerLabel(): String =
            super<PositionableInstallerDevice>.getInstallerLabel()

    override fun hasDataBinding(): Boolean =
            super<PositionableInstallerDevice>.hasDataBinding()

    override fun hasBorderOnLists(): Boolean =
            super<PositionableInstallerDevice>.hasBorderOnLists()

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? =
            super<PositionableInstallerDevice>.getLabelForAction(ctx, act)

    override fun getDeviceView(context: Context, parent: ViewGroup, type: KizyDeviceView.ViewType): KizyDeviceView<out InstallerDevice> =
            super<PositionableInstallerDevice>.getDeviceView(context, parent, type)

    override fun postPairingExecution() =
            super<PositionableInstallerDevice>.postPairingExecution()

    override fun hasValidate(): Boolean =
            super<PositionableInstallerDevice>.hasValidate()

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean =
            super<PositionableInstallerDevice>.testDevice(listener)

    /**
     * Hands the state name, the current value and the expected case to the interface's test logic,
     * which reports through the listener.
     */
    override fun checkState(stateName: String, currentState: String, case: InstallerDevice.Case,
                            listener: InstallerDevice.OnTestResultListener) =
            super<PositionableInstallerDevice>.checkState(stateName, currentState, case, listener)

    override fun getBackgroundAtState(context: Context, action: Action?, hasUnknownState: Boolean): Drawable?=
            super<PositionableInstallerDevice>.getBackgroundAtState(context, action, hasUnknownState)

    override fun displayOnHome(): Boolean =
            super<PositionableInstallerDevice>.displayOnHome()
}
