/*
 * Models one execution entry of a history, filled from a JSON object and holding the commands it
 * ran. The JSON constructor starts from the empty defaults and copies fields over, including id,
 * time and label, which are declared in DashBoardEntry. The command list stays null until
 * addCommand, addCommands or setHistoryCommand creates or replaces it, so getHistoryCommand can
 * return null.
 */
package com.drarefen.epos.models

import org.json.JSONObject

open class HistoryExecution : DashBoardEntry, Cloneable {

    // region PUBLIC FIELDS & METHODS

    var state: String = ""

    var type: String = ""

    var subType: String = ""

    var source: String = ""
        /**
         * Only this class or a subclass can assign it, so outside code gets a value only through
         * the JSON constructor.
         */
        protected set

    var metaData: String = ""

    var actionGroupOid: String = ""

    var actionGroupMetaData: String = ""

    constructor() : super()

    constructor(jsonObject: JSONObject?) : this() {
        // A null object leaves every field at its empty default instead of throwing.
        if (jsonObject == null) {
            return
        }
        id = jsonObject.optString("id")
        time = jsonObject.optLong("eventTime")
        state = jsonObject.optString("state")
        type = jsonObject.optString("executionType")
        subType = jsonObject.optString("executionSubType")
        label = jsonObject.optString("label")
        metaData = jsonObject.optString("metaData")
        source = jsonObject.optString("source", "")
        actionGroupOid = jsonObject.optString("actionGroupOID")
        actionGroupMetaData = jsonObject.optString("actionGroupMetadata")
    }
    /**
     * Null until the first add or set; clearCommands on a null list does nothing and leaves it
     * null.
     */
    private var historyCommand: MutableList<HistoryCommand>? = null

    fun addCommand(command: HistoryCommand) {
        if (historyCommand == null) {
            historyCommand = mutableListOf()
        }
        historyCommand?.add(command)
    }

    fun addCommands(commands: List<HistoryCommand>?) {
        // A null argument returns early, so the list is not created.
        if (commands == null) return
        if (historyCommand == null) {
            historyCommand = mutableListOf()
        }
        historyCommand?.addAll(commands)
    }

    fun clearCommands() {
        historyCommand?.clear()
    }

    /**
     * Returns the live list, not a copy, so later additions show through to the caller.
     */
    fun getHistoryCommand(): List<HistoryCommand>? {
        return historyCommand
    }

    /**
     * Keeps the caller's list itself, so later changes made by either side are shared.
     */
    fun setHistoryCommand(historyCommand: MutableList<HistoryCommand>) {
        this.historyCommand = historyCommand
    }

    /**
     * Only ids are compared, ignoring case, so "AB12" equals "ab12" whatever the other fields
     * hold.
     */
    override fun equals(other: Any?) = other is HistoryExecution && other.id.equals(id, true)

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    // endregion

    companion object {
        // region STATIC FIELDS

        const val TYPE_IMMEDIATE_EXECUTION = "Immediate execution"
        const val TYPE_PLANNING = "Planning"
        const val TYPE_RAW_TRIGGER = "Raw trigger"
        const val TYPE_WEEKLY_PLANNING = "Weekly planning"

        const val SUB_TYPE_ACTION_GROUP = "ACTION_GROUP"
        const val SUB_TYPE_MANUAL_CONTROL = "MANUAL_CONTROL"
        const val SUB_TYPE_TIME_TRIGGER = "TIME_TRIGGER"

        // endregion
    }
}
