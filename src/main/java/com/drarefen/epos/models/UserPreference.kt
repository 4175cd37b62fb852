package com.drarefen.epos.models

import org.json.JSONObject

/**
 * UserPreference is a named preference identified by its oid.
 *
 * - name : name of the preference
 * - value : value of the preference (always in the form of a string)
 */
data class UserPreference(val oid: String, var name: String, var value: String) {

    /**
     * Absent keys become empty strings, so the oid may be "" for a preference that has not come
     * from the server.
     */
    constructor(jsonObject: JSONObject) : this(jsonObject.optString("oid"), jsonObject.optString("name"), jsonObject.optString("value"))

    companion object {
        // The preference name starts with a leading colon.
        const val PREF_SLATE_MAX_ORIENTATION = ":slateMaxOrientation"
    }

}
