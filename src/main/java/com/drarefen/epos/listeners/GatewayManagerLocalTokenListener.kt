/*
 * Delivers a local token string, or an InitManager.InitError on failure.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.InitManager

interface GatewayManagerLocalTokenListener: EPListener {
    fun onLocalTokenReceived(token:String)

    fun onFailLocalTokenReceived(error:InitManager.InitError)
}
