/*
 * Models one node of a place tree, such as a house, floor or room, with a type code, metadata,
 * timestamps and a sorted list of child places. The JSON constructor builds the whole subtree by
 * recursing into each entry of "subPlaces". Each child goes through addPlace, which drops any
 * child with the same OID (ignoring case) and re-sorts the list with compareTo. getFloors and
 * getRooms filter the children by type code and by metadata. toJSON writes the tree back, using
 * the same keys the constructor reads.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.extension.list.ListExtensionKt;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Label and oid live in DeviceArea and are reached through its setLabel, getLabel, setOid and
 * getOid. Place identity, used by equals, addPlace and removePlace, is the oid compared ignoring
 * case.
 */
public class Place extends DeviceArea implements Sendable, Comparable<Place> {
    /**
     * Type codes are stored in placeType as decimal strings. compareTo groups all codes below 100
     * and orders them by label. getFloors selects codes 100 to 103 and also 110.
     */
    public static final int PLACE_TYPE_ALL_HOUSE = 0;
    public static final int PLACE_TYPE_KITCHEN = 1;
    public static final int PLACE_TYPE_KITCHEN_2 = 2;
    public static final int PLACE_TYPE_DINING_ROOM = 3;
    public static final int PLACE_TYPE_DINING_ROOM_2 = 4;
    public static final int PLACE_TYPE_BED_ROOM = 5;
    public static final int PLACE_TYPE_PARENTS_ROOMS = 6;
    public static final int PLACE_TYPE_CHILDREN_ROOM = 7;
    public static final int PLACE_TYPE_BATHROOM = 8;
    public static final int PLACE_TYPE_GARAGE = 9;
    public static final int PLACE_TYPE_DRESSING = 10;
    public static final int PLACE_TYPE_GUESTS = 11;
    public static final int PLACE_TYPE_TEEN_ROOM = 12;
    public static final int PLACE_TYPE_GARAGE_2 = 13;
    public static final int PLACE_TYPE_LIVING_ROOM = 14;
    public static final int PLACE_TYPE_READ_ROOM = 15;
    public static final int PLACE_TYPE_OFFICE = 16;
    public static final int PLACE_TYPE_TV_ROOM = 17;
    public static final int PLACE_TYPE_HOME_CINEMA = 18;
    public static final int PLACE_TYPE_LIVING_ROOM_2 = 19;
    public static final int PLACE_TYPE_PLAY_ROOM = 20;
    public static final int PLACE_TYPE_VERANDA = 21;
    public static final int PLACE_TYPE_RESTROOM = 22;
    public static final int PLACE_TYPE_CORRIDOR = 23;
    public static final int PLACE_TYPE_PERGOLA = 24;
    public static final int PLACE_TYPE_LIBRARY = 25;
    public static final int PLACE_TYPE_STAIRS = 26;
    public static final int PLACE_TYPE_LAUNDRY = 27;
    public static final int PLACE_TYPE_DRIVE = 28;
    public static final int PLACE_TYPE_GENERIC_1 = 29;
    public static final int PLACE_TYPE_GENERIC_2 = 30;
    public static final int PLACE_TYPE_GENERIC_3 = 31;
    public static final int PLACE_TYPE_GENERIC_4 = 32;
    public static final int PLACE_TYPE_TOILETS = 33;
    public static final int PLACE_TYPE_WELCOME_HALL = 34;
    public static final int PLACE_TYPE_STAIRS_OFFICE = 35;
    public static final int PLACE_TYPE_PARKING = 36;
    public static final int PLACE_TYPE_MEETING_ROOM = 37;
    public static final int PLACE_TYPE_FACADE = 38;
    public static final int PLACE_TYPE_INDIVIDUAL_OFFICE = 39;
    public static final int PLACE_TYPE_BREAK_ROOM = 40;
    public static final int PLACE_TYPE_CORRIDOR_OFFICE = 41;
    public static final int PLACE_TYPE_WAITING_ROOM = 42;
    public static final int PLACE_TYPE_GENERIC_HALL = 43;
    public static final int PLACE_TYPE_BASEMENT = 100;
    public static final int PLACE_TYPE_GROUND_FLOOR = 101;
    public static final int PLACE_TYPE_FIRST_FLOOR = 102;
    public static final int PLACE_TYPE_SECOND_FLOOR = 103;
    public static final int PLACE_TYPE_THIRD_FLOOR = 104;
    public static final int PLACE_TYPE_ATTIC = 105;
    public static final int PLACE_TYPE_TERRACE = 106;
    public static final int PLACE_TYPE_SHED = 107;
    public static final int PLACE_TYPE_HOUSE = 200;
    public static final int PLACE_TYPE_APARTMENT = 201;

