/*
 * A single parameterless notification that places have changed.
 */
package com.drarefen.epos.listeners

interface EPPlaceManagerListener: EPListener {
    fun onPlacesChanged()
}
