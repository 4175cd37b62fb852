/*
 * Named group of conditions with an optional oid and metadata, parsed from JSON and written back
 * to it. The condition list is private and mutable: readers get a snapshot copy, and setConditions
 * replaces its whole contents. Each condition is read from the object under its entry's
 * "controllable" key.
 */
package com.drarefen.epos.models

import com.drarefen.epos.extension.list.toJSONArray
import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

/**
 * As a data class, equals, hashCode and copy use only label, so conditions, oid and metadata are
 * ignored by them.
 */
data class ConditionGroup(
    var label: String
) : Sendable {

    var metaData: String = ""
    var oid: String = ""

    private val _conditions = mutableListOf<ConditionGroupCondition>()
    val conditions: List<ConditionGroupCondition>
        get() = _conditions.toList()

    /**
     * Entries that are not objects or that lack "controllable" are skipped silently.
     */
    constructor(jsonObject: JSONObject) : this(jsonObject.optString("label")) {
        val node = jsonObject
        metaData = node.optString("metadata")
        oid = node.optString("oid")
        val conditions = node.optJSONArray("conditions")
        if (conditions != null && conditions.length() > 0) {
            for (i in 0 until conditions.length()) {
                val conditionNode = conditions.optJSONObject(i)
                    ?: continue
                val jsonObject = conditionNode.optJSONObject("controllable")
                if (jsonObject != null) {
                    _conditions.add(ConditionGroupCondition(jsonObject))
                }
            }
        }
    }

    constructor(label: String, conditions: List<ConditionGroupCondition>) : this(label) {
        setConditions(conditions)
    }

    fun setConditions(conditions: List<ConditionGroupCondition>) {
        _conditions.clear()
        _conditions.addAll(conditions)
    }

    override fun toJSON(): JSONObject {
        val node = JSONObject()
        node.put("label", label)
        // An empty oid or metadata is left out rather than written as an empty string.
        if (oid.isNotEmpty()) {
            node.put("oid", oid)
        }
        if (metaData.isNotEmpty()) {
            node.put("metadata", metaData)
        }
        node.put("conditions", conditions.toJSONArray())
        return node
    }
}