    /**
     * getFloors needs every child's type to parse as an int. compareTo and toJSON accept
     * non-numeric values.
     */
    private String placeType;
    private String metadata;
    /**
     * Only the six-argument constructor sets this. The JSON constructor and toJSON neither read
     * nor write it.
     */
    private String parentPlaceOID;
    /**
     * The JSON constructor takes this from its argument and passes false to every child it builds
     * from "subPlaces".
     */
    private boolean isRootPlace = false;
    /**
     * addPlace keeps this sorted. setChildren and changes made through getChildren replace or edit
     * it without sorting, and setChildren may make it null.
     */
    private List<Place> places = new ArrayList<>();
    /**
     * Stays 0 when the JSON has no such key, because optLong defaults to 0. toJSON writes neither
     * timestamp.
     */
    private long creationTime = 0;
    private long lastUpdateTime = 0;

    public Place() {
    }

    public Place(String placeName, String placeOID, String placeType) {
        super();
        setLabel(placeName);
        setOid(placeOID);
        this.placeType = placeType;
    }

    public Place(String placeName, String placeOID, String placeType, String metadata, String parentPlaceOID,
                 long creationTime) {
        super();
        setLabel(placeName);
        setOid(placeOID);
        this.placeType = placeType;
        this.metadata = metadata;
        this.parentPlaceOID = parentPlaceOID;
        this.creationTime = creationTime;
    }

    public Place(JSONObject jData, boolean isRootPlace) {
        super(jData);
        // optString gives "" for a missing key. Such a place sorts last among its siblings,
        // because parseType returns null for "".
        placeType = jData.optString("type");
        creationTime = jData.optLong("creationTime");
        lastUpdateTime = jData.optLong("lastUpdateTime");
        metadata = jData.optString("metadata");
        this.isRootPlace = isRootPlace;
        if (jData.optJSONArray("subPlaces") != null) {
            JSONArray floors = jData.optJSONArray("subPlaces");
            for (int i = 0; i < floors.length(); i++) {
                JSONObject floor = floors.optJSONObject(i);

                // Recursion builds the full subtree. Adding children one at a time sorts the list
                // once per child.
                Place floorChild = new Place(floor, false);
                addPlace(floorChild);
            }
        }
    }

    public String getMetadata() {
        // Returns "" instead of null, so callers such as getRooms can call contains safely.
        return TextUtils.isEmpty(metadata) ? "" : metadata;
    }

    public String getPlaceName() {
        return super.getLabel();
    }

    public String getParentPlaceOID() {
        return parentPlaceOID;
    }

    /**
     * Replaces rather than duplicates. If a child with OID "A1" exists and a place with OID "a1"
     * is added, the old child is removed before the new one is appended. A null argument is
     * ignored.
     */
    public void addPlace(Place place) {
        if (place == null)
            return;
        // indexOf uses equals, so the match is by OID ignoring case, not by object identity.
        int index = places.indexOf(place);
        if (index >= 0) {
            places.remove(index);
        }
        places.add(place);
        // Sorting parses every child's type as an integer; children with a non-numeric type sort
        // last.
        Collections.sort(places);
    }

    public void removePlace(Place place) {
        // Removes the first child whose OID matches ignoring case.
        places.remove(place);
    }

    public List<Place> getChildren() {
        // Returns the live list, so edits made through it skip the sorting that addPlace does.
        return places;
    }

