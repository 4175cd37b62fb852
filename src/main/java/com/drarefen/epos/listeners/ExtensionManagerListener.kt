/*
 * Reports user login through an ExtensionManager, passing the manager on success or an error
 * string on failure.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.ExtensionManager

interface ExtensionManagerListener:EPListener {

    fun onExtensionManagerDidLoginUser(manager: ExtensionManager)

    fun onExtensionManagerFailedLoginWithError(error:String)
}
