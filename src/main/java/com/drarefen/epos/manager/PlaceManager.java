/*
 * Keeps an in-memory index of places (areas), and of the devices and UI classes attached to them,
 * and reports the outcome of place create, update, relocate and delete requests to listeners.
 * addPlaceToManager recurses through children and files each accepted place into a root list, a
 * flat list and an OID lookup. addDevice keeps three device and UI-class maps in step, and
 * removeDevice, removeUiClass and removePlaceFromManager undo them. The request launchers record
 * each request id with a place OID or name, and the EPRequestManager callbacks use those records
 * to post failure events to listeners on the main thread. initialize() must run before any
 * notifier, and a root place must be set before typed places are added or removed.
 */
package com.drarefen.epos.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.listeners.DeviceAreaManagerListener;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.provider.place.EPPlaceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.postData.EPPostDataCreatePlace;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PlaceManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {
    private static final Class<PlaceManager> TAG = PlaceManager.class;

    /**
     * Created lazily by getInstance under a class lock; every caller shares this one instance and
     * all of its state.
     */
    private static PlaceManager sInstance;

    /**
     * Places whose type parses to 100 or more, or that report isRootPlace; kept in insertion order
     * unless sortRootPlaces runs.
     */
    private List<Place> rootPlaces;
    /**
     * Set only through setRootPlace; addPlaceToManager gives it allPlaces as its children, and
     * removePlaceFromManager moves the removed place's devices to it.
     */
    private Place rootPlace;

    /**
     * addDevice fills these three indexes together, and the remove methods trim them; each stays
     * null until first written, so readers check for null.
     */
    private Map<String, List<Device>> devicesByPlaceOID = null;
    private Map<String, List<UiClass>> uiClassByPlaceOID = null;
    /**
     * Reverse of uiClassByPlaceOID: for each UI class, the distinct place OIDs of its devices,
     * kept sorted by addDevice.
     */
    private Map<UiClass, List<String>> placeOIDByUiClass = null;
    /**
     * Lookup by place OID; a later place with the same OID replaces the earlier mapping.
     */
    private Map<String, Place> placesById;

    /**
     * Flat list of every accepted place, parents and children alike, holding at most one entry per
     * equal place.
     */
    private List<Place> allPlaces;

    /**
     * Used as a set, with each listener as both key and value, so registering the same listener
     * twice keeps one entry; the concurrent map lets notifiers iterate while listeners register or
     * unregister.
     */
    private Map<DeviceAreaManagerListener, DeviceAreaManagerListener> mListeners;
    /**
     * Pending requests keyed by the id from EPPlaceRequest: updates and relocations map to the
     * place OID, creations to the label and deletions to the OID; an entry is removed when its
     * request completes or fails.
     */
    private Map<Integer, String> mUpdatedPlaces;
    private Map<Integer, String> mCreatedPlaces;
    private Map<Integer, String> mDeletedPlaces;

    /**
     * Created by initialize(); every notifier posts through it, so listener callbacks run on the
     * main thread.
     */
    private Handler mHandler = null;

    private PlaceManager() {
        mListeners = new ConcurrentHashMap<>();
        mUpdatedPlaces = new HashMap<>();
        mCreatedPlaces = new HashMap<>();
        mDeletedPlaces = new HashMap<>();
    }

    public static PlaceManager getInstance() {
        if (sInstance == null) {
            synchronized (PlaceManager.class) {
                if (sInstance == null) {
                    sInstance = new PlaceManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        mHandler = new Handler(Looper.getMainLooper());
        // From here on this manager receives results for every request, and the pending maps
        // filter out ids it did not start.
        EPRequestManager.getInstance().registerListener(this);
    }

    public void registerListener(DeviceAreaManagerListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(DeviceAreaManagerListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void clear() {
        // Drops all place and device indexes and the root place, then forgets the listeners; the
        // pending request maps and the Handler are kept.
        clearPlaces();
        mListeners.clear();
    }

    private void clearPlaces() {
        // Each collection is emptied before being nulled, so a caller still holding a list from
        // getRootPlaces or getAllPlaces sees it become empty.
        if (rootPlaces != null) {
            rootPlaces.clear();
            rootPlaces = null;
        }
        if (allPlaces != null) {
            allPlaces.clear();
            allPlaces = null;
        }
        if (placesById != null) {
            placesById.clear();
            placesById = null;
        }
        if (devicesByPlaceOID != null) {
            devicesByPlaceOID.clear();
            devicesByPlaceOID = null;
        }
        if (uiClassByPlaceOID != null) {
            uiClassByPlaceOID.clear();
            uiClassByPlaceOID = null;
        }
        if (placeOIDByUiClass != null) {
            placeOIDByUiClass.clear();
            placeOIDByUiClass = null;
        }
        this.rootPlace = null;
    }

    public void sortRootPlaces() {
        if (rootPlaces == null)
            return;

        // Sorts in place by Place's natural ordering, so callers holding the list see the new
        // order.
        Collections.sort(rootPlaces);
    }

    public Place getPlaceById(String placeId) {
        return placesById != null ? placesById.get(placeId) : null;
    }

    /**
     * Returns the live list, or null before any place has been added.
     */
    public List<Place> getRootPlaces() {
        return rootPlaces;
    }

    public List<UiClass> getUiClassByPlaceOID(String placeOID) {
        if (uiClassByPlaceOID == null)
            return null;

        return uiClassByPlaceOID.get(placeOID);
    }

    protected Map<String, List<UiClass>> getAllUiClassByPlaceOID() {
        return uiClassByPlaceOID;
    }

    public void setUiClassByPlaceOID(HashMap<String, List<UiClass>> hashMap) {
        uiClassByPlaceOID = hashMap;
    }

    /**
     * Built fresh on each call from DeviceManager's set-up devices, not from the cached
     * devicesByPlaceOID; devices with a null place OID are grouped under the null key.
     */
    public Map<String, List<Device>> getAllDevicesByPlaceOID() {
        Map<String, List<Device>> allDevicesByPlaceOID = new HashMap<>();

        for (Device device : DeviceManager.getInstance().getAllSetupDevices()) {
            List<Device> devices = allDevicesByPlaceOID.get(device.getPlaceOID());
            if (devices == null) {
                devices = new ArrayList<>();
                allDevicesByPlaceOID.put(device.getPlaceOID(), devices);
            }
            devices.add(device);
        }
        return allDevicesByPlaceOID;
    }

    /**
     * Gets the list of all devices belonging to the given Area.
     * Area is identified by its placeOID.
     *
     * @param placeOID Area OID (see {@link Place#getPlaceOID()})
     * @return <b>non-null</b> List of matching {@link Device}s.
     */
    public List<Device> getDevicesByPlaceOID(String placeOID) {
        return getDevicesByPlaceOID(placeOID, false);
    }

    /**
     * Same as {@link PlaceManager#getDevicesByPlaceOID(String)} with a option to remove Sensors.
     *
     * @param shouldRemoveSensors should remove all Sensors.
     * @return <b>non-null</b> List of matching {@link Device}s.
     */
    public List<Device> getDevicesByPlaceOID(String placeOID, boolean shouldRemoveSensors) {
        // Before any device is indexed, an immutable empty list is returned.
        if (devicesByPlaceOID == null)
            return Collections.emptyList();

        List<Device> devicesFiltered;
        // Without filtering, the cached list itself is returned, so a caller that changes it
        // changes the index; the filtered branch returns a new list.
        if (shouldRemoveSensors && devicesByPlaceOID.get(placeOID) != null) {
            devicesFiltered = new ArrayList<>();
            for (Device device : devicesByPlaceOID.get(placeOID)) {
                if (device.getDeviceType() != DeviceType.TYPE_SENSOR) {
                    devicesFiltered.add(device);
                }
            }
        } else {
            devicesFiltered = devicesByPlaceOID.get(placeOID);
        }

        return devicesFiltered != null
                ? devicesFiltered
                : Collections.<Device>emptyList();
    }

    /**
     * Replaces this index wholesale; the other two maps are not adjusted to match.
     */
    public void setDevicesByPlaceOID(Map<String, List<Device>> hashMap) {
        devicesByPlaceOID = hashMap;
    }

    protected List<String> getPlaceOIDByUiClass(UiClass pUiClass) {
        return placeOIDByUiClass.get(pUiClass);
    }

    protected Map<UiClass, List<String>> getAllPlaceOIDByUiClass() {
        return placeOIDByUiClass;
    }

    /**
     * Sets the map of place OIDs per {@link UiClass}.
     *
     * @param hashMap place OIDs keyed by UiClass
     */
    public void setPlaceOIDByUiClass(Map<UiClass, List<String>> hashMap) {
        placeOIDByUiClass = hashMap;
    }

    public void setRootPlaces(List<Place> root) {
        this.rootPlaces = root;
    }

    public List<Place> getAllPlaces() {
        return allPlaces;
    }

    public void setAllPlaces(List<Place> allPlaces) {
        this.allPlaces = allPlaces;
    }

    public Place getRootPlace() {
        return this.rootPlace;
    }

    public void setRootPlace(Place place) {
        this.rootPlace = place;
    }

    public void setPlacesById(Map<String, Place> placesById) {
        this.placesById = placesById;
    }

    public void addPlacesToManager(List<Place> placesList) {

        if (placesList == null) return;

        // A null list leaves everything untouched. Otherwise the three place collections are
        // replaced with empty ones before re-adding, which discards earlier places, and an empty
        // list clears them. rootPlace and the device maps are kept.
        rootPlaces = new ArrayList<>();
        allPlaces = new ArrayList<>();
        placesById = new HashMap<>();

        for (Place p : placesList) {
            addPlaceToManager(p);
        }
    }

    public void addAllPlacesToManager(List<Place> placesList) {

        // A null or empty list returns at once, so this method never clears the held places.
        if (placesList == null || placesList.isEmpty()) return;

        if (allPlaces == null) {
            this.allPlaces = new ArrayList<>();
        }
        // Pruning only runs when some held place is missing from the incoming list. It drops held
        // places that are no longer present, then re-adds everything. Otherwise the new places
        // are merged in and nothing is removed.
        if (!placesList.containsAll(allPlaces)) {
            List<Place> allRootPlaces = this.rootPlaces;
            // This assumes rootPlaces and placesById are non-null whenever allPlaces holds a place
            // that the incoming list lacks. Otherwise this line throws NullPointerException.
            Iterator<Place> rootIter = allRootPlaces.iterator();
            while (rootIter.hasNext()) {
                if (!placesList.contains(rootIter.next())) {
                    rootIter.remove();
                }
            }
            this.rootPlaces = allRootPlaces;

            List<Place> allPlaces = this.allPlaces;
            Iterator<Place> placeIter = allPlaces.iterator();
            while (placeIter.hasNext()) {
                if (!placesList.contains(placeIter.next())) {
                    placeIter.remove();
                }
            }
            this.allPlaces = allPlaces;

            Map<String, Place> placesById = this.placesById;
            Iterator<Map.Entry<String, Place>> entryIter = placesById.entrySet().iterator();
            while (entryIter.hasNext()) {
                if (!placesList.contains(entryIter.next().getValue())) {
                    entryIter.remove();
                }
            }
            this.placesById = placesById;

        }
        // Example: held A and B, incoming B and C. containsAll is false, so A is pruned from all
        // three collections. B is then re-added and moves to the end of the lists, and C is added.
        for (Place p : placesList) {
            addPlaceToManager(p);
        }
    }

    public void addPlaceToManager(Place p) {
        if (p == null) return;

        if (this.rootPlaces == null) {
            this.rootPlaces = new ArrayList<>();
        }
        if (this.allPlaces == null) {
            this.allPlaces = new ArrayList<>();
        }
        if (this.placesById == null) {
            this.placesById = new HashMap<>();
        }

        // Places with a null or empty type are skipped entirely, together with their children.
        if (p.getPlaceType() != null && !TextUtils.isEmpty(p.getPlaceType())) {
            // A non-numeric type leaves -1, so only isRootPlace can make the place a root. For
            // example "120" makes it a root, while "5" does not unless isRootPlace is true.
            int placeType = -1;
            try {
                placeType = Integer.parseInt(p.getPlaceType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (placeType >= 100 || p.isRootPlace() == true) {
                // Remove-then-add keeps one entry per equal place, moves it to the end and
                // replaces the held instance with p.
                if (rootPlaces.contains(p)) {
                    rootPlaces.remove(p);
                }
                rootPlaces.add(p);
            }
            if (allPlaces.contains(p)) {
                allPlaces.remove(p);
            }
            allPlaces.add(p);

            // Keyed by OID, so a place with the same OID overwrites the previous mapping even when
            // the two are not equal.
            placesById.put(p.getPlaceOID(), p);

            if (p.getChildren() != null) {
                // Iterates a copy of the children so that changes to that list during recursion
                // cannot disturb the loop; the self check stops a place that lists itself from
                // recursing forever.
                for (Place childPlace : new ArrayList<>(p.getChildren())) {
                    if (childPlace != p) {
                        addPlaceToManager(childPlace);
                    }
                }
            }
            // Runs after each place, including every recursive call, so the root ends with the
            // whole flat list as its children; getRootPlace() must be non-null here.
            getRootPlace().setChildren(allPlaces);
        }

    }

    public void removeAllPlacesFromManager() {
        // Same as the place part of clear(), but the listeners are kept.
        clearPlaces();
    }

    public void removeDevice(Device pSource) {
        if (null == pSource) {
            return;
        }

        UiClass uiClass = pSource.getUiClass();

        if (placeOIDByUiClass != null && uiClass != null) {
            // Rebuilds this UI class's place list from its remaining devices, skipping pSource and
            // duplicates. Example: with devices d1 in P1 and d2 in P2, removing d2 gives [P1].
            List<String> listPlaceOID = new ArrayList<>();
            for (Device device : uiClass.getDevices()) {
                if (device == pSource || listPlaceOID.contains(device.getPlaceOID())) {
                    continue;
                }
                listPlaceOID.add(device.getPlaceOID());
            }
            placeOIDByUiClass.put(uiClass, listPlaceOID);
        }

        if (uiClassByPlaceOID != null) {
            List<String> placeOIDsFromPlaceOIDByUiClass = placeOIDByUiClass.get(uiClass);
            if (placeOIDsFromPlaceOIDByUiClass != null && pSource != null && pSource.getPlaceOID() != null) {
                // If pSource's place is no longer among those OIDs, no other device of this UI
                // class is there, so the class is dropped from that place's list; in the example
                // it is removed from P2.
                if (!placeOIDsFromPlaceOIDByUiClass.contains(pSource.getPlaceOID())) {
                    List<UiClass> uiClassesFromUiClassByPlaceOID = uiClassByPlaceOID.get(pSource.getPlaceOID());
                    if (uiClassesFromUiClassByPlaceOID != null) {
                        uiClassesFromUiClassByPlaceOID.remove(uiClass);
                    }
                }
            }
        }


        if (devicesByPlaceOID == null) {
            return;
        }
        // Removal uses Device equality, and an emptied place list is removed from the map.
        List<Device> devices = devicesByPlaceOID.get(pSource.getPlaceOID());

        if (devices != null) {
            devices.remove(pSource);

            if (devices.isEmpty()) {
                devicesByPlaceOID.remove(pSource.getPlaceOID());
            }
        }
    }

    public void removeUiClass(UiClass pUiClass) {
        if (null == pUiClass) {
            return;
        }
        if (placeOIDByUiClass == null) {
            return;
        }
        // The reverse map gives exactly the places that list this class, so the class is removed
        // from each of them and then its own entry is dropped.
        List<String> listPlaceOID = placeOIDByUiClass.get(pUiClass);
        if (listPlaceOID != null && !listPlaceOID.isEmpty()) {
            for (String placeOID : listPlaceOID) {
                List<UiClass> listUiClass = uiClassByPlaceOID.get(placeOID);
                if (listUiClass != null) {
                    listUiClass.remove(pUiClass);
                }
            }
        }
        placeOIDByUiClass.remove(pUiClass);
    }

    /**
     * Returns the index of the first device whose URL matches ignoring case, or -1 when none does.
     */
    private int indexOfDeviceInArray(List<Device> list, String deviceUrl) {
        int compteur = 0;
        for (Device dev : list) {
            if (dev.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
                return compteur;
            }
            compteur++;
        }
        return -1;

    }

    public void addDevice(Device pDevice) {
        // Devices without a place OID or UI class are ignored, and no index changes.
        if (TextUtils.isEmpty(pDevice.getPlaceOID())) {
            return;
        }
        if (pDevice.getUiClass() == null) {
            return;
        }

        if (devicesByPlaceOID == null) {
            devicesByPlaceOID = new HashMap<>();
        }

        // Removes an earlier copy of this device, matched by URL, from every place, so a device
        // moved to a new place ends up listed once. Only the first match per list is removed, and
        // emptied lists stay in the map.
        for (Map.Entry<String, List<Device>> entry : devicesByPlaceOID.entrySet()) {
            int index = indexOfDeviceInArray(entry.getValue(), pDevice.getDeviceUrl());
            if (index != -1) {
                entry.getValue().remove(index);
            }
        }

        List<Device> locationDeviceList = devicesByPlaceOID.get(pDevice.getPlaceOID());


        if (locationDeviceList == null) {
            locationDeviceList = new ArrayList<>();
            devicesByPlaceOID.put(pDevice.getPlaceOID(), locationDeviceList);
        }
        locationDeviceList.add(pDevice);
        // Sorting relies on Device's compareTo; any exception is printed, and the list keeps the
        // device already added.
        try {
            Collections.sort(locationDeviceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uiClassByPlaceOID == null) {
            uiClassByPlaceOID = new HashMap<>();
        }

        List<UiClass> classes = uiClassByPlaceOID.get(pDevice.getPlaceOID());
        if (classes == null) {
            classes = new ArrayList<>();
            uiClassByPlaceOID.put(pDevice.getPlaceOID(), classes);
        }
        // Remove-then-add keeps one entry per UI class before the list is sorted by UiClass order.
        if (classes.contains(pDevice.getUiClass())) {
            classes.remove(pDevice.getUiClass());
        }
        classes.add(pDevice.getUiClass());
        Collections.sort(classes);

        if (placeOIDByUiClass == null) {
            placeOIDByUiClass = new HashMap<>();
        }
        List<String> placeOIDs = placeOIDByUiClass.get(pDevice.getUiClass());
        if (placeOIDs == null) {
            placeOIDs = new ArrayList<>();
            placeOIDByUiClass.put(pDevice.getUiClass(), placeOIDs);
        }
        // Same de-duplication for place OIDs, which are then sorted in case-sensitive String
        // order.
        if (placeOIDs.contains(pDevice.getPlaceOID())) {
            placeOIDs.remove(pDevice.getPlaceOID());
        }
        placeOIDs.add(pDevice.getPlaceOID());

        Collections.sort(placeOIDs);
    }


    public void removePlaceFromManager(Place place) {
        if (place == null) return;

        // Uses the same type rule as addPlaceToManager, so places with a null or empty type are
        // not removed, and neither are their children.
        if (place.getPlaceType() != null && !TextUtils.isEmpty(place.getPlaceType())) {
            int placeType = -1;
            try {
                placeType = Integer.parseInt(place.getPlaceType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (placeType >= 100 || place.isRootPlace() == true) {
                if (rootPlaces != null && rootPlaces.contains(place)) {
                    rootPlaces.remove(place);
                }
            }

            if (allPlaces != null && allPlaces.contains(place)) {
                allPlaces.remove(place);
            }

            if (placesById != null) {
                placesById.remove(place.getPlaceOID());
            }

            //Update Devices when place is removed
            if (devicesByPlaceOID != null) {
                // Devices of the removed place are reassigned to the root place, both here and in
                // DeviceManager. This requires a root place, and getDeviceByUrl must find each
                // device. The place's devices are then merged into the root's list and the place's
                // list is dropped.
                List<Device> removedDevices = devicesByPlaceOID.get(place.getPlaceOID());

                if (removedDevices != null) {
                    for (Device device : removedDevices) {
                        device.setPlaceOID(getRootPlace().getPlaceOID());
                        Device e = DeviceManager.getInstance().getDeviceByUrl(device.getDeviceUrl());
                        e.setPlaceOID(getRootPlace().getPlaceOID());
                    }
                    List<Device> rootDevices = devicesByPlaceOID.get(getRootPlace().getPlaceOID());
                    if (rootDevices == null) {
                        rootDevices = new ArrayList<>();
                        devicesByPlaceOID.put(getRootPlace().getPlaceOID(), rootDevices);
                    }
                    // Stops the list from being added to itself when the removed place is the root
                    // place.
                    if (rootDevices != removedDevices) {
                        rootDevices.addAll(removedDevices);
                    }
                }
                devicesByPlaceOID.remove(place.getPlaceOID());
            }

            if (place.getChildren() != null) {
                // Children are removed recursively, each with its own type check, and their
                // devices also move to the root place.
                for (Place childPlace : place.getChildren()) {
                    removePlaceFromManager(childPlace);
                }
            }
        }
    }

    /**
     * Moves devices of a deleted place to the root place. The local list is merged into the root's
     * only when both lists exist, and DeviceManager devices whose OID matches ignoring case get
     * the root OID. getRootPlace() and devicesByPlaceOID must both be non-null.
     */
    private void updateDevicesPlaceOIDFromDeletedPlace(String deletedPlaceOID) {
        // Update device from place manager
        if (devicesByPlaceOID.get(getRootPlace().getPlaceOID()) != null && devicesByPlaceOID.get(deletedPlaceOID) != null) {
            List<Device> deletedDevices = new ArrayList<>();

            for (Device device : devicesByPlaceOID.get(deletedPlaceOID)) {
                deletedDevices.add(device);
            }

            devicesByPlaceOID.get(getRootPlace().getPlaceOID()).addAll(deletedDevices);
            devicesByPlaceOID.remove(deletedPlaceOID);
        }

        // Update Device in DeviceManager
        List<Device> allDevices = DeviceManager.getInstance().getAllSetupDevices();
        if (allDevices != null) {
            String rootPlaceOID = getRootPlace().getPlaceOID();
            for (Device d : allDevices) {
                if (d.getPlaceOID() != null && d.getPlaceOID().equalsIgnoreCase(deletedPlaceOID)) {
                    d.setPlaceOID(rootPlaceOID);
                }
            }
        }
    }

    /*
    DEFAULT NOTIFIER
    */
    public void notifyPlaceEvent() {
        // Each notifier posts one Runnable that calls every listener present when it runs;
        // mHandler must exist, so initialize() has to run first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceAreaManagerListener listener;
                Iterator<DeviceAreaManagerListener> iter = mListeners.keySet().iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.onPlaceAreaEvent();
                }
            }
        });
    }

    public void notifyPlaceCreated(final String placeOID) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceAreaManagerListener listener;
                Iterator<DeviceAreaManagerListener> iter = mListeners.keySet().iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.onPlaceCreatedEvent(placeOID);
                }
            }
        });
    }

    /**
     * newPlaceName is the label that startCreatePlace recorded for the failed request.
     */
    protected void notifyPlaceCreationFailed(final String newPlaceName, final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceAreaManagerListener listener;
                Iterator<DeviceAreaManagerListener> iter = mListeners.keySet().iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.onPlaceCreationFailed(newPlaceName, errorMessage);
                }
            }
        });
    }


    public void notifyPlaceDeleted(final String placeOID) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceAreaManagerListener listener;
                Iterator<DeviceAreaManagerListener> iter = mListeners.keySet().iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.onPlaceDeletedEvent(placeOID);
                }
            }
        });
    }

    /**
     * Receives the value stored in mDeletedPlaces, which is the place OID.
     */
    protected void notifyPlaceDeleteFailed(final String newPlaceName, final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceAreaManagerListener listener;
                Iterator<DeviceAreaManagerListener> iter = mListeners.keySet().iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.onPlaceDeleteFailed(newPlaceName, errorMessage);
                }
            }
        });
    }

    public void notifyPlaceUpdated(final String placeOID) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceAreaManagerListener listener;
                Iterator<DeviceAreaManagerListener> iter = mListeners.keySet().iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.onPlaceUpdatedEvent(placeOID);
                }
            }
        });
    }

    /**
     * Also reports failed relocations, since startRelocatePlace records its request in
     * mUpdatedPlaces.
     */
    protected void notifyPlaceUpdateFailed(final String placeOID, final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceAreaManagerListener listener;
                Iterator<DeviceAreaManagerListener> iter = mListeners.keySet().iterator();
                while (iter.hasNext()) {
                    listener = iter.next();
                    listener.onPlaceUpdateFailed(placeOID, errorMessage);
                }
            }
        });
    }

    /*
    REQUESTS LAUNCHERS
    */
    @Deprecated
    public void startCreatePlace(String placeOID, String placeType, String placeName) {
        // An empty placeOID falls back to the root place's OID, which requires rootPlace to be
        // set.
        if (TextUtils.isEmpty(placeOID)) {
            placeOID = rootPlace.getPlaceOID();
        }
        // This overload sends no metadata.
        EPPostDataCreatePlace data = new EPPostDataCreatePlace(placeType, placeName, null);
        // The request id returned by createPlace keys the label, so a later error can be reported
        // with the place name.
        mCreatedPlaces.put(EPPlaceRequest.createPlace(placeOID, data.getType(), data.getLabel(), data.getMetadata()), data.getLabel());
    }

    @Deprecated
    public void startCreatePlace(String placeOID, String placeType, String placeName, String metadataRaw) {
        if (TextUtils.isEmpty(placeOID)) {
            placeOID = rootPlace.getPlaceOID();
        }
        EPPostDataCreatePlace data = new EPPostDataCreatePlace(placeType, placeName, metadataRaw);
        mCreatedPlaces.put(EPPlaceRequest.createPlace(placeOID, data.getType(), data.getLabel(), data.getMetadata()), data.getLabel());
    }

    public void startCreatePlace(String placeOID, EPPostDataCreatePlace pPlaceData) {
        if (TextUtils.isEmpty(placeOID)) {
            placeOID = rootPlace.getPlaceOID();
        }
        mCreatedPlaces.put(EPPlaceRequest.createPlace(placeOID, pPlaceData.getType(), pPlaceData.getLabel(), pPlaceData.getMetadata()), pPlaceData.getLabel());
    }

    public void startDeletePlace(String placeOID) {
        // No local state changes here; the id maps to the OID so a failure can be reported.
        mDeletedPlaces.put(EPPlaceRequest.deletePlace(placeOID), placeOID);
    }

    public void startUpdatePlace(Place place) {
        if (place == null) return;
        // The id maps to the place's OID so a failure can be reported against it.
        mUpdatedPlaces.put(EPPlaceRequest.updatePlace(place), place.getPlaceOID());
    }

    public void startRelocatePlace(String placeOID, String newParentOID) {
        // Shares mUpdatedPlaces with updates, so a failure is reported as an update failure for
        // placeOID.
        mUpdatedPlaces.put(EPPlaceRequest.relocatePlace(placeOID, newParentOID), placeOID);
    }

    /*
    REQUEST MANAGER LISTENER
    */
    @Override
    public void onRequestStarted(int requestId, String resourceUrl) {
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int statusCode, String headers, byte[] body, Map<String, String> response) {
        // The maps are checked in a fixed order, and only the first one holding requestId is
        // handled; ids started elsewhere match none and are ignored. The error's toString()
        // becomes the message.
        if (mUpdatedPlaces.containsKey(requestId)) {
            notifyPlaceUpdateFailed(mUpdatedPlaces.get(requestId), error.toString());
            mUpdatedPlaces.remove(requestId);
        } else if (mCreatedPlaces.containsKey(requestId)) {
            notifyPlaceCreationFailed(mCreatedPlaces.get(requestId), error.toString());
            mCreatedPlaces.remove(requestId);
        } else if (mDeletedPlaces.containsKey(requestId)) {
            notifyPlaceDeleteFailed(mDeletedPlaces.get(requestId), error.toString());
            mDeletedPlaces.remove(requestId);
        }
    }

    @Override
    public void onRequestComplete(int requestId, byte[] body, String headers, Map<String, String> response) {
        // Success only drops the pending entry; this callback notifies no listener.
        if (mUpdatedPlaces.containsKey(requestId)) {
            mUpdatedPlaces.remove(requestId);
        } else if (mCreatedPlaces.containsKey(requestId)) {
            mCreatedPlaces.remove(requestId);
        } else if (mDeletedPlaces.containsKey(requestId)) {
            mDeletedPlaces.remove(requestId);
        }
    }

    /**
     * Reads the stream fully and returns the placeOID field of the JSON object; a parse error or a
     * missing field yields an empty string.
     */
    private String parseCreatedPlaceOID(InputStream data) {
        JSONObject json;
        String raw = StringUtils.convertStreamToString(data);

        try {
            json = new JSONObject(raw);
            return json.getString("placeOID");
        } catch (JSONException ex) {

        }
        return "";
    }
}
