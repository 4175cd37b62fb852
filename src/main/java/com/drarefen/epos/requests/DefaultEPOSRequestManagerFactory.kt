/*
 * Picks the request manager on every call: the offline singleton while EPOSAgent reports offline,
 * otherwise the online one.
 */
package com.drarefen.epos.requests

import com.drarefen.epos.agent.EPOSAgent

internal open class DefaultEPOSRequestManagerFactory : EPOSRequestManagerFactory()  {
    override fun getRequestManager(): EPOSRequestManager {
        return if(EPOSAgent.isOffLine()) {
            EPOSRequestManagerOffline.getInstance()
        } else {
            EPOSRequestManagerOnline.getInstance()
        }
    }
}
