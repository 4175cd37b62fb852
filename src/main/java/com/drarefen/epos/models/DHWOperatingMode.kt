/*
 * Carries the relaunch and absence switches to be sent. toJSON encodes each as the string "on" or
 * "off", not as a boolean or integer.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

data class DHWOperatingMode(
        /**
         * Enable or disable relaunch mode
         */
        val isRelaunchMode: Boolean,
        /**
         * Enable or disable absence mode
         */
        val isAbsenceMode: Boolean
) : Sendable {

    override fun toJSON(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("relaunch", if (isRelaunchMode) "on" else "off")
        jsonObject.put("absence", if (isAbsenceMode) "on" else "off")

        return jsonObject
    }
}
