/*
 * Converts a nullable JSONArray into Kotlin lists; a null array yields an empty list.
 */
package com.drarefen.epos.extension

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds each T by reflection through a public constructor that takes a JSONObject; elements that
 * are not objects are passed in as null.
 */
inline fun <reified T> JSONArray?.to(): List<T> =
    if (this != null) {
        (0 until length()).map {
            (T::class.java.getConstructor(JSONObject::class.java).newInstance(
                optJSONObject(it)
            ))
        }
    } else {
        emptyList()
    }

fun JSONArray?.asIntList(): List<Int> =
    if (this != null) {
        (0 until length()).map { optInt(it) }
    } else {
        emptyList()
    }

fun JSONArray?.asStringList(): List<String> =
    if (this != null) {
        (0 until length()).map { optString(it) }
    } else {
        emptyList()
    }
