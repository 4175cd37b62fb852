/*
 * Models one zone entry that points either to a single device, by its URL, or to a whole place, by
 * its OID. Both kinds keep the pointer in itemObjectIdentifier, and itemType says which kind it
 * is. Items are built from JSON, from a Parcel or through setters. toJSON writes the pointer back
 * under a key chosen by the type. getListOfAllAssociateDevices resolves the pointer into Device
 * objects through the DeviceManager and PlaceManager singletons, and Zone gathers these lists
 * across its items.
 */
package com.drarefen.epos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneItem implements Sendable, Parcelable {

	public static final Class<ZoneItem> TAG = ZoneItem.class;
	public static final String ITEM_TYPE_DEVICE = "device";
	public static final String ITEM_TYPE_PLACE = "place";

	/**
	 * The item's own id; equals compares items by this field alone.
	 */
	private String oid;
	/**
	 * Holds ITEM_TYPE_DEVICE or ITEM_TYPE_PLACE for an item that can be resolved, and decides how
	 * itemObjectIdentifier is read, written and resolved.
	 */
	private String itemType;
	/**
	 * Device URL for device items, place OID for place items.
	 */
	private String itemObjectIdentifier;

	public ZoneItem() {
	}

	/**
	 * Reads itemType, oid and identifier in the same order writeToParcel writes them; changing one
	 * order without the other swaps the fields.
	 */
	public ZoneItem(Parcel pIn) {
		// Skips the class name that Parcel.writeList stores before each item
		pIn.readString();

		itemType = pIn.readString();
		oid = pIn.readString();
		itemObjectIdentifier = pIn.readString();
	}

	public ZoneItem(JSONObject zoneItemObject) {
		// A null object gives an item whose fields are all null.
		if (zoneItemObject == null) {
            return;
        }

        itemType = zoneItemObject.optString("itemType");
        oid = zoneItemObject.optString("oid");

        // The type is compared ignoring case, so "Place" still reads placeOID; any other type
        // leaves the identifier null.
        if (ITEM_TYPE_PLACE.equalsIgnoreCase(itemType)) {
            itemObjectIdentifier = zoneItemObject.optString("placeOID");
        } else if (ITEM_TYPE_DEVICE.equalsIgnoreCase(itemType)) {
            itemObjectIdentifier = zoneItemObject.optString("deviceURL");
        }
    }

    public List<Device> getListOfAllAssociateDevices() {
        List<Device> placeDevices = new ArrayList<Device>();
        DeviceManager dm = DeviceManager.getInstance();
        PlaceManager pm = PlaceManager.getInstance();

        // Here the match is case-sensitive, so only exactly "device" or "place" resolve; any other
        // value, null included, returns an empty list.
        if (ITEM_TYPE_DEVICE.equals(itemType)) {
            // A URL the DeviceManager does not know yields null, and nothing is added.
            Device d = dm.getDeviceByUrl(itemObjectIdentifier);
            if ((d != null) && (!placeDevices.contains(d))) {
                placeDevices.add(d);
            }
        } else if (ITEM_TYPE_PLACE.equals(itemType)) {
            // The place's devices are appended as the PlaceManager returns them.
            List<Device> devicesInPlace = pm.getDevicesByPlaceOID(itemObjectIdentifier, true);
            placeDevices.addAll(devicesInPlace);
        }

        return placeDevices;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String pItemtype) {
        itemType = pItemtype;
    }

    public String getItemOid() {
        return oid;
    }

    public void setItemOid(String pItemOID) {
        oid = pItemOID;
    }

    public String getItemObjectIdentifier() {
        return itemObjectIdentifier;
    }

    public void setItemObjectIdentifier(String pItemObjectIdentifier) {
        itemObjectIdentifier = pItemObjectIdentifier;
    }

    /**
     * Compare a zoneItem object with this zoneItem object
     *
     * @param object a parameter that we want to check if this object is a zoneItem or not
     * @return Return true if the two objects are the same, false if not
     */
    @Override
    public boolean equals(Object object) {
        // Only the oid counts, ignoring case: items with oids "z1" and "Z1" are equal whatever
        // their type or identifier.
        return object instanceof ZoneItem && ((ZoneItem) object).getItemOid().equalsIgnoreCase(oid);
    }

    /**
     * Return all the ZoneItem parameters in JSON Object
     *
     * @return JSONObject contains all ZoneItem parameters
     */
    @Override
    public JSONObject toJSON() {
        JSONObject objetZoneItem = new JSONObject();
        try {
            // Null fields are left out of the JSON rather than written as null.
            if (itemType != null) {
                objetZoneItem.put("itemType", itemType);
            }
            if (oid != null) {
                objetZoneItem.put("oid", oid);
            }
            if (itemObjectIdentifier != null) {
                // The identifier is written under "placeOID" for places, otherwise under "deviceURL".
                objetZoneItem.put(ITEM_TYPE_PLACE.equalsIgnoreCase(itemType) ? "placeOID" : "deviceURL", itemObjectIdentifier);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objetZoneItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemType);
        dest.writeString(oid);
        dest.writeString(itemObjectIdentifier);
    }

    public static final Creator<ZoneItem> CREATOR = new Creator<ZoneItem>() {

        @Override
        public ZoneItem[] newArray(int size) {
            return new ZoneItem[size];
        }

        @Override
        public ZoneItem createFromParcel(Parcel pSource) {
            return new ZoneItem(pSource);
        }
    };

}
