package com.drarefen.epos.parsers;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.EndUser;
import com.drarefen.epos.models.Feature;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.models.Setup;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.models.Zone;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the setup returned by the server. Can't use a generic JSON parser because of the hierarchy of the objects (Setup contains a list of Devices,
 * same for Place and other objects of this kind).
 */
public class JSONSetupParser extends JSONDefaultParser {

    public static final Class<JSONSetupParser> TAG = JSONSetupParser.class;

    /**
     * All the parsed gateways.
     */
    private List<Gateway> mGateways;

    /**
     * All the parsed devices.
     */
    private List<Device> mDevices;

    /**
     * All unknowns devices.
     */
    private List<Device> mUnknownDevices;

    /**
     * The parsed setup (this should be unique).
     */
    private Setup mSetup;

    /**
     * The Root Place.
     */
    private Place mRootPlace;

    /**
     * The currently logged in user location.
     */
    private UserLocation currentUser;
    private EndUser endUser;
    private List<Zone> parsedZones;
    private String delegation_type;
    @SuppressWarnings("unused")
    private String delegation_end_date;
    /** List of features of the setup. */
    private List<Feature> mFeatures;

    /**
     * Constructor. The parser is now ready to be used for parsing one setup.
     */
    public JSONSetupParser() {
        // The lists are created only here and never cleared, so parsing twice with one instance
        // appends duplicates.
        mGateways = new ArrayList<Gateway>();
        mDevices = new ArrayList<Device>();
        mUnknownDevices = new ArrayList<Device>();
        mSetup = null;
        mRootPlace = null;
        currentUser = null;
        endUser = null;
        parsedZones = new ArrayList<Zone>();
        mFeatures = new ArrayList<Feature>();
    }

