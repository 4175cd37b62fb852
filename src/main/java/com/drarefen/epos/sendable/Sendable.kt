/*
 * Contract for serializable objects that can render themselves as JSON.
 */
package com.drarefen.epos.sendable

import java.io.Serializable

import org.json.JSONObject

interface Sendable : Serializable {
    fun toJSON() : JSONObject
}
