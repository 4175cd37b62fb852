/*
 * Simulates condition-group requests locally when the agent is offline, so callers still get the
 * listener events a server round trip would bring. Each call schedules its work on an Android
 * Handler after a fixed delay and returns -1 at once. The delayed block changes the groups held by
 * ConditionGroupManager and fires the matching notify event. Evaluation checks that manager's
 * groups against DeviceManager's devices and reports YES or NO with the URLs of devices that
 * failed.
 */
package com.drarefen.epos.provider.conditionGroup

import android.os.Handler

import com.drarefen.epos.device.Device
import com.drarefen.epos.manager.ConditionGroupManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.models.ConditionGroupCondition
import com.drarefen.epos.models.ConditionGroupEvaluationStatus
import com.drarefen.epos.utils.StringUtils

object ConditionGroupRequestOffline : IConditionGroupRequest {

    /**
     * No local fetch is simulated, so -1 comes back and no event follows.
     */
    override fun getConditionGroups(): Int {
        return -1
    }

    override fun createConditionGroup(conditionGroup: ConditionGroup): Int {
        // Handler() binds to the calling thread's Looper, so the caller's thread needs one. The
        // oid is only assigned inside the delayed block, so the passed object has none until 3000
        // ms later, when it is added and announced.
        Handler().postDelayed({
            conditionGroup.oid = StringUtils.createUID()
            ConditionGroupManager.getInstance().apply {
                addCondition(conditionGroup)
                notifyConditionGroupCreatedEvent(conditionGroup.oid)
            }
        }, 3000)
        return -1
    }

    override fun updateConditionGroup(conditionGroup: ConditionGroup): Int {
        Handler().postDelayed({
            // Builds a new list instead of editing in place: each entry whose oid matches is
            // replaced by the given group, and the others keep their order. With no match the list
            // is unchanged, but the update event still fires.
            val tmp: MutableList<ConditionGroup> = mutableListOf()
            ConditionGroupManager.getInstance().apply {
                conditions.forEach {
                    val conditionGroupToAdd = when (it.oid) {
                        conditionGroup.oid -> conditionGroup
                        else -> it
                    }
                    tmp.add(conditionGroupToAdd)
                }
                this.conditions = tmp
                notifyConditionGroupUpdatedEvent(conditionGroup.oid)
            }
        }, 3000)
        return -1
    }

    override fun deleteConditionGroup(conditionGroupOID: String): Int {
        Handler().postDelayed({
            ConditionGroupManager.getInstance().apply {
                // The deleted event is sent before the manager removes the group.
                notifyConditionGroupDeletedEvent(conditionGroupOID)
                deleteConditionGroup(conditionGroupOID)
            }
        }, 3000)
        return -1
    }

    override fun evaluateConditionGroup(conditionGroupOID: String): Int {
        Handler().postDelayed({
            // NO is the result when the group is unknown or has no conditions.
            val default = ConditionGroupEvaluationStatus("NO")
            val result = evaluateConditionGroup(conditionGroupOID, default)
            ConditionGroupManager.getInstance().notifyEvaluationsListeners(result, conditionGroupOID)
        }, 1000)
        return -1
    }

    private fun evaluateConditionGroup(conditionGroupOID: String, defaultValue: ConditionGroupEvaluationStatus): ConditionGroupEvaluationStatus {
        val conditionGroup = ConditionGroupManager.getInstance().getConditionByOid(conditionGroupOID)
        val multipleConditions = conditionGroup?.conditions
        return if(multipleConditions.isNullOrEmpty()) {
            defaultValue
        } else {
            val failedDeviceUrls = mutableListOf<String>()
            // A device that meets none of the conditions that apply to it is listed as failed. For
            // example, with devices A and B where only B fails, the result is NO with B's URL.
            // With no devices the list stays empty and the result is YES.
            DeviceManager.getInstance().devices.forEach {
                if(!multipleConditions.anyOneTrue(it)) {
                    failedDeviceUrls.add(it.deviceUrl)
                }
            }
            ConditionGroupEvaluationStatus(if(failedDeviceUrls.isEmpty()) "YES" else "NO", failedDeviceUrls)
        }
    }

    // True when a condition for the device's controllable is met, or when no condition applies to it.
    private fun List<ConditionGroupCondition>?.anyOneTrue(device: Device) : Boolean {
        if(this == null) {
            return false
        }
        var anyThere = false

        this.forEach {
            val stateName = it.stateName
            val stateValue = it.stateValue
            val operatorName = it.operatorName

            // Conditions for other controllables are skipped and do not set anyThere.
            if(it.controllableNames?.contains(device.controllable) == true) {
                val deviceStateValue = device.getValueForDeviceStateName(stateName)

                if(operatorName == "EQUAL") {
                    if(!deviceStateValue.isNullOrEmpty() && deviceStateValue == stateValue) {
                        return true
                    }
                } else if(operatorName == "NOTEQUAL") {
                    // A missing or empty device value counts as not equal.
                    if(deviceStateValue.isNullOrEmpty() || deviceStateValue != stateValue) {
                        return true
                    }
                }
                // Reached only when an applicable condition did not match, and any operator other
                // than EQUAL or NOTEQUAL always lands here. For example, EQUAL open against a
                // device state of closed sets this, and if no later condition matches the result
                // is false.
                anyThere = true
            }
        }
        return !anyThere
    }
}
