package com.drarefen.epos.requests.init.runnable.trigger

import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

/**
 * Initialization Request trigger Runnable task.
 */
class InitTriggerRequestRunnable : InitRequestRunnable(EPInitMask.Trigger) {
    /**
     * Task to execute on Background
     */
    override fun processTask(): Int {
        // The value returned by the triggers request is passed back unchanged as this task's
        // result.
        return EPSetupTriggersRequest.getSetupTriggers()
    }
}
