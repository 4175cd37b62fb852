/*
 * Shows a stateless exterior heater on installer screens. Since no state is read, its background
 * reflects only whether the state is unknown. Its action labels pair the device label with an
 * on/off command label, and its commands come from the on/off helper.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.overkiz.StatelessExteriorHeating
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INStatelessExteriorHeating(o: JSONObject) : StatelessExteriorHeating(o), InstallerDevice {

    override fun getLayoutId(): Int = R.layout.device_view_instatelessexteriorheating

    /**
     * The icon is fixed and hasUnknownState is ignored here; the unknown flag only changes the
     * background.
     */
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_exterior_heating
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_heating_system
    }

    override fun getBackgroundAtState(
        context: Context,
        action: Action?,
        hasUnknownState: Boolean,
    ): Drawable? {
        // The action is never consulted; the gradient is the default, and the unknown background
        // replaces it only when hasUnknownState is true.
        var backgroundResourceId = R.drawable.background_sensor_gradient
        if (hasUnknownState) {
            backgroundResourceId = R.drawable.background_sensor_unknown
        }
        return ContextCompat.getDrawable(context, backgroundResourceId)
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // The label is built as the device label, a line break, then the on/off command text for
        // the action wrapped in KizyAction, so the device name sits on the first line and the
        // command on the second.
        return SpannableString(
            TextUtils.concat(
                label,
                "\n",
                CommandHelper.getCommandLabelForOnOff(ctx, KizyAction(act), this)
            )
        )
    }

    /**
     * On/off commands are offered here, matching the labels built with the on/off helper.
     */
    override fun getCommands(): List<INCommand> = CommandsHelper.getOnOffCommands(deviceUrl)

}
