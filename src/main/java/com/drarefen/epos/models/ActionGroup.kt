/*
 * Models a named group of actions, together with the notification settings and target addresses,
 * phone numbers and push subscriptions that go with it. A group comes from the JSONObject
 * constructor, from the primary constructor, or from Builder, which can start from an existing
 * group and change it. toJSON writes it back out. Equality and hashing use only the OID, ignoring
 * case, while sorting uses the name. The execution fields sit outside the constructor, so copy(),
 * the generated component functions and the data-class equality all leave them out.
 */
package com.drarefen.epos.models

import android.text.TextUtils
import com.drarefen.epos.extension.asStringList
import com.drarefen.epos.extension.toJSONArray
import com.drarefen.epos.extension.list.toJSONArray
import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

@Suppress("MemberVisibilityCanBePrivate")
data class ActionGroup(
    val actionGroupOID: String? = null,
    val actionGroupName: String = "",
    val actions: List<Action> = listOf(),
    val isShortcut: Boolean = false,
    val metadata: String = "",
    val creationTime: Long = 0L,
    val lastUpdateTime: Long = 0L,
    val notificationTypeMask: Int = -1,
    val notificationCondition: String = "",
    val notificationText: String = "",
    val notificationTitle: String = "",
    val targetEmailAddresses: List<String> = listOf(),
    val targetPhoneNumbers: List<String> = listOf(),
    val targetPushSubscriptions: List<String> = listOf()
) : Comparable<ActionGroup>, Cloneable, Sendable {
    /**
     * Runtime state that isn't serialized; setExecutingAtTime changes it together with executionId
     * and executingDate.
     */
    var isExecuting: Boolean = false
    var isScheduled: Boolean = false
    var executionId: String? = null
        private set

    var executingDate: Long = 0
        private set

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Missing keys fall back to the optX defaults: "" for strings, false, 0L, and 0 for
     * notificationTypeMask. A null json gives -1 for the mask instead, and an empty, not null,
     * OID.
     */
    constructor(json: JSONObject?) : this(
        actionGroupOID = json?.optString("oid").orEmpty(),
        actionGroupName = json?.optString("label").orEmpty(),
        // Each action is built through its JSONObject constructor, looked up by reflection
        actions = json?.optJSONArray("actions")?.let { jsonActions ->
            (0 until jsonActions.length()).map { index ->
                Action::class.java.getConstructor(JSONObject::class.java)
                    .newInstance(jsonActions.optJSONObject(index))
            }
        }.orEmpty(),
        isShortcut = json?.optBoolean("shortcut") ?: false,
        metadata = json?.optString("metadata").orEmpty(),
        creationTime = json?.optLong("creationTime") ?: 0L,
        lastUpdateTime = json?.optLong("lastUpdateTime") ?: 0L,
        notificationTypeMask = json?.optInt("notificationTypeMask") ?: -1,
        notificationCondition = json?.optString("notificationCondition").orEmpty(),
        notificationText = json?.optString("notificationText").orEmpty(),
        notificationTitle = json?.optString("notificationTitle").orEmpty(),
        targetEmailAddresses = json?.optJSONArray("targetEmailAddresses")?.asStringList().orEmpty(),
        targetPhoneNumbers = json?.optJSONArray("targetPhoneNumbers")?.asStringList().orEmpty(),
        targetPushSubscriptions = json?.optJSONArray("targetPushSubscriptions")?.asStringList().orEmpty()
    )

    /**
     * Stopping clears executionId and isScheduled but keeps the last executingDate. Starting sets
     * the id and date and leaves isScheduled as it was.
     */
    fun setExecutingAtTime(executionId: String?, isExecuting: Boolean, executingDate: Long) {
        this.isExecuting = isExecuting
        if (!isExecuting) {
            this.executionId = null
            isScheduled = false
        } else {
            this.executionId = executionId
            this.executingDate = executingDate
        }
    }

    /**
     * String?.equals with ignoreCase treats two null OIDs as equal, so any two groups without an
     * OID are equal. This matches hashCode, which returns 0 for a null OID.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is ActionGroup && other.actionGroupOID.equals(actionGroupOID, true)
    }

    /**
     * Orders by name, ignoring case. Two groups with names like "Lights" and "lights" compare as 0
     * even when their OIDs differ and equals is false.
     */
    override fun compareTo(another: ActionGroup): Int {
        return actionGroupName.compareTo(another.actionGroupName, true)
    }

    /**
     * Shows only the actions list, so groups with the same actions print alike.
     */
    override fun toString(): String {
        return actions.toString()
    }

    /**
     * Optional keys are written only when they differ from their defaults. TextUtils.isEmpty also
     * covers the null OID. isShortcut, creationTime and lastUpdateTime are never written.
     */
    override fun toJSON(): JSONObject {
        val json = JSONObject()
        if (!TextUtils.isEmpty(actionGroupOID)) {
            json.put("oid", actionGroupOID)
        }
        if (!TextUtils.isEmpty(actionGroupName)) {
            json.put("label", actionGroupName)
        }
        if (!TextUtils.isEmpty(metadata)) {
            json.put("metadata", metadata)
        }
        // Written every time, so a group with no actions still gets an empty "actions" array.
        json.put("actions", actions.toJSONArray())
        // -1 means "no mask", so it is left out. A mask parsed as 0 from a missing key is still
        // written.
        if (notificationTypeMask != -1) {
            json.put("notificationTypeMask", notificationTypeMask)
        }
        if (notificationCondition.isNotEmpty()) {
            json.put("notificationCondition", notificationCondition)
        }
        if (notificationText.isNotEmpty()) {
            json.put("notificationText", notificationText)
        }
        if (notificationTitle.isNotEmpty()) {
            json.put("notificationTitle", notificationTitle)
        }
        if (targetEmailAddresses.isNotEmpty()) {
            json.put("targetEmailAddresses", targetEmailAddresses.toJSONArray())
        }
        if (targetPhoneNumbers.isNotEmpty()) {
            json.put("targetPhoneNumbers", targetPhoneNumbers.toJSONArray())
        }
        if (targetPushSubscriptions.isNotEmpty()) {
            json.put("targetPushSubscriptions", targetPushSubscriptions.toJSONArray())
        }
        return json
    }

    /**
     * Like equals(), the hash looks only at actionGroupOID, ignoring case, so equal groups hash
     * alike in any hashed collection of groups.
     */
    override fun hashCode(): Int {
        return actionGroupOID?.lowercase()?.hashCode() ?: 0
    }

    /**
     * Collects values in mutable fields, then build() makes an immutable-typed ActionGroup.
     * Passing an existing group first copies every constructor field except isShortcut, and
     * build() then resets that to false.
     */
    class Builder(from: ActionGroup? = null) {
        private var name: String = ""
        private var metadata: String = ""
        private var notificationTypeMask: Int = -1
        private var notificationCondition: String = ""
        private var notificationText: String = ""
        private var notificationTitle: String = ""
        /**
         * The lists are created on first use, so a builder that never touches them doesn't
         * allocate them.
         */
        private val actions: MutableList<Action> by lazy { mutableListOf() }
        private val targetEmailAddresses: MutableList<String> by lazy { mutableListOf() }
        private val targetPhoneNumbers: MutableList<String> by lazy { mutableListOf() }
        private val targetPushSubscriptions: MutableList<String> by lazy { mutableListOf() }
        /**
         * Stays null for a fresh builder; no setter changes it, so only the group passed in can
         * provide it.
         */
        private var oid: String? = null
        private var creationTime: Long = 0
        private var lastUpdateTime: Long = 0

        init {
            from?.let {
                oid = from.actionGroupOID
                name = from.actionGroupName
                metadata = from.metadata
                creationTime = from.creationTime
                lastUpdateTime = from.lastUpdateTime
                // The lists are copied element by element, so later add or clear calls leave the
                // source group unchanged.
                actions.addAll(from.actions)
                notificationTypeMask = from.notificationTypeMask
                notificationCondition = from.notificationCondition
                notificationText = from.notificationText
                notificationTitle = from.notificationTitle
                targetEmailAddresses.addAll(from.targetEmailAddresses)
                targetPhoneNumbers.addAll(from.targetPhoneNumbers)
                targetPushSubscriptions.addAll(from.targetPushSubscriptions)
            }
        }


        fun name(label: String): Builder {
            name = label
            return this
        }

        fun metadata(metadata: String): Builder {
            this.metadata = metadata
            return this
        }

        fun notificationTypeMask(mask: Int): Builder {
            notificationTypeMask = mask
            return this
        }

        fun notificationCondition(condition: String): Builder {
            notificationCondition = condition
            return this
        }

        fun notificationText(text: String): Builder {
            notificationText = text
            return this
        }

        fun notificationTitle(title: String): Builder {
            notificationTitle = title
            return this
        }

        /**
         * Replaces every action. addAction and addActions append instead, which keeps any actions
         * copied from the source group.
         */
        fun setActions(actions: List<Action>): Builder {
            this.actions.clear()
            this.actions.addAll(actions)
            return this
        }

        fun addAction(action: Action): Builder {
            actions.add(action)
            return this
        }

        fun addActions(actions: List<Action>): Builder {
            this.actions.addAll(actions)
            return this
        }

        fun addEmail(email: String): Builder {
            targetEmailAddresses.add(email)
            return this
        }

        fun addPhone(phone: String): Builder {
            targetPhoneNumbers.add(phone)
            return this
        }

        fun addPush(push: String): Builder {
            targetPushSubscriptions.add(push)
            return this
        }

        /**
         * Unlike the JSON constructor, an OID never set stays null here.
         */
        fun build(): ActionGroup {
            return ActionGroup(
                actionGroupOID = oid,
                actionGroupName = name,
                actions = actions,
                metadata = metadata,
                creationTime = creationTime,
                lastUpdateTime = lastUpdateTime,
                notificationTypeMask = notificationTypeMask,
                notificationCondition = notificationCondition,
                notificationText = notificationText,
                notificationTitle = notificationTitle,
                targetEmailAddresses = targetEmailAddresses,
                targetPhoneNumbers = targetPhoneNumbers,
                targetPushSubscriptions = targetPushSubscriptions
            )
        }

    }
}
