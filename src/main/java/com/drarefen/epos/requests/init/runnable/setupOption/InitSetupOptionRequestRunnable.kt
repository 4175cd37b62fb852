/*
 * Covers the setup-option step of initialization. The request task starts the setup-option fetch
 * through the agent's request manager and returns the code that call gives back.
 */
package com.drarefen.epos.requests.init.runnable.setupOption

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

/**
 * Initialization Request Setup options Runnable task.
 */
class InitSetupOptionRequestRunnable : InitRequestRunnable(EPInitMask.SetupOption) {
    /**
     * Request setup options
     */
    override fun processTask(): Int {
        // If the factory or its request manager is null, the safe-call chain gives -1 and no
        // request is started.
        return EPOSAgent.getEPOSRequestManagerFactory()?.requestManager?.startGetSetupOption() ?: -1
    }
}
