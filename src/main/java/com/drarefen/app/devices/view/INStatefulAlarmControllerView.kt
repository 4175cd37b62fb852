/*
 * Shows an INStatefulAlarmController's state as its icon and circle background, and switches the
 * alarm on or off. The display refreshes after inflation and whenever a DeviceManagerListener
 * callback names this device's URL. Each refresh after a callback re-reads the device from
 * DeviceManager, and only the event and state-change callbacks act.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INStatefulAlarmController
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.DeviceState

class INStatefulAlarmControllerView : KizyUpDownDeviceView<INStatefulAlarmController>, DeviceManagerListener {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Posted rather than run inline, so the first paint happens on a later pass of the view's
        // message queue. With no device assigned, the type check skips it.
        mDeviceIconCircleView.post {
            if (device is INStatefulAlarmController) {
                mDeviceIconCircleView.setImageDrawable(device?.getIconAtState(context))
                val drawable = device?.getBackgroundAtState(context, null, false)
                mDeviceIconCircleView.setBackgroundCircleDrawable(drawable)
            }
        }
    }

    override fun sendCommands(vararg params: Any?) {
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                if (null != device) {
                    // On sends alarmOn with the literal A,B,C argument and the light-on label,
                    // while off sends alarmOff with an empty string and the light-off label.
                    val alarmState: String = "alarmOn"
                    device!!.setAlarmState(
                        alarmState,
                        "A,B,C",
                        resources.getString(R.string.cmd_light_on_action)
                    )
                }
            } else {
                if (null != device) {
                    val alarmState: String = "alarmOff"
                    device!!.setAlarmState(alarmState, "", resources.getString(R.string.cmd_light_off_action))
                }
            }
        }
    }

    override fun onDeviceEvent(deviceUrls: List<String>) {
        // Compares against device?.deviceUrl, so nothing matches when no device is assigned. A URL
        // listed twice refreshes the view twice.
        for (url in deviceUrls) {
            if (url == device?.deviceUrl) {
                checkChanged()
            }
        }
    }

    override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {
        if (deviceUrl == device?.deviceUrl) {
            checkChanged()
        }
    }

    /**
     * Creation, update and removal callbacks are deliberately no-ops.
     */
    override fun onDeviceCreated(deviceUrl: String) {}
    override fun onDeviceUpdated(deviceUrl: String) {}
    override fun onDeviceRemoved(deviceUrl: String) {}
    private fun checkChanged() {
        // The icon comes from the instance DeviceManager returns for the URL, while the background
        // comes from the device held by this view.
        val device = DeviceManager.getInstance().getDeviceByUrl(device?.deviceUrl)
        if (device is INStatefulAlarmController) {
            mDeviceIconCircleView.setImageDrawable(device.getIconAtState(context))
            mDeviceIconCircleView.setBackgroundCircleDrawable(
                this.device?.getBackgroundAtState(
                    context,
                    null,
                    false
                )
            )
        }
    }
}
