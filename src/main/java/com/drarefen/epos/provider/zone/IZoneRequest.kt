/*
 * Defines the zone operations with default bodies that do nothing and return -1. An implementation
 * overrides only the operations it supports, and every other call yields -1.
 */
package com.drarefen.epos.provider.zone

import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem

interface IZoneRequest {

    fun createZone(zone: Zone): Int {
        return -1
    }

    fun getZones(): Int {
        return -1
    }

    fun updateZone(zone: Zone): Int {
        return -1
    }

    fun updateZoneTypeAndLabel(zoneOID: String, type: Int, label: String): Int {
        return -1
    }

    fun deleteZone(zoneOID: String): Int {
        return -1
    }

    fun addItemsToZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        return -1
    }

    fun removeDevicesFromZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        return -1
    }

}
