/*
 * Callbacks for login through an AuthenticationManager. Both methods receive the manager instance,
 * and failure is reported as an InitManager.InitError rather than a message string.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.AuthenticationManager
import com.drarefen.epos.manager.InitManager

interface AuthenticationManagerListener: EPListener {
    fun authenticationManagerDidLogin(authenticationManager: AuthenticationManager)
    fun authenticationManagerFailed(authenticationManager: AuthenticationManager,error: InitManager.InitError)
}
