/*
 * Static entry point for condition-group requests that picks the offline or online implementation
 * on every call. Factory asks EPOSAgent.isOffLine() each time, so a change of mode takes effect on
 * the next request. @JvmStatic lets Java code call these as plain static methods on the class.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.provider.IProvider

class EPConditionGroupRequest {

    companion object Provider {
        object Factory : IProvider<IConditionGroupRequest> {
            override fun provide(): IConditionGroupRequest {
                return when {
                    EPOSAgent.isOffLine() -> ConditionGroupRequestOffline
                    else -> ConditionGroupRequestOnline
                }
            }
        }

        @JvmStatic
        fun getConditionGroups(): Int {
            // The chosen implementation's Int is passed back unchanged; offline it is always -1.
            return Factory.provide().getConditionGroups()
        }

        @JvmStatic
        fun createConditionGroup(conditionGroup: ConditionGroup): Int {
            return Factory.provide().createConditionGroup(conditionGroup)
        }

        @JvmStatic
        fun updateConditionGroup(conditionGroup: ConditionGroup): Int {
            return Factory.provide().updateConditionGroup(conditionGroup)
        }

        @JvmStatic
        fun deleteConditionGroup(conditionGroupOID: String): Int {
            return Factory.provide().deleteConditionGroup(conditionGroupOID)
        }

        @JvmStatic
        fun evaluateConditionGroup(conditionGroupOID: String): Int {
            return Factory.provide().evaluateConditionGroup(conditionGroupOID)
        }
    }
}
