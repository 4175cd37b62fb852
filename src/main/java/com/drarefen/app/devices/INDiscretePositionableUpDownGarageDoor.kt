/*
 * Builds a device from JSON through INBFTGeneric. Its list icon is ic_garage_doors, while its
 * state icon switches between the two white garage drawables.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INDiscretePositionableUpDownGarageDoor(json: JSONObject) : INBFTGeneric(json) {
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_garage_doors
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // Uses the action's closure position, falling back to currentPosition when the action is
        // null or gives null. Exactly 100 selects ic_garage_close_white, and any other value
        // selects ic_garage_white.
        val openClose             = action?.let { getClosurePositionFromAction(it) }?:currentPosition
        return ContextCompat.getDrawable(
            context,
            if (openClose==100) R.drawable.ic_garage_close_white else R.drawable.ic_garage_white
        )
    }

}
