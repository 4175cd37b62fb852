/*
 * Keeps zones in memory and sends zone create, update, delete and fetch requests through
 * EPZoneRequest, then turns their results and polled zone events into callbacks on registered
 * ZoneManagerListener objects. Each request method stores the id that EPZoneRequest returns in its
 * own field, and onRequestComplete routes a finished request by comparing its id with those
 * fields. Most lookups search mFetchedZonesList, which a parsed fetch replaces as a whole.
 * mZoneList is filled only by addZoneToManager, and zoneById by that method and createZone.
 * initialize registers this singleton with PollManager and EPRequestManager, and clear detaches it
 * again.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ZoneManagerListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Zone;
import com.drarefen.epos.models.ZoneItem;
import com.drarefen.epos.parsers.JSONZonesParser;
import com.drarefen.epos.provider.zone.EPZoneRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneManager
        implements EPOSManager, EPRequestManager.EPRequestManagerListener, EventListener {

    public static final Class<ZoneManager> TAG = ZoneManager.class;

    /**
     * Created on first use by getInstance.
     */
    private static ZoneManager sInstance;
    private List<Zone> mZoneList = new ArrayList<>();
    private Map<String, Zone> zoneById = new HashMap<>();
    /**
     * Holds no duplicates, because registerListener checks with equals before adding.
     */
    private List<ZoneManagerListener> mListeners = new ArrayList<>();
    /**
     * The list that lookups search. setFetchedZonesList replaces its contents, createZone appends
     * to it and a completed delete removes from it.
     */
    private List<Zone> mFetchedZonesList = new ArrayList<>();
    /**
     * The zone targeted by the latest create, update, label or delete call. It is read only when a
     * request completes, so a second call made before the first completes changes which zone the
     * callback reports.
     */
    private Zone mCurrentZone;
    /**
     * Request ids start at -1, meaning none pending. Only mGetZonesId is reset to -1 after its
     * request completes; the other fields keep their last id.
     */
    private int mGetZonesId = -1;
    private int mAddItemToZoneRequest = -1;
    private int mUpdateZoneRequest = -1;
    private int mRemoveDeviceFromZoneRequest = -1;
    private int mStartDeleteZoneRequest = -1;
    private int mStartCreateZone = -1;
    private int mStartUpdateZone = -1;

    private ZoneManager() {
    }

    public void registerListener(final ZoneManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(final ZoneManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The check outside the lock skips locking once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static ZoneManager getInstance() {
        if (sInstance == null) {
            synchronized (ZoneManager.class) {
                if (sInstance == null) {
                    sInstance = new ZoneManager();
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
    public void clear() {
        mZoneList.clear();
        zoneById.clear();
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
    }

    /**
     * The zone gets type 0 and a locally generated external OID. It is put in the fetched list,
     * and in zoneById under that external OID, before the request goes out, so getFetchedZonesList
     * shows it at once. On completion the zones are fetched again and listeners get this zone
     * through onZoneCreatedEvent.
     */
    public void createZone(String label, List<ZoneItem> itemList, String zoneMetada) {
        final Zone zone = new Zone();
        zone.setLabel(label);
        zone.setType(0);
        zone.setItemList(itemList);
        zone.setExternalOID(StringUtils.createUID());
        zone.setMetadata(zoneMetada);
        addZoneToFetchedList(zone);
        mCurrentZone = zone;
        mStartCreateZone = EPZoneRequest.createZone(zone);
    }

    /**
     * A completion for this request reaches listeners as onZoneUpdatedDevicesEvent, not
     * onZoneUpdatedEvent.
     */
    public void updateZone(final Zone zone) {
        mCurrentZone = zone;
        mStartUpdateZone = EPZoneRequest.updateZone(zone);
    }

    /**
     * The metadata is built from the label: "Kitchen" gives "Creating zone Kitchen".
     */
    public void createZone(String label, List<ZoneItem> itemList) {
        createZone(label, itemList, "Creating zone " + label);

    }

    /**
     * onRequestComplete has no branch for this id, so only a failure, through onZoneRequestFailed,
     * reaches listeners.
     */
    public void addItemsToZone(String zoneOid, List<ZoneItem> itemsToBeAdded) {
        mAddItemToZoneRequest = EPZoneRequest.addItemsToZone(zoneOid, itemsToBeAdded);
    }

    /**
     * Only sends the request. The fetched list changes later, when onRequestComplete parses the
     * response.
     */
    public void fetchZones() {
        mGetZonesId = EPZoneRequest.getZones();
    }

    /**
     * The new label is set on the local zone before the request is sent, and type 0 is sent with
     * it. On completion, listeners get the label read back from mCurrentZone.
     */
    public void updateGroupLabel(String groupOid, String newLabel) {
        mCurrentZone = ZoneManager.getInstance().getZoneByOID(groupOid);
        mCurrentZone.setLabel(newLabel);
        mUpdateZoneRequest = EPZoneRequest.updateZoneTypeAndLabel(groupOid, 0, newLabel);
    }

    public void removeDevicesFromZone(String zoneOid, List<ZoneItem> itemsToRemove) {
        mRemoveDeviceFromZoneRequest = EPZoneRequest.removeDevicesFromZone(zoneOid, itemsToRemove);
    }

    /**
     * The zone is looked up now but leaves the fetched list only when the delete request
     * completes.
     */
    public void deleteZone(String zoneOid) {
        mCurrentZone = ZoneManager.getInstance().getZoneByOID(zoneOid);
        mStartDeleteZoneRequest = EPZoneRequest.deleteZone(zoneOid);
    }

    /**
     * The existing list object is cleared and refilled, so callers holding the list from
     * getFetchedZonesList see the new contents. A null argument keeps the old contents, but
     * listeners still get onZoneFetched.
     */
    private void setFetchedZonesList(List<Zone> fetchedZonesList) {
        if (fetchedZonesList != null) {
            this.mFetchedZonesList.clear();
            this.mFetchedZonesList.addAll(fetchedZonesList);
        }

        notifyZoneFetched();
    }

    public void removeZoneFromFetchedList(Zone zone) {
        mFetchedZonesList.remove(zone);
    }

    private void addZoneToFetchedList(Zone zone) {
        mFetchedZonesList.add(zone);
        zoneById.put(zone.getExternalOID(), zone);
    }

    public List<Zone> getFetchedZonesList() {
        return mFetchedZonesList;
    }

    /**
     * OIDs are compared ignoring case, and every matching zone is relabeled. getZoneByOID compares
     * them with exact case.
     */
    public void updateFetchedZoneList(Zone itemZone, String label) {
        for (Zone zone : mFetchedZonesList) {
            if (zone.getOid().equalsIgnoreCase(itemZone.getOid())) {
                zone.setLabel(label);
            }
        }
    }

    public List<Zone> getZoneList() {
        return mZoneList;
    }

    /**
     * A null list returns without notifying anyone. Otherwise each zone goes into mZoneList and
     * zoneById, then the fetched list is replaced with the same zones and listeners are notified
     * once.
     */
    public void addZonesToManager(List<Zone> zoneList) {

        if (zoneList == null) {
            return;
        }

        for (Zone zone : zoneList) {
            addZoneToManager(zone);
        }

        setFetchedZonesList(zoneList);
    }

    /**
     * Removing and then adding moves an equal zone to the end and swaps in the new instance, so
     * mZoneList keeps one entry per equal zone. zoneById is keyed by getOid here but by the
     * external OID in createZone.
     */
    public void addZoneToManager(Zone zone) {

        if (zone == null) {
            return;
        }

        UiClassManager.getInstance();
        if (mZoneList.contains(zone)) {
            mZoneList.remove(zone);
        }
        mZoneList.add(zone);
        zoneById.put(zone.getOid(), zone);
        refreshZone(zone);
    }

    public void refreshZone(Zone zone) {
    }

    /**
     * Searches the fetched list and keeps zones whose getAllDevicesInZone has at least one entry.
     */
    public List<Zone> getZonesContainingDevices() {

        final List<Zone> matchingZones = new ArrayList<>();
        for (final Zone zone : mFetchedZonesList) {

            final int deviceCount = zone.getAllDevicesInZone().size();
            if (deviceCount > 0) {
                matchingZones.add(zone);
            }
        }

        return matchingZones;
    }

    /**
     * Only zones in the fetched list are searched; getDevicesByZoneOID returns null for a zone
     * with no item list, and such zones are skipped.
     */
    public boolean isDeviceInZone(String deviceUrl) {

        final Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);

        for (final Zone zone : mFetchedZonesList) {
            final List<Device> listDevices = ZoneManager.getInstance().getDevicesByZoneOID(zone.getOid());
            if (listDevices == null) {
                continue;
            }
            for (final Device device1 : listDevices) {
                if (device.equals(device1)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first matching zone in fetched-list order, or null when none matches. The
     * labeled break leaves both loops at the first hit.
     */
    public String getZoneOidOfDevice(String deviceUrl) {

        final Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);

        String zoneOid = null;

        Loop:
        for (final Zone zone : mFetchedZonesList) {
            final List<Device> listDevices = ZoneManager.getInstance().getDevicesByZoneOID(zone.getOid());
            if (listDevices == null) {
                continue;
            }
            for (final Device device1 : listDevices) {
                if (device.equals(device1)) {
                    zoneOid = zone.getOid();
                    break Loop;
                }
            }
        }

        return zoneOid;
    }

    /**
     * Collects every zone whose devices contain the device by equals, in fetched-list order. The
     * list is empty when none match.
     */
    public List<String> getZonesOidOfDevice(String deviceUrl) {

        final Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);

        List<String> oids = new ArrayList<>();

        for (final Zone zone : mFetchedZonesList) {
            final List<Device> listDevices = ZoneManager.getInstance().getDevicesByZoneOID(zone.getOid());
            if (listDevices != null && listDevices.contains(device)) {
                oids.add(zone.getOid());
            }
        }

        return oids;
    }

    public void removeAllZone() {
        clear();
    }

    /**
     * Linear search of the fetched list with exact, case-sensitive equals. Returns null when no
     * zone matches.
     */
    public Zone getZoneByOID(String zoneOID) {

        for (final Zone iZone : mFetchedZonesList) {
            if (iZone.getOid().equals(zoneOID)) {
                return iZone;
            }
        }
        return null;
    }

    /**
     * Deduplicates the devices' UI classes with contains, then sorts them by UiClass natural
     * order. An unknown zone or a null device list gives an empty list.
     */
    public List<UiClass> getUiClassByZoneOID(String zoneOID) {

        final List<UiClass> uiClassList = new ArrayList<>();

        final Zone zone = getZoneByOID(zoneOID);

        if (zone == null) {
            return uiClassList;
        }

        final List<Device> deviceList = zone.getAllDevicesInZone();

        if (deviceList == null) {
            return uiClassList;
        }

        for (final Device device : deviceList) {
            if (!uiClassList.contains(device.getUiClass())) {
                uiClassList.add(device.getUiClass());
            }
        }

        Collections.sort(uiClassList);
        return uiClassList;
    }

    /**
     * Returns null for an unknown zone or a null item list, which differs from the empty list
     * returned when the item list is empty. Devices are joined item by item without deduplication,
     * so a device reachable from two items appears twice.
     */
    public List<Device> getDevicesByZoneOID(String zoneOID) {

        final Zone iZone = getZoneByOID(zoneOID);

        if (iZone == null) {
            return null;
        }

        final List<ZoneItem> zoneItemList = iZone.getZoneItemList();

        if (zoneItemList == null) {
            return null;
        }

        final List<Device> deviceList = new ArrayList<>();

        for (final ZoneItem zoneItem : zoneItemList) {
            deviceList.addAll(zoneItem.getListOfAllAssociateDevices());
        }

        return deviceList;
    }

    /**
     * If parsing fails, returns false without touching the list or notifying listeners. Otherwise
     * the fetched list is replaced and listeners are notified even when the parser reports an
     * error; the result is then the inverse of hasError.
     */
    private boolean parseZones(InputStream is, Map<String, String> headers) {
        final JSONZonesParser parser = new JSONZonesParser();
        final boolean parsingSuccess = parser.parse(is);

        if (!parsingSuccess) {
            return false;
        }

        setFetchedZonesList(parser.getZonesList());
        return !parser.hasError();
    }

    public void notifyZoneCreatedEvent() {
        for (final ZoneManagerListener listener : mListeners) {
            listener.onZoneCreatedEvent(mCurrentZone);
        }
    }

    private void notifyZoneUpdatedEvent(String newLabel) {
        for (final ZoneManagerListener listener : mListeners) {
            listener.onZoneUpdatedEvent(newLabel);
        }
    }

    private void notifyZoneFetched() {
        for (final ZoneManagerListener listener : mListeners) {
            listener.onZoneFetched();
        }
    }

    public void notifyZoneDeleted() {
        for (final ZoneManagerListener listener : mListeners) {
            listener.onZoneDeleted();
        }
    }

    private void notifyZoneRequestFailed() {
        for (final ZoneManagerListener listener : mListeners) {
            listener.onZoneRequestFailed();
        }
    }

    public void notifyZoneDevicesUpdatedEvent() {
        for (final ZoneManagerListener listener : mListeners) {
            listener.onZoneUpdatedDevicesEvent();
        }
    }

    @Override
    public void onRequestStarted(int requestId, String url) {

    }

    @Override
    public void onFetchError(final EPRequest.Error error, final int errorCode, String detail) {

    }

    /**
     * Ids are compared in the order written, and an id that matches none of them, such as one from
     * addItemsToZone, is ignored. On a create, the listener is notified right after the refetch is
     * sent, before the refreshed list arrives.
     */
    @Override
    public void onRequestComplete(int requestId, final byte[] data, String url, Map<String, String> headers) {

        if (requestId == mGetZonesId) {
            // Cleared so that this id no longer matches the fetch branch.
            mGetZonesId = -1;
            parseZones(new ByteArrayInputStream(data), headers);

        } else if (requestId == mStartDeleteZoneRequest) {
            ZoneManager.getInstance().removeZoneFromFetchedList(mCurrentZone);
            ZoneManager.getInstance().notifyZoneDeleted();

        } else if (requestId == mStartCreateZone) {
            fetchZones();
            ZoneManager.getInstance().notifyZoneCreatedEvent();

        } else if (requestId == mUpdateZoneRequest) {
            // Falls back to an empty label when no zone is current.
            final String newLabel = mCurrentZone != null ? mCurrentZone.getLabel() : "";
            ZoneManager.getInstance().notifyZoneUpdatedEvent(newLabel);

        } else if (requestId == mStartUpdateZone) {
            notifyZoneDevicesUpdatedEvent();

        }
    }

    /**
     * Does not check requestId, so every error delivered here triggers onZoneRequestFailed,
     * whichever request it belongs to.
     */
    @Override
    public void onRequestError(int requestId, final EPRequest.Error error, int errorCode,
                               String detail, final byte[] data, Map<String, String> headers) {

        notifyZoneRequestFailed();
    }

    /**
     * Event names are matched with exact case, and other events are ignored. Each match sends a
     * refetch and notifies at once, so listeners hear of the event before the new list is parsed.
     * ZoneCreatedEvent reports mCurrentZone, which is the zone of the last local call or null.
     */
    @Override
    public void onEventReceived(final EventPoll ev) {

        if (ev.getEventName().equals("ZoneCreatedEvent")) {
            fetchZones();
            ZoneManager.getInstance().notifyZoneCreatedEvent();

        } else if (ev.getEventName().equals("ZoneUpdatedEvent")) {
            fetchZones();
            ZoneManager.getInstance().notifyZoneDevicesUpdatedEvent();

        } else if (ev.getEventName().equals("ZoneDeletedEvent")) {
            fetchZones();
            notifyZoneDeleted();
        }
    }
}
