/*
 * Request task for EPInitMask.ActionGroup; processTask passes through the Int from
 * EPActionGroupRequest.getActionGroups unchanged.
 */
package com.drarefen.epos.requests.init.runnable.actionGroup

import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitActionGroupRequestRunnable : InitRequestRunnable(EPInitMask.ActionGroup) {

    override fun processTask(): Int {
        return EPActionGroupRequest.getActionGroups()
    }
}
