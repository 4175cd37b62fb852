/*
 * Caches the place list and root place, and runs place create, update and delete as asynchronous
 * operations through EPAsyncManager. Once initialize has registered it, place events start a
 * getPlaces reload. Events about an OID that an in-flight operation handles do not trigger a
 * reload. Only one getPlaces request runs at a time, tracked by getPlacesReq. A successful parse
 * replaces allPlaces and rootPlace and notifies listeners. addOrUpdatePlace and localDeletePlace
 * patch the cache directly.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.listeners.EPPlaceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.models.asyncOperation.EPAsyncPlaceCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncPlaceDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncPlaceUpdateOperation;
import com.drarefen.epos.parsers.JSONPlaceParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Deprecated
public class EPPlaceManager extends EPAsyncManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    private static EPPlaceManager sInstance = null;

    /**
     * Null until setAllPlaces or the first successful parse, so getAllPlaces can return null.
     */
    private List<Place> allPlaces = null;
    private Place       rootPlace = null;

    /**
     * -1 means no getPlaces request is in flight; it is reset on completion or error.
     */
    private int getPlacesReq = -1;

    /**
     * Plain list; registerListener skips duplicates with contains.
     */
    private List<EPPlaceManagerListener> listeners;

    @Override
    public void initialize() {

        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);

    }

    @Override
    public void clear(){

        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);

        if(allPlaces != null) allPlaces.clear();
        rootPlace = null;

        listeners.clear();

    }

    public EPPlaceManager(){
        super();
        listeners = new ArrayList<>();
    }

    public static EPPlaceManager getInstance() {
        if(sInstance == null) {
            synchronized (EPPlaceManager.class) {
                if(sInstance == null) {
                    sInstance = new EPPlaceManager();
                }
            }
        }
        return sInstance;
    }

    public void registerListener(final EPPlaceManagerListener a_listener) {
        if(!listeners.contains(a_listener)) {
            listeners.add(a_listener);
        }
    }

    public void unregisterListener(final EPPlaceManagerListener a_listener){
        if(listeners.contains(a_listener)) {
            listeners.remove(a_listener);
        }
    }

    public List<Place> getAllPlaces() {
        return allPlaces;
    }

    /**
     * Case-insensitive match; null when places are not loaded yet or nothing matches.
     */
    public Place getPlace(final String a_placeOID){

        if(allPlaces == null) return null;

        Place value = null;

        for(final Place place : allPlaces){

            if(place.getPlaceOID().equalsIgnoreCase(a_placeOID)){

                value = place;
                break;

            }

        }

        return value;

    }

    /**
     * Creates the list on first use, then replaces its contents in place.
     */
    void setAllPlaces(final List<Place> a_value){
        if(allPlaces == null) allPlaces = new ArrayList<Place>();
        allPlaces.clear();
        allPlaces.addAll(a_value);
    }

    public void setRootPlace(final Place a_rootPlace) {
        rootPlace = a_rootPlace;
    }

    public Place getRootPlace() {
        return rootPlace;
    }


    public void createPlace(final String a_OID, final String a_name, final String a_parentPlaceOID, String a_metadata, final SingleAsyncOperationRunnable a_runnable){
        // A random UUID with its dashes removed, leaving 32 hex characters, keys this operation's
        // callback.
        final String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        // Without an explicit parent, the place is created under the root place
        final Place place = new Place(a_OID, null, a_name, a_metadata, a_parentPlaceOID == null ? rootPlace.getPlaceOID() : a_parentPlaceOID, 0);
        final EPAsyncPlaceCreateOperation op = new EPAsyncPlaceCreateOperation(uuid, place, this);
        addOperation(op, a_runnable);
    }

    /**
     * a_OID must name a cached place, because its metadata, parent OID and creation time are
     * copied from getPlace's result.
     */
    public void updatePlace(final String a_OID, final String a_name, final String a_icon, final SingleAsyncOperationRunnable a_runnable) {

        final String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        final Place place = getPlace(a_OID);
        final Place a_placeUpdate = new Place(a_icon, a_OID, a_name, place.getMetadata(), place.getParentPlaceOID(), place.getCreationTime());

        final EPAsyncPlaceUpdateOperation op = new EPAsyncPlaceUpdateOperation(uuid, a_placeUpdate, this);
        addOperation(op, a_runnable);


    }

    public void deletePlace(final String a_placeOID, final SingleAsyncOperationRunnable a_runnable) {

        final String uuid = UUID.randomUUID().toString().replaceAll("-", "");

        final EPAsyncPlaceDeleteOperation op = new EPAsyncPlaceDeleteOperation(uuid, a_placeOID, this);
        addOperation(op, a_runnable);

    }



    @Override
    public void onEventReceived(EventPoll a_event) {

        if(
                (a_event.getEventName().equalsIgnoreCase("PlaceCreatedEvent")||
                 a_event.getEventName().equalsIgnoreCase("PlaceUpdatedEvent")||
                 a_event.getEventName().equalsIgnoreCase("PlaceDeletedEvent")) &&
                 canHandleObjectOID(a_event.getPlaceOID())
        ) {

                retrieveAllPlaces();

        }

    }

    public List<Device> getDevicesByPlaceOID(final String a_placeOID){
        return getDevicesByPlaceOID(a_placeOID, false);
    }

    /**
     * A null OID gives an empty list. With a_exceptSensors, the scan uses the except-sensors
     * device list and also drops TYPE_SENSOR devices; otherwise it uses all setup devices. The OID
     * match is exact.
     */
    public List<Device> getDevicesByPlaceOID(final String a_placeOID, final boolean a_exceptSensors){
        final List<Device> list = new ArrayList<Device>();

        if(a_placeOID == null){
            return list;
        }

        List<Device> listDevices = DeviceManager.getInstance().getSetupDevicesExceptSensors();

        if(!a_exceptSensors) {
            listDevices = DeviceManager.getInstance().getSetupDevices();
        }

        for(final Device device : listDevices) {
            if(device.getPlaceOID() != null && device.getPlaceOID().equals(a_placeOID)){
                if(a_exceptSensors){

                    if(device.getDeviceType() != DeviceType.TYPE_SENSOR){
                        list.add(device);
                    }

                } else {
                    list.add(device);
                }
            }
        }

        return list;
    }




    /**
     * While a request is in flight, further events start no new one, so a burst of events costs
     * one reload.
     */
    private void retrieveAllPlaces(){
        if(getPlacesReq == -1){
            getPlacesReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetPlaces();
        }
    }

    /**
     * The cache and listeners are touched only when parsing succeeds with no error; otherwise the
     * old places stay.
     */
    private void parseGetPlace(final byte[] a_resp) {

        final JSONPlaceParser placeParser = new JSONPlaceParser();

        if(placeParser.parse(new ByteArrayInputStream(a_resp)) && !placeParser.hasError()) {

            this.allPlaces = placeParser.getAllPlaces();
            rootPlace      = placeParser.getRootPlace();

            notifyListeners();


        }

    }

    private void notifyListeners() {

        for(EPPlaceManagerListener listener : listeners){
            listener.onPlacesChanged();
        }

    }

    /**
     * A place whose OID equals the root's (ignoring case) replaces rootPlace. Otherwise it
     * replaces the last matching entry in allPlaces or is appended. For example, with places A and
     * B, updating B sets index 1, while an unknown C is added at the end. Both rootPlace and
     * allPlaces must already be set.
     */
    public void addOrUpdatePlace(final Place a_place) {

        if(a_place.getPlaceOID().equalsIgnoreCase(rootPlace.getPlaceOID())){

            rootPlace = a_place;

        } else {

            int i = 0;
            int index = -1;
            for(final Place place : allPlaces){

                if(place.getPlaceOID().equalsIgnoreCase(a_place.getPlaceOID())){

                    index = i;

                }

                i++;

            }

            if(index >= 0 && index < allPlaces.size()){

                allPlaces.set(index, a_place);

            } else {

                allPlaces.add(a_place);

            }

        }

        notifyListeners();

    }



    @Override
    public void onRequestStarted(int a_requestID, String a_type) {

    }

    @Override
    public void onRequestComplete(int a_requestID, byte[] a_response, String a_type, Map<String, String> a_cookieMap) {

        if(a_requestID == getPlacesReq) {

            parseGetPlace(a_response);
            getPlacesReq = -1;

        }

    }

    @Override
    public void onRequestError(int a_requestID, EPRequest.Error a_error, int a_statusCode, String a_header, byte[] a_response, Map<String, String> rsHeaders) {

        if(getPlacesReq == a_requestID) {
            getPlacesReq = -1;
        }

    }

    @Override
    public void onFetchError(EPRequest.Error a_error, int a_code, String a_id) {

    }

    /**
     * Removes the last case-insensitive match; listeners are notified even when nothing was
     * removed. allPlaces must already be loaded.
     */
    public void localDeletePlace(final String a_oid) {

        int index = -1;

        int i = 0;
        for(Place place : allPlaces){

            if(place.getPlaceOID().equalsIgnoreCase(a_oid)){

                index = i;

            }

            i++;

        }

        if(index != -1 && index < allPlaces.size()){

            allPlaces.remove(index);

        }
        notifyListeners();

    }
}
