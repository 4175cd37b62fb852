/*
 * Delivers the device URLs found by discovery. Only the success outcome is declared here.
 */
package com.drarefen.epos.listeners

interface BFTConfiguratorDevicesDiscoverListener: EPListener {
    fun onDiscoverDevicesSuccess(deviceUrl:List<String>)
}
