package com.drarefen.epos.listeners

/**
 * This listener allows the Sonos associated tiles to be updated once the Sonos groups have been
 * resolved.
 *
 */
interface SonosConfiguratorListener : EPListener {
    /**
     * This triggers the tile requiring an update.
     * @param actionGroupsToUpdate the list of action group oids that needs to have their tiles
     * updated
     */
    fun shouldUpdateElements(actionGroupsToUpdate: List<String>)
}
