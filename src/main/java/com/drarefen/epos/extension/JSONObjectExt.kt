/*
 * Reads a nested object, falling back to a fresh empty JSONObject.
 */
package com.drarefen.epos.extension

import org.json.JSONObject

fun JSONObject.optJSONObjectWithDefault(
    param: String,
    default: JSONObject = JSONObject()
): JSONObject = optJSONObject(param) ?: default
