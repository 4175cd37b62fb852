/*
 * Adapts the tilted positionable view to INPositionableVenetianBlind. Assigning a ZWAVE
 * PositionableVenetianBlind reveals the stop button, and getCommands builds one command from a
 * closure and slat orientation pair.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.drarefen.app.R
import com.drarefen.app.devices.INPositionableVenetianBlind
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.PositionableVenetianBlind
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol

class INPositionableVenetianBlindView : KizyPositionableTiltedDeviceView<INPositionableVenetianBlind> {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * The setter only ever makes the stop button visible, so assigning null or another kind of
     * device leaves the button's visibility as it already was.
     */
    override var device: INPositionableVenetianBlind? = null
        set(value) {
            field = value
            if (value is PositionableVenetianBlind && (value as PositionableVenetianBlind?)!!.isProtocol(Protocol.ZWAVE)) {
                stop.visibility = View.VISIBLE
            }
        }
    /**
     * Resolved once, on first access, so btn_cancel_execution must already be inflated by then or
     * the cast to Button fails.
     */
    val stop: Button by lazy {
        findViewById<View>(R.id.btn_cancel_execution) as Button
    }

    override fun getCommands(vararg params: Any?): MutableList<Command> {
        val res: MutableList<Command> = ArrayList()
        // Needs at least two params. For example, getCommands(50, 30) yields one command built
        // from 50 and 30, while a non-Int in either slot yields an empty list.
        if (params[0] is Int && params[1] is Int) {
            val progression = params[0] as Int
            val rotation = params[1] as Int
            val closedCommand = DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(progression, rotation)
            res.add(closedCommand)
        }
        return res
    }
}