    public List<Place> getFloors() {
        List<Place> floors = new ArrayList<>();
        for (Place place : places) {
            // For children typed "101", "5" and "110", the result keeps 101 and 110. A child typed
            // "105" is not kept.
            int type = Integer.parseInt(place.placeType);
            if ((type >= PLACE_TYPE_BASEMENT && type <= PLACE_TYPE_THIRD_FLOOR) || type == 110) {
                floors.add(place);
            }
        }
        return floors;
    }

    public List<Place> getRooms() {
        List<Place> rooms = new ArrayList<>();
        if (places == null)
            return rooms;
        for (Place place : places) {
            // A child counts as a room when its metadata contains the text "order" anywhere,
            // matched case-sensitively. Its type code is not checked.
            if (!TextUtils.isEmpty(place.getMetadata()) && place.getMetadata().contains("order")) {
                rooms.add(place);
            }
        }
        return rooms;
    }

    public void setChildren(List<Place> places) {
        // Stores the given list as is, without sorting and without checking for duplicates.
        this.places = places;
    }

    public void setPlaceName(String placeName) {
        super.setLabel(placeName);
    }

    public String getPlaceOID() {
        // Returns "" instead of null. equals calls this on the other place, so a place without an
        // oid can be compared without a null dereference.
        return TextUtils.isEmpty(getOid()) ? "" : getOid();
    }

    public void setPlaceOID(String placeOID) {
        setOid(placeOID);
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public boolean isRootPlace() {
        return isRootPlace;
    }

    public void setIsRootPlace(boolean isRootPlace) {
        this.isRootPlace = isRootPlace;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the other place's OID with this place's OID ignoring case. If this place's oid
        // is null, the result is false.
        return o instanceof Place && ((Place) o).getPlaceOID().equalsIgnoreCase(this.getOid());
    }

    /**
     * Types that do not parse as integers sort last, by label ignoring case. When both are below
     * 100 (rooms), order is by label ignoring case. Otherwise order is by type number, so a room
     * of type 5 sorts before a floor of type 101.
     */
    @Override
    public int compareTo(Place place) {
        Integer objectPlaceTypeId = parseType(place.getPlaceType());
        Integer currentPlaceTypeId = parseType(placeType);
        // Both types unparseable, for example "" and "x": the places are ordered by label,
        // ignoring case.
        if (currentPlaceTypeId == null && objectPlaceTypeId == null)
            return String.CASE_INSENSITIVE_ORDER.compare(getLabel(), place.getPlaceName());
        if (currentPlaceTypeId == null)
            return 1;
        if (objectPlaceTypeId == null)
            return -1;
        // Both types are rooms, for example 14 "Bath" and 5 "attic": "attic" sorts first despite
        // its lower code. Both are floors, for example 101 and 100: type 100 sorts first.
        if (currentPlaceTypeId < 100 && objectPlaceTypeId < 100)
            return String.CASE_INSENSITIVE_ORDER.compare(getLabel(), place.getPlaceName());
        else
            return currentPlaceTypeId.compareTo(objectPlaceTypeId);
    }

    private static Integer parseType(String type) {
        try {
            // A null type also throws NumberFormatException inside Integer.valueOf, so null maps
            // to null here as well.
            return Integer.valueOf(type);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getLabel()))
                jsonObject.put("label", getLabel());
            if (!TextUtils.isEmpty(placeType))
                try {
                    // type is written as a JSON number. The JSON constructor reads it back with
                    // optString, which turns it into a decimal string such as "5". A non-numeric
                    // type is left out.
                    jsonObject.put("type", Integer.parseInt(placeType));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            if (!TextUtils.isEmpty(metadata)) {
                jsonObject.put("metadata", metadata);
            }
            if (places != null && places.size() > 0) {
                // Children are written in their current list order under "subPlaces", the key the
                // JSON constructor recurses into.
                JSONArray placesJSON = ListExtensionKt.toJSONArray(places);
                jsonObject.put("subPlaces", placesJSON);
            }
            if (!TextUtils.isEmpty(getPlaceOID()))
                jsonObject.put("oid", getPlaceOID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
