/*
 * Delivers a token string. Only the success outcome is declared.
 */
package com.drarefen.epos.listeners

interface GatewayManagerTokenListener: EPListener {
    fun onTokenReceived(token:String)
}
