/*
 * Delivers a service id and URL, either of which may be null.
 */
package com.drarefen.epos.listeners

interface ExternalCMSServiceListener: EPListener {
    fun onServiceReceived(serviceId:String?,url:String?)
}
