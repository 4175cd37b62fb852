/*
 * Routes every zone operation through one static entry point to either the offline or the online
 * implementation of IZoneRequest. Each function asks Factory for an implementation at call time
 * and passes back whatever Int it returns. @JvmStatic lets Java callers use these as static
 * methods.
 */
package com.drarefen.epos.provider.zone

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem
import com.drarefen.epos.provider.IProvider

@Suppress("JoinDeclarationAndAssignment")
class EPZoneRequest {

    companion object {

        @JvmStatic
        fun createZone(zone: Zone): Int {
            return Factory.provide().createZone(zone)
        }

        @JvmStatic
        fun getZones(): Int {
            return Factory.provide().getZones()
        }

        @JvmStatic
        fun updateZone(zone: Zone): Int {
            return Factory.provide().updateZone(zone)
        }

        @JvmStatic
        fun updateZoneTypeAndLabel(zoneOID: String, type: Int, label: String): Int {
            return Factory.provide().updateZoneTypeAndLabel(zoneOID, type, label)
        }

        @JvmStatic
        fun deleteZone(zoneOID: String): Int {
            return Factory.provide().deleteZone(zoneOID)
        }

        @JvmStatic
        fun addItemsToZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
            return Factory.provide().addItemsToZone(zoneOID, zoneItems)
        }

        @JvmStatic
        fun removeDevicesFromZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
            return Factory.provide().removeDevicesFromZone(zoneOID, zoneItems)
        }

        object Factory : IProvider<IZoneRequest> {
            override fun provide(): IZoneRequest {
                // The offline flag is read on every call and never cached, so a change in
                // EPOSAgent's mode affects the very next request. Both branches return shared
                // singletons.
                return if (EPOSAgent.isOffLine())
                    ZoneRequestOffline.instance
                else
                    ZoneRequestOnline.instance
            }
        }

    }
}
