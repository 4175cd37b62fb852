/*
 * Issues the condition-group request for the ConditionGroup init step and returns the Int from
 * EPConditionGroupRequest.getConditionGroups unchanged to the InitRequestRunnable caller.
 */
package com.drarefen.epos.requests.init.runnable.conditionGroup

import com.drarefen.epos.provider.conditionGroup.EPConditionGroupRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitConditionGroupRequestRunnable : InitRequestRunnable(EPInitMask.ConditionGroup) {
    override fun processTask(): Int {
        return EPConditionGroupRequest.getConditionGroups()
    }
}
