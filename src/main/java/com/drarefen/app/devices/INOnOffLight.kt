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
import com.drarefen.epos.device.overkiz.OnOffLight
import com.drarefen.epos.models.Action
import org.json.JSONObject

/**
 * Installer-side wrapper over the RTS on/off light; the action label is built by CommandHelper for
 * on/off commands.
 */
open class INOnOffLight(json: JSONObject) : OnOffLight(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        // An RTS light reports no state, so an unknown state gets its own icon.
        return if (hasUnknownState) R.drawable.ic_light_unknown else R.drawable.ic_light_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inonofflight
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_light
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        return SpannableString(TextUtils.concat(label, "\n", CommandHelper.getCommandLabelForOnOff(ctx, KizyAction(act), this)))
    }

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOnOffCommands(deviceUrl)
    }
}
