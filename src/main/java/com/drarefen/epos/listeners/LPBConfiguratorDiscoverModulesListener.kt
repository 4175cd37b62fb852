/*
 * LPB module discovery outcome: a device list on success, an error string on failure.
 */
package com.drarefen.epos.listeners

interface LPBConfiguratorDiscoverModulesListener: EPListener {
    fun onLPBDiscoverModulesSuccess(devices:List<String>)
    fun onLPBDiscoverModulesFail(error:String)
}
