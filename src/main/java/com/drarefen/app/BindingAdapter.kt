/*
 * Data-binding adapters for the installer screens. One turns a boolean visibility attribute into
 * shown or removed, and the other paints a DefaultCircleView with the device's icon and background
 * circle for the bound action, or with no action.
 */
package com.drarefen.app

import android.view.View
import androidx.databinding.BindingAdapter
import com.drarefen.app.devices.InstallerDevice
import com.drarefen.app.views.DefaultCircleView
import com.drarefen.epos.models.Action

@BindingAdapter("android:visibility")
fun setVisibility(view: View, visible: Boolean) {
    // False gives GONE, not INVISIBLE, so the hidden view takes no layout space.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("app:currentDevice", "app:action")
fun setDeviceIcon(
    view: DefaultCircleView,
    device: InstallerDevice,
    action: Action?
) {
    view.setImageDrawable(device.getIconAtState(view.context, action))
    view.setBackgroundCircleDrawable(
        device.getBackgroundAtState(
            view.context,
            action
        )
    )
}
