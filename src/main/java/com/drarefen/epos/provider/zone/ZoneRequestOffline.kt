/*
 * Applies zone changes to the local ZoneManager instead of sending requests, then fires the
 * matching manager notification. Each overridden method ends by returning the interface default,
 * so callers always get -1 here. Operations that are not overridden, such as getZones, do nothing.
 */
package com.drarefen.epos.provider.zone

import com.drarefen.epos.manager.ZoneManager
import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem
import java.util.UUID

class ZoneRequestOffline private constructor() : IZoneRequest {

    companion object {
        @Volatile
        private var INSTANCE: ZoneRequestOffline? = null

        @JvmStatic
        val instance: ZoneRequestOffline
            get() {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: ZoneRequestOffline().also { INSTANCE = it }
                }
            }
    }

    override fun createZone(zone: Zone): Int {
        // A fresh random UUID replaces any oid the zone already had before the zone is stored.
        zone.oid = UUID.randomUUID().toString()
        ZoneManager.getInstance().apply {
            addZoneToManager(zone)
            notifyZoneCreatedEvent()
        }
        return super.createZone(zone)
    }

    override fun updateZone(zone: Zone): Int {
        ZoneManager.getInstance().apply {
            addItemsToZone(zone.oid, zone.zoneItemList)
            notifyZoneDevicesUpdatedEvent()
        }
        return super.updateZone(zone)
    }

    override fun deleteZone(zoneOID: String): Int {
        ZoneManager.getInstance().apply {
            // An unknown oid removes nothing, but the deletion notification is still sent.
            getZoneByOID(zoneOID)?.let {
                removeZoneFromFetchedList(it)
            }
            notifyZoneDeleted()
        }
        return super.deleteZone(zoneOID)
    }
}
