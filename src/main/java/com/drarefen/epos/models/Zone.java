package com.drarefen.epos.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.extension.list.ListExtensionKt;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A zone groups ZoneItem entries, each pointing at one device or one place; its devices are
 * resolved through those items.
 */
public class Zone extends DeviceArea implements Parcelable, Sendable {

    public static final Class<Zone> TAG = Zone.class;

    private List<ZoneItem> mItemList = new ArrayList<ZoneItem>();

    private int type;
    private String metadata;
    private String externalOID;

    public Zone() {
    }

    public Zone(Parcel in) {
        setLabel(in.readString());
        type = in.readInt();
        // Field order here must match writeToParcel exactly: label, type, items, OID, externalOID,
        // metadata.
        in.readTypedList(mItemList, ZoneItem.CREATOR);
        setOid(in.readString());
        externalOID = in.readString();
        metadata = in.readString();
    }

    public Zone(JSONObject zoneObject) {
        super(zoneObject);
        // optString yields an empty string rather than null when the key is absent, so these
        // fields are never null after JSON parsing.
        metadata = zoneObject.optString("metadata");
        externalOID = zoneObject.optString("externalOID");
        type = zoneObject.optInt("type");
        setAreaType(DeviceAreaType.zone);

        JSONArray zoneItemsJsonArray = zoneObject.optJSONArray("items");
        // A zone without an "items" array keeps an empty item list.
        if (zoneItemsJsonArray == null) {
            return;
        }

        for (int i = 0; i < zoneItemsJsonArray.length(); i++) {
            JSONObject currentZoneItemJSONObject = zoneItemsJsonArray.optJSONObject(i);
            // A null entry from optJSONObject still produces a ZoneItem, one with all fields left
            // null.
            ZoneItem currentZoneItem = new ZoneItem(currentZoneItemJSONObject);
            mItemList.add(currentZoneItem);
        }
    }

    /**
     * Returns a list which contains all the devices included in the zone
     * @return List<Device> contains all the devices included in the zone
     */
    public List<Device> getAllDevicesInZone() {
        // Devices are concatenated per item without deduplication, so a device reached through two
        // items appears twice.
        List<Device> devices = new ArrayList<>();

        for (ZoneItem item : mItemList) {
            devices.addAll(item.getListOfAllAssociateDevices());
        }

        return devices;
    }

    public List<ZoneItem> getZoneItemList() {
        // Returns the live list, so changes made by callers alter this zone.
        return mItemList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Compare a zone object with this zone object
     * @param object a parameter that we want to check if this object is a zone or not
     * @return Return true if the two objects are the same, false if not
     */
    @Override
    public boolean equals(Object object) {
        // Equality is the OID compared case-insensitively; a zone whose OID is null throws here.
        return object instanceof Zone && ((Zone) object).getOid().equalsIgnoreCase(getOid());
    }

    /**
     * Return all the zone parameters in JSON Object
     * @return JSONObject contains all zone parameters
     */
    @Override
    public JSONObject toJSON() {
        JSONObject objetZone = new JSONObject();
        try {
            if (getLabel() != null) {
                objetZone.put("label", getLabel());
            }
            objetZone.put("type", type);
            // Items are always written, as an empty array when the zone has none.
            objetZone.put("items", ListExtensionKt.toJSONArray(mItemList));

            // Empty OID, externalOID and metadata are omitted, so a zone parsed from JSON without
            // them serialises without them too.
            if (!TextUtils.isEmpty(getOid())) {
                objetZone.put("OID", getOid());
            }
            if (!TextUtils.isEmpty(externalOID)) {
                objetZone.put("externalOID", externalOID);
            }
            if (!TextUtils.isEmpty(metadata)) {
                objetZone.put("metadata", metadata);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objetZone;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getExternalOID() {
        return externalOID;
    }

    public void setExternalOID(String externalOID) {
        this.externalOID = externalOID;
    }

    public void setItemList(List<ZoneItem> pItemlist) {
        // The old list is emptied before being replaced, unless it is the list passed in, so
        // anyone holding a different previous list sees it cleared.
        if (mItemList != pItemlist) {
            mItemList.clear();
        }
        mItemList = pItemlist;
    }

    /**************************************************************************************/
    /*                            Interface Parcelable implement                          */
    /*************************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pDest, int pFlags) {
        pDest.writeString(getLabel());
        pDest.writeInt(type);
        // writeList stores each item's class name before it; ZoneItem's Parcel constructor skips
        // that string so readTypedList in the Parcel constructor stays aligned.
        pDest.writeList(mItemList);
        pDest.writeString(getOid());
        pDest.writeString(externalOID);
        pDest.writeString(metadata);

    }

    public static final Creator<Zone> CREATOR = new Creator<Zone>() {

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
        }

        @Override
        public Zone createFromParcel(Parcel pSource) {
            return new Zone(pSource);
        }
    };

}
