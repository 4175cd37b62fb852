/*
 * Adapts a garage door with a ventilation position, built from a JSON object, for the installer
 * app. It supplies the icon, layout and background color, and implements InstallerDevice. An
 * action's label joins the device label and the open/close command label. The offered commands are
 * the open/close set for this device's URL.
 */
package com.drarefen.app.devices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.overkiz.UpDownGarageDoorWithVentilationPosition
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INUpDownGarageDoorWithVentilationPosition(json: JSONObject) :
    UpDownGarageDoorWithVentilationPosition(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        // A separate icon is returned when the state is unknown, so the tile can show that the
        // position is not reported.
        return if (hasUnknownState) R.drawable.ic_garage_door_unknown else R.drawable.ic_garage_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inupdowngaragedoorwithventilationposition
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_gate
    }

    //region InstallerDevice implementation

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // TextUtils.concat keeps any spans from its parts. The device label goes on the first line
        // and the command label for the wrapped action on the second.
        return SpannableString(TextUtils.concat(label, "\n", CommandHelper.getCommandLabelForOpenClose(ctx, KizyAction(act), this)))
    }

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }

    //endregion InstallerDevice implementation
}
