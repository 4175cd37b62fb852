/*
 * Discovery outcome: a list of device strings on success, an error string on failure.
 */
package com.drarefen.epos.listeners

interface IPCSauterConfiguratorListener: EPListener {

    fun onDiscoverSuccess(devices: List<String>)

    fun onDiscoverFailed(error: String)
}
