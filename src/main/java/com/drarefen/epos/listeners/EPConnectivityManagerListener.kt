package com.drarefen.epos.listeners

import com.drarefen.epos.manager.EPConnectivityManager

/**
 * Reports each connectivity status change from the connectivity manager.
 */
interface EPConnectivityManagerListener: EPListener {

    /**
     * Method called by the [EPConnectivityManager] when the Connectivity's state has changed
     *
     * @param status Connectivity's state
     */
    fun didUpdateConnectivityStatus(status:EPConnectivityManager.ConnectivityManagerStatus)
}
