package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

import org.json.JSONException
import org.json.JSONObject

/**
 * Mixin reading the device error state, which is stored as a JSON object string under
 * "core:ErrorState".
 */
interface IDiagnosisImpl {
    /**
     * Returns the current error state for the device.
     *
     * This function fetches the error state from the device, and if successful,
     * returns it as an [ErrorState] object. If the fetched data is invalid,
     * the JSONException is caught and `null` is returned.
     *
     * @return The current [ErrorState] if available, otherwise `null`.
     */
    fun getCurrentErrorState(): ErrorState? {
        // Implementers must be Device subclasses, because this is cast to Device here.
        val jsonString = "core:ErrorState".stateValue(this as Device)

        // Malformed JSON yields null after the stack trace is printed, so callers cannot tell a
        // bad payload from a missing one.
        return try {
            val errorStateJsonObj = JSONObject(jsonString)
            val errorState = ErrorState(errorStateJsonObj)
            errorState
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
