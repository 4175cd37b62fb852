/*
 * Reports RCM opening success, or an error string.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorRCMListener: EPListener {
    fun onOpenRCMSuccess()
    fun onOpenRCMError(error:String)
}
