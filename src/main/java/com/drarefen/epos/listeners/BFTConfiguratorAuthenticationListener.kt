/*
 * Reports authentication success, or failure with an error string.
 */
package com.drarefen.epos.listeners

interface BFTConfiguratorAuthenticationListener: EPListener {
    fun onAuthentificationSuccess()
    fun onAuthentificationFail(error:String)
}
