/*
 * Reads one media renderer response object: its timestamp, deviceURL and setupOID. It then builds
 * one MediaRendererFavourite per "favorites" entry, each stamped with that device URL and
 * timestamp. The list is created on the first favourite and reused by later parses. getFavourites
 * substitutes an empty list, so callers never receive null.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.MediaRendererFavourite;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Parser method used to retrieve the media renderer objects
 *
 * @see com.drarefen.epos.models.MediaRendererFavourite,
 *      com.drarefen.epos.parsers.JSONDefaultParser
 */
public class JSONMediaRendererParser extends JSONDefaultParser {

    /** Identifier */
    public static final Class<JSONMediaRendererParser> TAG = JSONMediaRendererParser.class;

    /** Attributes of a MediaRendererParser */
    private long timestamp;
    private String deviceUrl;
    private String setupOID;
    /** Favourite of a MediaRenderer */
    private List<MediaRendererFavourite> favourites;

    public JSONMediaRendererParser(){
        super();
    }

    @Override
    public boolean parse(InputStream pStream) {
        if (!super.parse(pStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }

        // A missing "timestamp" gives 0, and missing strings give "".
        timestamp = mResponseObject.optLong("timestamp");
        deviceUrl = mResponseObject.optString("deviceURL");
        setupOID = mResponseObject.optString("setupOID");
        JSONArray array = mResponseObject.optJSONArray("favorites");

        // Without a "favorites" array, favourites is left as it was: null, unless an earlier parse
        // filled it.
        if(array == null){
            return  true;
        }
        for(int i = 0; i < array.length(); i++){
            // Created on the first entry only, sized to the array, so an empty array leaves it
            // null.
            if(favourites == null){
                favourites = new ArrayList<MediaRendererFavourite>(array.length());
            }
            MediaRendererFavourite favourite = new MediaRendererFavourite(array.optJSONObject(i),
                    deviceUrl, timestamp);
            favourites.add(favourite);
        }

        return true;
    }

    /**
     * Method that can be called to retrieve the list of favourites
     * @return List<MediaRendererFavourite> one or more favourites
     */
    public List<MediaRendererFavourite> getFavourites() {
        // The empty list is stored, so later parses append to it instead of creating another.
        if (favourites == null) {
            favourites = new ArrayList<MediaRendererFavourite>();
        }
        return favourites;
    }
}
