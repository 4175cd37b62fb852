/*
 * Turns each zone operation into an HTTP request built with EPRequestBuilder under a URL starting
 * with "setup" and "zones", and returns the Int that send() produces. Zone bodies come from
 * Zone.toJSON, and item lists are serialized into a JSONArray. Creating and listing address the
 * collection. Updates, deletion and item changes add the zone's oid or the given zoneOID to the
 * URL to pick one zone.
 */
package com.drarefen.epos.provider.zone

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONArray
import org.json.JSONException

class ZoneRequestOnline private constructor() : IZoneRequest {

    companion object {
        @Volatile
        private var INSTANCE: ZoneRequestOnline? = null

        @JvmStatic
        val instance: ZoneRequestOnline
            get() {
                // This uses the same double-checked locking as the offline singleton. @Volatile
                // lets other threads see the finished instance.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: ZoneRequestOnline().also { INSTANCE = it }
                }
            }
    }

    override fun createZone(zone: Zone): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones")
            .setPostData(zone.toJSON())
            .send()
    }

    override fun getZones(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones")
            .send()
    }

    override fun updateZone(zone: Zone): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones", zone.oid)
            .setPostData(zone.toJSON())
            .send()
    }

    override fun updateZoneTypeAndLabel(zoneOID: String, type: Int, label: String): Int {
        // Type and label travel only in the URL, with no body. Type 3 becomes the segment "3", and
        // the label is passed through encodeUtf8 first.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "setup",
                "zones",
                zoneOID,
                type.toString(),
                label.encodeUtf8()
            )
            .send()
    }

    override fun deleteZone(zoneOID: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .headerContentTypeJson()
            .setUrl("setup", "zones", zoneOID)
            .send()
    }

    override fun addItemsToZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        val jsonArray = JSONArray()
        // An item whose toJSON throws JSONException is logged and left out, so the request is
        // still sent with the remaining items. An empty list posts an empty array.
        for (i in zoneItems.indices) {
            try {
                jsonArray.put(zoneItems[i].toJSON())
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "zones", zoneOID, "items")
                .setPostData(jsonArray)
                .send()
    }

    override fun removeDevicesFromZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        val jsonArray = JSONArray()
        for (i in zoneItems.indices) {
            try {
                jsonArray.put(zoneItems[i].toJSON())
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Removal is a POST of the items to an "_delete" path under the zone's items, not a DELETE
        // request. It carries the same array form that addItemsToZone builds.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setUrl("setup", "zones", zoneOID, "items", "_delete")
            .setPostData(jsonArray)
            .send()
    }
}
