/*
 * Installer-side wrapper around BFTGeneric with a fixed icon, a green background, an open/close
 * label for actions and a test that toggles the opening. The class is open so that subclasses can
 * extend it. The device view from the base is given the icon and shows a stop control depending on
 * the show_stop boolean resource.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.devices.view.INBFTGenericView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.BFTGeneric
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INBFTGeneric constructor(json: JSONObject) :
    BFTGeneric(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_bft_generic
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // The icon is the same for every action and state, since getIcon is always called with
        // false here.
        return ContextCompat.getDrawable(context, getIcon(false))
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_green
    }

    override fun getLayoutId() = R.layout.device_view_inbft_generic

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Joins the device label and, on a second line, the open/close command text that
        // CommandHelper builds from the action wrapped in KizyAction.
        return SpannableString(
            TextUtils.concat(
                label, "\n", CommandHelper.getCommandLabelForOpenClose(
                    ctx, KizyAction(act), this
                )
            )
        )
    }

    override fun getDeviceView(
        context: Context,
        parent: ViewGroup,
        type: KizyDeviceView.ViewType
    ): INBFTGenericView {
        // The cast expects the inherited view to be an INBFTGenericView; any other type throws
        // ClassCastException.
        return (super.getDeviceView(context, parent, type) as INBFTGenericView)
            .apply {
                setIcon(getIcon(false))
                showStop(context.resources.getBoolean(R.bool.show_stop))
            }
    }

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        var result = super.testDevice(listener)
        if (!result) {
            // Passes the current opened/closed state as text for the core:OpenedClosedState check
            // before the toggle.
            checkState("core:OpenedClosedState", openedClosedState.toString(), InstallerDevice.Case.NONE, listener)
            // Only OPEN leads to close; closed or any other state, such as unknown, leads to open.
            if (openedClosedState == EPOSDevicesStates.OpenCloseStates.OPEN) {
                applyClose("close for test")
            } else {
                applyOpen("open for test")
            }
            // Reported as true once the check and the command have been issued.
            result = true
        }
        return result
    }
}