    @Override
    public boolean parse(InputStream source) {
        if (!super.parse(source)) {
            return false;
        }

        if (hasError()) {
            return true;
        }

        if (mResponseObject == null) {
            return true;
        }

        // There are three accepted shapes: a wrapper with "setup", a setup object that has
        // "devices" directly, or a single bare device object.
        JSONObject setupObject = null;
        if (mResponseObject.has("setup")) {
            setupObject = mResponseObject.optJSONObject("setup");
        } else if (mResponseObject.has("devices")) {
            setupObject = mResponseObject;
        } else {
            // A single device: wrap it in a "devices" array
            setupObject = new JSONObject();
            JSONArray wrapper = new JSONArray();
            wrapper.put(mResponseObject);
            // JSONObject.put declares a checked JSONException, which can't be thrown for a
            // non-null key and array.
            try {
                setupObject.put("devices", wrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (setupObject == null) {
            return true;
        }

        mSetup = new Setup(setupObject.optLong("creationTime"),
                setupObject.optLong("lastUpdateTime"), setupObject.optString("id"),
                setupObject.optString("refreshToken"), setupObject.optString("oid"),  setupObject.optString("metadata"));
        // Gateways
        JSONArray gatewaysArray = setupObject.optJSONArray("gateways");
        if (gatewaysArray != null) {
            for (int i = 0; i < gatewaysArray.length(); i++) {
                mGateways.add(new Gateway(gatewaysArray.optJSONObject(i)));
            }
        }
        // When "gateways" isn't an array, or is an empty one, its value is read as a single
        // gateway id string; a missing key yields one Gateway built from "".
        if (gatewaysArray == null || mGateways.size() == 0) {
            String singleGatewayId = setupObject.optString("gateways");
            mGateways.add(new Gateway(singleGatewayId));
        }
        // Current user location
        JSONObject userLocationObject = setupObject.optJSONObject("location");
        if (userLocationObject != null) {
            currentUser = new UserLocation(userLocationObject);
        }
        JSONObject endUserObject = setupObject.optJSONObject("endUser");
        if (endUserObject != null) {
            endUser = new EndUser(endUserObject);
        }
        // Root Place
        JSONObject placeRootObject = setupObject.optJSONObject("rootPlace");
        if (placeRootObject != null) {
            // The true flag marks this as the root place, and getParsedPlaces() walks only its
            // descendants.
            mRootPlace = new Place(placeRootObject, true);
        }

        JSONArray zones = setupObject.optJSONArray("zones");
        if (zones != null) {
            for (int i = 0; i < zones.length(); i++) {
                JSONObject zoneJSON = zones.optJSONObject(i);
                if (zoneJSON != null) {
                    parsedZones.add(new Zone(zoneJSON));
                }
            }
        }

        // Devices
        JSONArray devicesArray = setupObject.optJSONArray("devices");
        // One device parser is reused for every element; clearHandler() must run first so a
        // previous device isn't reported for the current element.
        JSONDeviceParser parser = new JSONDeviceParser();
        if (devicesArray != null) {
            for (int i = 0; i < devicesArray.length(); i++) {
                parser.clearHandler();
                parser.parseFromJSONObject(devicesArray.optJSONObject(i));
                Device device = parser.getDevice();
                Device unknownDevice = parser.getUnknownDevice();
                // A known device takes priority, and an unknown device is recorded only when no
                // known device was produced.
                if (device != null) {
                    mDevices.add(parser.getDevice());
                } else if (unknownDevice != null) {
                    mUnknownDevices.add(unknownDevice);
                }
            }
        }

        // Features
        JSONArray featuresArray = setupObject.optJSONArray("features");
        if (featuresArray != null) {
            for (int i = 0; i < featuresArray.length(); i++) {
                mFeatures.add(new Feature(featuresArray.optJSONObject(i)));
            }
        }
        // Set to "" when the key is absent.
        this.delegation_type = setupObject.optString("resellerDelegationType");

        return true;
    }

    /**
     * Return the list of parsed devices.
     *
     * @return The parsed devices. Won't ever be null, but may contain no devices.
     */
    public List<Device> getParsedDevices() {
        return mDevices;
    }

    /**
     * @return The parsed unknown devices. Won't ever be null, but may contain no devices.
     */
    public List<Device> getParsedUnknownDevices() {
        return mUnknownDevices;
    }

    /**
     * @return The list of gateways.
     */
    public List<Gateway> getGateways() {
        return mGateways;
    }

    /**
     * @return The currently logged in user location.
     */
    public UserLocation getCurrentUser() {
        return currentUser;
    }

    /**
     * @return The parsed setup.
     */
    public Setup getCurrentSetup() {
        return mSetup;
    }

    /**
     * @return The parsed places. The list can be empty but won't ever be null.
     */
    public List<Place> getParsedPlaces() {
        return getParsedPlacesFromRootPlace(mRootPlace);
    }

    public String getDelegationType() {
        return this.delegation_type;
    }

    /**
     * This is not optimized for multiple browsing between the places and the sub places but the goal is to have only one parsing, not recursive sorting of
     * gathered data.
     *
     * @return All the true Place contained in the PlaceRoot.
     */
    private List<Place> getParsedPlacesFromRootPlace(Place pRootPlace) {
        // The traversal is depth-first pre-order: each child is listed before its own descendants,
        // and the root itself is excluded.
        List<Place> listPlace = new ArrayList<Place>();
        // We return then nothing
        if (pRootPlace == null) {
            return listPlace;
        }
        // This assumes getChildren() of the root is non-null; only the children's lists are
        // null-checked before recursing.
        for (int compt = 0; compt < pRootPlace.getChildren().size(); compt++) {
            listPlace.add(pRootPlace.getChildren().get(compt));
            if (pRootPlace.getChildren().get(compt).getChildren() != null) {
                listPlace.addAll(getParsedPlacesFromRootPlace(pRootPlace.getChildren().get(compt)));
            }
        }
        return listPlace;
    }

    public Place getRootPlace() {
        return mRootPlace;
    }

    public List<Zone> getParsedZone() {
        return parsedZones;
    }

    public List<Feature> getFeatures() {
        return mFeatures;
    }

}
