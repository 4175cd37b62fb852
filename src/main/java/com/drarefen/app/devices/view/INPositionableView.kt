/*
 * Binds a PositionableInstallerDevice to the positionable view and reveals the stop button only
 * when the assigned device is a PositionableRollerShutter using ZWAVE.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.drarefen.app.R
import com.drarefen.app.devices.PositionableInstallerDevice
import com.drarefen.epos.device.overkiz.PositionableRollerShutter
import com.drarefen.epos.models.Protocol

class INPositionableView : KizyPositionableDeviceView<PositionableInstallerDevice> {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * Visibility is only ever switched on here, so a later assignment of null or another device
     * leaves the button as it was.
     */
    override var device: PositionableInstallerDevice? = null
        set(value) {
            field = value
            if (value != null && (value is PositionableRollerShutter) && (value.isProtocol(Protocol.ZWAVE))) {
                stop.visibility = VISIBLE
            }
        }
    val stop: Button by lazy {
        findViewById<View>(R.id.btn_cancel_execution) as Button
    }
}
