package com.drarefen.epos.requests.init.runnable.setupQuota

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

/**
 * Initialization Request setup quota Runnable task.
 */
class InitSetupQuotaRequestRunnable : InitRequestRunnable(EPInitMask.SetupQuota) {
    /**
     * Task to execute on Background
     */
    override fun processTask(): Int {
        // Returns -1 when no request manager factory or request manager is available, so no quota
        // request is started.
        return (EPOSAgent.getEPOSRequestManagerFactory()?.requestManager?.startGetSetupOptionQuota() ?: -1)
    }
}
