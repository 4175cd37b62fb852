/*
 * Builds a device from JSON through INBFTGeneric and overrides only the icon, which ignores
 * hasUnknownState.
 */
package com.drarefen.app.devices

import com.drarefen.app.R
import org.json.JSONObject

open class INDiscretePositionableSlidingGate(json: JSONObject) : INBFTGeneric(json) {
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_slide_gates
    }
}
