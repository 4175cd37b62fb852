/*
 * Keeps a local list of places and answers area lookups by combining place, zone and device data
 * from PlaceManager, ZoneManager and DeviceManager. It also forwards place create, update, delete
 * and device-relocate actions to the request classes. Once initialize has registered it, a
 * PlaceCreatedEvent or PlaceUpdatedEvent starts a full getPlaces request and records its ID. The
 * matching onRequestComplete parses the response into mAllPlace and notifies listeners. A
 * PlaceDeletedEvent is applied to mAllPlace directly, with no request. The area lookups read
 * PlaceManager and ZoneManager, not mAllPlace.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceAreaManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.models.DeviceArea;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.models.Zone;
import com.drarefen.epos.parsers.JSONPlaceParser;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.provider.place.EPPlaceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.uiclass.UiClass;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceAreaManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    public static final Class<DeviceAreaManager> TAG = DeviceAreaManager.class;

    /**
     * Each listener is keyed by itself, so registering the same listener twice keeps a single
     * entry.
     */
    private Map<DeviceAreaManagerListener, DeviceAreaManagerListener> mListeners;

    /**
     * IDs returned by startRelocateDevice; clear empties this list.
     */
    private List<Integer> mSetupRelocatedRequest;
    /**
     * IDs of getPlaces requests started by place created or updated events; onRequestComplete only
     * handles responses whose ID is in this list.
     */
    private List<Integer> m_place_update_request;

    private List<Place> mAllPlace;
    private Place mRootPlace;

    private List<Zone> mZones;

    private Object mLock;
    private static DeviceAreaManager sInstance = null;

    private DeviceAreaManager(){
        mListeners = new ConcurrentHashMap<DeviceAreaManagerListener, DeviceAreaManagerListener>();
        mSetupRelocatedRequest = new ArrayList<Integer>();
        m_place_update_request = new ArrayList<Integer>();

        mAllPlace = new ArrayList<Place>();
        mRootPlace = null;
        mZones = new ArrayList<Zone>();
        mLock = new Object();
    }

    /**
     * Creates the instance on first call; the re-check inside the class lock stops two concurrent
     * first calls from each building one.
     */
    public static DeviceAreaManager getInstance() {
        if(sInstance == null) {
            synchronized (DeviceAreaManager.class) {
                if(sInstance == null) {
                    sInstance = new DeviceAreaManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear(){
        mListeners.clear();
        mAllPlace.clear();
        mRootPlace = null;
        mSetupRelocatedRequest.clear();
        m_place_update_request.clear();
    }

    public void registerListener(DeviceAreaManagerListener a_listener) {
        mListeners.put(a_listener, a_listener);
    }

    public void unregisterListener(final DeviceAreaManagerListener a_listener) {
        mListeners.remove(a_listener);
    }

    /**
     * Replaces the contents of the existing list, so a list obtained earlier from getAllPlace sees
     * the new places.
     */
    void setAllPlaces(final List<Place> a_value){
        mAllPlace.clear();
        mAllPlace.addAll(a_value);
    }

    void setRootPlace(final Place a_rootPlace) {
        mRootPlace = a_rootPlace;
    }

    public Place getRootPlace() {
        return mRootPlace;
    }

    public List<Place> getAllPlace() {
        return mAllPlace;
    }

    void setZones(final List<Zone> a_zones) {
        mZones.clear();
        mZones.addAll(a_zones);
    }

    public List<Zone> getZones() {
        return mZones;
    }

    /**
     * Exact, case-sensitive OID match; a null ID or no match gives null.
     */
    public Place getPlaceById(final String a_placeID){
        if(null != a_placeID) {
            for(final Place place : mAllPlace){
                if(place.getPlaceOID().equals(a_placeID)){
                    return place;
                }
            }
        }
        return null;
    }

    /**
     * Case-insensitive match against each device's place OID; devices with no place are skipped,
     * and a null a_placeOID matches nothing.
     */
    public List<Device> getDevicesByPlaceOID(final String a_placeOID){

        final List<Device> list = new ArrayList<Device>();
        final List<Device> listDevices = DeviceManager.getInstance().getDevices();

        for(final Device device : listDevices){

            if(device.getPlaceOID() != null && device.getPlaceOID().equalsIgnoreCase(a_placeOID)){
                list.add(device);
            }

        }

        return list;

    }

    /**
     * Rebuilds the whole area map on every call, so each lookup costs a full scan of places and
     * zones.
     */
    public DeviceArea getDeviceAreaById(final String a_areaOID) {

        final Map<String, DeviceArea> map = getAllDeviceAreaById();
        return map.get(a_areaOID);

    }

    /**
     * If two areas share an OID, the one added later in getAllDeviceArea order wins, so a zone
     * overrides a place with the same OID.
     */
    public Map<String, DeviceArea>getAllDeviceAreaById(){
        final Map<String, DeviceArea> mapTmp = new HashMap<String, DeviceArea>();
        final List<DeviceArea> list = getAllDeviceArea();
        for(final DeviceArea area : list){
            mapTmp.put(area.getOid(), area);
        }
        return mapTmp;
    }

    /**
     * Order is PlaceManager's places, then its root place if set, then all zones; the zone list is
     * added without a null check.
     */
    public List<DeviceArea> getAllDeviceArea() {

        final List<DeviceArea> list = new ArrayList<DeviceArea>();

        final List<Place> places = PlaceManager.getInstance().getAllPlaces();

        if(places != null) list.addAll(places);

        if(PlaceManager.getInstance().getRootPlace() != null) list.add(PlaceManager.getInstance().getRootPlace());

        final List<Zone> zones = ZoneManager.getInstance().getZoneList();
        list.addAll(zones);

        return list;

    }

    /**
     * Place devices come with sensors excluded (the true flag); if the OID also names a zone, that
     * zone's devices are appended as well.
     */
    public List<Device> getDevicesByAreaOID(final String a_areaOID){
        final List<Device> list = new ArrayList<Device>();
        final List<Device> devices_place = PlaceManager.getInstance().getDevicesByPlaceOID(a_areaOID, true);
        list.addAll(devices_place);

        final List<Device> devices = ZoneManager.getInstance().getDevicesByZoneOID(a_areaOID);
        if(devices != null) list.addAll(devices);

        return list;
    }

    /**
     * Picks the source by the area's type; an unknown OID or any type other than place or zone
     * gives an empty list.
     */
    public List<UiClass> getUiClassByAreaOID(final String a_areaOID) {
        final List<UiClass> list = new ArrayList<UiClass>();

        final DeviceArea area = getDeviceAreaById(a_areaOID);
        if(area != null && area.getAreaType() == DeviceArea.DeviceAreaType.place) {

            final List<UiClass> tmp = PlaceManager.getInstance().getUiClassByPlaceOID(a_areaOID);
            if(tmp != null) list.addAll(tmp);

        } else if(area != null && area.getAreaType() == DeviceArea.DeviceAreaType.zone){

            final List<UiClass> tmp = ZoneManager.getInstance().getUiClassByZoneOID(a_areaOID);
            list.addAll(tmp);
        }
        return list;
    }

    /**
     * Only the place type yields a list; zone and any other type return null, unlike the
     * one-argument overload, which returns an empty list.
     */
    public List<String> getListDeviceAreaByUiClass(final UiClass a_uiClass, final DeviceArea.DeviceAreaType a_type){
        if(a_type == DeviceArea.DeviceAreaType.place) {
            return PlaceManager.getInstance().getPlaceOIDByUiClass(a_uiClass);
        } else if (a_type == DeviceArea.DeviceAreaType.zone) {
            return null;
        }
        return null;
    }

    public List<String> getListDeviceAreaByUiClass(final UiClass a_uiClass){

        final List<String> list = new ArrayList<String>();

        final List<String> listTmp = PlaceManager.getInstance().getPlaceOIDByUiClass(a_uiClass);
        if(listTmp != null) list.addAll(listTmp);

        return list;


    }

    public void startRelocateDevice(String a_deviceOID, final String a_newPlaceOID) {
        final int req = EPDeviceRequest.startRelocateDevice(a_deviceOID, a_newPlaceOID);
        mSetupRelocatedRequest.add(Integer.valueOf(req));
    }

    public void createPlaceWithParentOID(String a_parentPlace, final String a_name, final String a_icon){
        createPlaceWithParentOID(a_parentPlace, a_name, a_icon, null);
    }

    /**
     * A null or empty parent falls back to the root place's OID, or to an empty string when no
     * root is known; for example, createPlace("Kitchen", icon) passes a null parent, so the root
     * OID is used.
     */
    public void createPlaceWithParentOID(String a_parentPlace, final String a_name, final String a_icon, final String a_oid){
        if(TextUtils.isEmpty(a_parentPlace)){
            if(getRootPlace() != null) a_parentPlace = getRootPlace().getPlaceOID();
            else a_parentPlace = "";
        }

        EPPlaceRequest.createPlace(a_parentPlace, a_name, a_icon, a_oid);

    }

    public void createPlace(final String a_name, final String a_icon){
        createPlaceWithParentOID(null, a_name, a_icon);
    }

    /**
     * A null place is ignored and no request is sent.
     */
    public void startUpdatePlace(final Place a_place){

        if(a_place == null) return;

        EPPlaceRequest.updatePlace(a_place);

    }

    public void deletePlace(final String a_placeOID){
        EPPlaceRequest.deletePlace(a_placeOID);
    }

    @Override
    public void onEventReceived(EventPoll a_event) {

        if(a_event.getEventName().equalsIgnoreCase("PlaceCreatedEvent")||
                a_event.getEventName().equalsIgnoreCase("PlaceUpdatedEvent")){

            final int req = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetPlaces();
            m_place_update_request.add(req);

        } else if(a_event.getEventName().equalsIgnoreCase("PlaceDeletedEvent")) {

            // Removes the first case-insensitive OID match; listeners are notified even when no
            // place matched.
            Place oldPlace = null;
            for(Place place : mAllPlace){
                if(place.getPlaceOID().equalsIgnoreCase(a_event.getPlaceOID())){
                    oldPlace = place;
                    break;
                }
            }
            if(oldPlace != null) mAllPlace.remove(oldPlace);

            notifyDeviceAreaEvent();
        }

    }

    private void notifyDeviceAreaEvent() {
        // The ConcurrentHashMap key set can be iterated while a listener unregisters inside its
        // callback.
        final Set<DeviceAreaManagerListener> listeners = mListeners.keySet();
        for(DeviceAreaManagerListener listener : listeners){
            listener.onDeviceAreaEvent();
        }
    }

    @Override
    public void onRequestStarted(int a_requestID, String a_type) {

    }

    @Override
    public void onRequestComplete(int a_requestID, byte[] a_response, String a_type, Map<String, String> a_cookieMap) {

        if(m_place_update_request.contains(a_requestID)){

            final JSONPlaceParser parser = new JSONPlaceParser();
            parser.parse(new ByteArrayInputStream(a_response));
            setAllPlaces(parser.getPlaces());

            notifyDeviceAreaEvent();

            // Drops the completed ID from the tracked list.
            for(int i = 0; i < m_place_update_request.size();i++){
                final Integer req = m_place_update_request.get(i);
                if(req.intValue() == a_requestID){
                    m_place_update_request.remove(i);
                }
            }
        }

    }

    @Override
    public void onRequestError(int a_requestID, EPRequest.Error a_error, int a_statusCode, String a_header, byte[] a_response, Map<String, String> rsHeaders) {

    }

    @Override
    public void onFetchError(EPRequest.Error a_error, int a_code, String a_id) {

    }
}
