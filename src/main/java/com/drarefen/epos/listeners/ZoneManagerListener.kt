package com.drarefen.epos.listeners

import com.drarefen.epos.models.Zone

/**
 * Interface to implement in order to get zone events
 *
 */
interface ZoneManagerListener: EPListener {
    /**
     * This callback is triggered when the request has failed
     */
    fun onZoneRequestFailed()

    /**
     * This callback is triggered when the fetch is done
     */
    fun onZoneFetched()

    /**
     * This callback is triggered when a zone has been updated (active or inactive)
     * @param label the label of the updated zone
     */
    fun onZoneUpdatedEvent(label: String)

    /**
     * This callback is triggered when a zone has been deleted
     */
    fun onZoneDeleted()

    /**
     * Unlike the label-based update, this callback carries no arguments.
     */
    fun onZoneUpdatedDevicesEvent()

    /**
     * Creation passes the full Zone, while update passes only a label and deletion passes nothing.
     */
    fun onZoneCreatedEvent(zone: Zone)
}
