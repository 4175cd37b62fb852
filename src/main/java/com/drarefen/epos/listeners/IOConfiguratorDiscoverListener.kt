/*
 * Discovery outcome: a device list on success, with errors split into ordinary failure and server
 * error, each carrying a string.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorDiscoverListener: EPListener {
    fun onIODiscoverFail(error:String)
    fun onIODiscoverSuccess(devices:List<String>)
    fun onIODiscoverServerError(error:String)
}
