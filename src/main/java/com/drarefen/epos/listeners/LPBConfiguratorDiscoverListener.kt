/*
 * LPB discovery outcome: a device list on success, an error string on failure.
 */
package com.drarefen.epos.listeners

interface LPBConfiguratorDiscoverListener: EPListener {
    fun onLPBDiscoverSuccess(devices:List<String>)
    fun onLPBDiscoverFail(error:String)
}
