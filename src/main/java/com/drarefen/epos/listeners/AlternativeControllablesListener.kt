/*
 * Delivers the list of controllable names received for one device URL.
 */
package com.drarefen.epos.listeners

interface AlternativeControllablesListener : EPListener {
    fun onAlternativeControllablesReceived(deviceUrl: String, controllables: List<String>)
}
