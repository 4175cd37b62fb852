/*
 * Starts the dawn-time request for the DawnTime init step through the agent's request manager.
 */
package com.drarefen.epos.requests.init.runnable.dawnTime

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitDawnTimeRequestRunnable : InitRequestRunnable(EPInitMask.DawnTime) {
    override fun processTask(): Int {
        // Returns -1 if the factory or its requestManager is null, so no request is started.
        return EPOSAgent.getEPOSRequestManagerFactory()?.requestManager?.startGetDawnTime() ?: -1
    }
}
