package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Place;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link com.drarefen.epos.parsers.Parser} whose purpose is to parse the network streams
 * returned by the server in order to deserialize {@link com.drarefen.epos.models.Place}s information objects.
 */
public class JSONPlaceParser extends JSONDefaultParser {

    private List<Place> m_list_places;
    private List<Place> allPlaces = new ArrayList<Place>();
    private Place rootPlace = null;


    /**
     * Returns the places below the root, flattened
     */
    public List<Place> getPlaces() {
        return m_list_places;
    }

    /**
     * Returns all the places
     */
    public List<Place> getAllPlaces() { return allPlaces; }

    /** Returns the root place*/
    public Place getRootPlace() { return rootPlace; }

    @Override
    public boolean parse(InputStream pStream) {
        if (!super.parse(pStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }
        // The Place tree is built in a first pass to fill the flattened list; a second pass over
        // the same JSON fills rootPlace and allPlaces.
        m_list_places = placesToList(new Place(mResponseObject, true));

        allPlaces = new ArrayList<Place>();
        this.parsePlaces(mResponseObject);

        return true;
    }

    /**
     * Depth first, each child comes before its own descendants; the place passed in is not
     * included.
     */
    private List<Place> placesToList(Place place) {
        List<Place> list = new ArrayList<>();

        if (place != null){
            for (int i = 0; i < place.getChildren().size(); i++) {
                list.add(place.getChildren().get(i));
                if (place.getChildren().get(i).getChildren() != null){
                    list.addAll(placesToList(place.getChildren().get(i)));
                }
            }
        }
        return list;
    }

    private void parsePlaces(JSONObject response) {
        this.handlePlaces(response, null);
    }

    /**
     * Parse recursively places in JSONObject
     * @param currentPlace current streamed place to parse
     * @param parentOID OID of the parent place. If parentOID is null, currentPlace is the root
     */
    private void handlePlaces(JSONObject currentPlace, String parentOID) {
        // first parse current place
        String label = currentPlace.optString("label");
        String oid = currentPlace.optString("oid");
        String type = currentPlace.optString("type");
        long creationTime = currentPlace.optLong("creationTime");

        long updateTime = currentPlace.optLong("lastUpdateTime");

        // add metadata field if exists
        String metadata = null;
        try {
            // getString throws when "metadata" is absent; that is logged and metadata stays null.
            metadata = currentPlace.getString("metadata");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Place place = new Place(label, oid, type, metadata, parentOID, creationTime);
        // set isRoot if parent oid is null

        if (parentOID == null) {
            place.setIsRootPlace(true);
            rootPlace = place;
        } else {
            allPlaces.add(place);
        }

        // for each children, try to call same handle method. if there are no children, stop recursive
        JSONArray array = currentPlace.optJSONArray("subPlaces");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry in subPlaces gives null and the recursion then throws on
                // optString.
                this.handlePlaces(array.optJSONObject(i), place.getPlaceOID());
            }
        }
    }
}
