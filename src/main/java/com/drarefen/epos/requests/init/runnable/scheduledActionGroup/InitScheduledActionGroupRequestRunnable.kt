/*
 * Starts the scheduled action group init request under the ScheduledActionGroup mask; processTask
 * returns the Int from the provider's start call directly.
 */
package com.drarefen.epos.requests.init.runnable.scheduledActionGroup

import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitScheduledActionGroupRequestRunnable : InitRequestRunnable(EPInitMask.ScheduledActionGroup) {
    override fun processTask() = EPScheduledActionGroupRequest.startGetScheduledActionGroups()
}
