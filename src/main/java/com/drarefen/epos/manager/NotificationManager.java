/*
 * Subscribes the device to push notifications and keeps the list of devices subscribed for one or
 * two bundle ids. Subscribe and list requests are matched by the ids stored in EPRequestManager
 * callbacks. A list fetch can send two requests, and its single listener is called only after both
 * have finished. A PushSubscriptionCreatedEvent from PollManager, or a failed subscribe request,
 * triggers a new fetch for the bundles last given to setApplicationProvider. initialize() must run
 * first, because it registers for both the events and the replies.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.NotificationManagerListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.PushSubscribedDevice;
import com.drarefen.epos.parsers.JSONPushDeviceParser;
import com.drarefen.epos.provider.subscribe.EPSubscribeRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class NotificationManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    public static final String TAG = NotificationManager.class.getSimpleName();

    /**
     * Bundle id used when the device list is fetched again after a subscribe event or error.
     */
    private String lastRegisteredBundle;

    /**
     * Second bundle id; it stays at its previous value (null if never set) when both ids passed to
     * setApplicationProvider are equal.
     */
    private String lastRegisteredBundleFcm;

    private int subscribedDevicesReq = -1;

    private int subscribedFcmDevicesReq = -1;

    private int subscribeReq = -1;


    /**
     * Filled from both list replies and cleared at the start of every fetch.
     */
    private ArrayList<PushSubscribedDevice> subscribedDevices = new ArrayList<>();


    private static NotificationManager sInstance = null;

    public static NotificationManager getInstance() {
        if (sInstance == null) {
            synchronized (NotificationManager.class) {
                if (sInstance == null)
                    sInstance = new NotificationManager();
            }
        }
        return sInstance;
    }

    /**
     * One-shot listener; each callback path nulls it before calling it.
     */
    private NotificationManagerListener mListener;

    @Override
    public void initialize()
    {
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear()
    {


        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
        subscribedDevices.clear();

    }


    /**
     *  generate  uniq id
     *  this id will be the client's identity
     *
     */
    private String generateUniqueDeviceId() {
        String uniqId;
        uniqId = UUID.randomUUID().toString();
        return uniqId;
    }

    /**
     * Each call gives a new random UUID that is not stored, so two calls return different ids.
     */
    public String getUniqueDeviceId()
    {
     return generateUniqueDeviceId();
    }

    public void setApplicationProvider(String bundle)
    {
        lastRegisteredBundle = bundle;
    }

    public void setApplicationProvider(String bundleGcm, String bundleFcm)
    {
        // bundleGcm must not be null. When the ids are equal, only lastRegisteredBundle is set.
        if(bundleGcm.equals(bundleFcm))
            setApplicationProvider(bundleFcm);
        else
        {
            this.lastRegisteredBundle = bundleGcm;
            this.lastRegisteredBundleFcm = bundleFcm;
        }


    }

    public void subscribeNotificationForBundleId(String bundleID, String deviceId,
                                                 String urlEndPoint,
                                                 String urlheader,
                                                 String urlBody,
                                                 String typesList)
    {
        // A null or empty deviceId is replaced by a fresh random id.
        subscribeReq = EPSubscribeRequest.startSubscribeDeviceToPush(
                bundleID,
                (deviceId != null && deviceId.length() != 0 ? deviceId : getUniqueDeviceId()),
                urlEndPoint,
                urlheader,
                urlBody,
                typesList);

    }

    public void subscribeFcmNotificationForBundleId(String bundleID, String deviceId, String urlEndPoint, String urlheader, String urlBody, String typesList,
                                                    NotificationManagerListener notificationListener) {

        // Only an empty id is replaced here; deviceId must not be null, because length() is called
        // on it.
        deviceId = deviceId.length() == 0 ? getUniqueDeviceId() : deviceId;
        mListener = notificationListener;
        subscribeReq = EPSubscribeRequest.startSubscribeDeviceToFcmPush(bundleID, deviceId, urlEndPoint, urlheader, urlBody, typesList);
    }

    public void getSubscribedDevicesForBundleId(String bundleId, NotificationManagerListener notificationManagerListener)
    {
        // Clearing first keeps devices from an earlier fetch out of the new result.
        clearSubscribedPushDevices();
        subscribedDevicesReq = EPSubscribeRequest.startGetSubscribedDevicesForApp(bundleId);
        mListener = notificationManagerListener;
    }

    public void getSubscribedDevicesForBundleId(String bundleId, String fcmBundleId, NotificationManagerListener notificationManagerListener) {
        clearSubscribedPushDevices();
        subscribedDevicesReq = EPSubscribeRequest.startGetSubscribedDevicesForApp(bundleId);
        // Both ids must return to -1 before the listener is called, which is how replies from the
        // two requests are combined.
        subscribedFcmDevicesReq = EPSubscribeRequest.startGetSubscribedDevicesForApp(fcmBundleId);
        mListener = notificationManagerListener;
    }

    public void addSubscribedPushDevices(ArrayList<PushSubscribedDevice> subscriptionParsedList)
    {
        subscribedDevices.addAll(subscriptionParsedList);
    }

    private void clearSubscribedPushDevices()
    {
        subscribedDevices.clear();
    }

    public void deleteSubscribedDevice(String oid){
        // The request id is not kept, so the result is not reported and subscribedDevices is not
        // updated.
        EPSubscribeRequest.startDeleteSubscribedDevice(oid);
    }

    public ArrayList<PushSubscribedDevice> getSubscribedDevices()
    {
        return subscribedDevices;
    }

    @Override
    public void onRequestStarted(int reqID, String tabReq) {

    }


    /**
     * REQUEST
     */
    @Override
    public void onRequestComplete(int reqID, byte[] response, String encoding, Map<String, String> headers) {
        // Only device-list replies are handled; a successful subscribe is picked up through the
        // PushSubscriptionCreatedEvent in onEventReceived.
        if(reqID != subscribedDevicesReq && reqID != subscribedFcmDevicesReq)
            return;

        if(reqID == subscribedDevicesReq)
            subscribedDevicesReq = -1;
        else
            subscribedFcmDevicesReq = -1;

        JSONPushDeviceParser parser = new JSONPushDeviceParser();
        ByteArrayInputStream in = new ByteArrayInputStream(response);
        boolean hasParsingSucceeded = parser.parse(in);

        // With two fetches pending, the first reply adds its devices but the listener waits
        // because the other id is still set. The second reply adds its devices and hands the
        // listener the combined list.
        if (hasParsingSucceeded){

            this.addSubscribedPushDevices(parser.getParsedPuhDevices());

            // A failed parse reports an error instead, once no device-list request is pending.
            if(mListener != null && subscribedFcmDevicesReq == -1 && subscribedDevicesReq == -1) {
                // The listener is taken and nulled before the call, so a new fetch started from
                // inside the callback keeps its own listener.
                NotificationManagerListener listener = mListener;
                mListener = null;
                listener.onSubscribedDevicesEvent(this.getSubscribedDevices());
            }
        }
        else if(mListener != null && subscribedFcmDevicesReq == -1 && subscribedDevicesReq == -1) {
            NotificationManagerListener listener = mListener;
            mListener = null;
            listener.onSubscribedDevicesError("Unable to parse subscribed devices");
        }

    }

    @Override
    public void onRequestError(int reqID, EPRequest.Error error, int httpError, String string, byte[] responseData, Map<String, String> headers) {
        // a failed subscription still refreshes the subscribed devices
        if(reqID != subscribedDevicesReq && reqID != subscribedFcmDevicesReq) {
            // Fetches again with the current mListener; if that is null, the results are only
            // stored.
            if(reqID == subscribeReq) {
                subscribeReq = -1;
                getSubscribedDevicesForBundleId(lastRegisteredBundle, lastRegisteredBundleFcm, mListener);
            }
            return;
        }

        if(reqID == subscribedDevicesReq)
            subscribedDevicesReq = -1;
        else
            subscribedFcmDevicesReq = -1;

        // If the first request fails and the second succeeds, no error is reported: the second
        // reply calls onSubscribedDevicesEvent with that reply's devices only.
        if(mListener != null && subscribedFcmDevicesReq == -1 && subscribedDevicesReq == -1){
            NotificationManagerListener listener = mListener;
            mListener = null;
            listener.onSubscribedDevicesError(string);
        }

    }

    /**
     * EVENT
     */
    @Override
    public void onEventReceived(EventPoll event) {

        // The event name must match exactly. Resetting subscribeReq stops a later error for that
        // request from triggering a second fetch.
        if(event.getEventName().equals("PushSubscriptionCreatedEvent"))
        {
            subscribeReq = -1;
            getSubscribedDevicesForBundleId(lastRegisteredBundle, lastRegisteredBundleFcm, mListener);
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int httpError, String errString) {

    }


}
