/*
 * Keeps interactive notifications in memory as an unread set and a read set, each held twice: a
 * list for display order and a map keyed by oid for lookup. A fetch starts by queuing a one-shot
 * listener, registering with EPRequestManager and storing the returned request id. When a reply or
 * error arrives with that id, the id is reset, the bytes go to InitParserManager, and each queued
 * listener is told the outcome and then dropped. Unread-count listeners are separate and
 * persistent, and they are called only when a notification moves from unread to read.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.InteractiveNotification;
import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractiveNotificationManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    private static InteractiveNotificationManager sInstance;

    /**
     * Read notifications keyed by oid, filled alongside mAllNotifications; getNotificationByOid
     * looks up only this map, so unread notifications are never found there.
     */
    private Map<String, InteractiveNotification> mNotifications;
    /**
     * Unread notifications keyed by oid, kept in step with mUnreadNotifications by the add and
     * remove methods.
     */
    private Map<String, InteractiveNotification> mAllUnreadNotifications;
    private List<InteractiveNotification> mAllNotifications;

    private List<InteractiveNotification> mUnreadNotifications;
    /**
     * Persistent listeners for the unread count; unlike mNotificationListener they are only
     * removed by unregisterListener or clear().
     */
    private List<OnUnReadListener> mUnReadNotificationListener;

    /**
     * One-shot listeners, emptied after every matching reply or error.
     */
    private List<InteractiveNotificationListener> mNotificationListener;

    /**
     * Id of the pending fetch; -1 means none is pending, so no reply is matched to it.
     */
    private int mGetNotificationReq;
    private int mGetNotificationHistoryReq;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static InteractiveNotificationManager getInstance() {
        if (sInstance == null) {
            synchronized (InteractiveNotificationManager.class) {
                if (sInstance == null) {
                    sInstance = new InteractiveNotificationManager();
                }
            }
        }
        return sInstance;
    }

    public InteractiveNotificationManager() {
        mAllUnreadNotifications = new HashMap<>();
        mNotifications = new HashMap<>();
        mAllNotifications = new ArrayList<>();
        mUnreadNotifications = new ArrayList<>();
        mUnReadNotificationListener = new ArrayList<>();
        mNotificationListener = new ArrayList<>();
        mGetNotificationReq = -1;
        mGetNotificationHistoryReq = -1;
    }

    @Override
    public void initialize(){
    }

    /**
     * Listeners are queued at most once. A second call before the reply overwrites
     * mGetNotificationReq, so the earlier reply no longer matches and is ignored.
     */
    public void startGetInteractiveNotification(InteractiveNotificationListener listener){
        if(listener != null && !mNotificationListener.contains(listener))
            mNotificationListener.add(listener);
        EPRequestManager.getInstance().registerListener(this);
        mGetNotificationReq = EPInteractiveNotificationRequest.getInteractiveNotifications();
    }

    /**
     * Shares mNotificationListener with the plain fetch, so whichever reply arrives first notifies
     * and clears the listeners of both fetches.
     */
    public void startGetInteractiveNotificationHistory(InteractiveNotificationListener listener){
        if(listener != null && !mNotificationListener.contains(listener))
            mNotificationListener.add(listener);
        EPRequestManager.getInstance().registerListener(this);
        mGetNotificationHistoryReq = EPInteractiveNotificationRequest.getInteractiveNotificationHistory();
    }

    /**
     * Returns -1 for null without sending anything; otherwise returns the new request id. This id
     * is not tracked here and the local lists are not changed.
     */
    public int setCompleteNotification(InteractiveNotification notification){
        if(notification == null)
            return -1;
        return EPInteractiveNotificationRequest.completeInteractiveNotification(notification);
    }

    /**
     * Both unread collections are cleared before the null check, so passing null empties the
     * unread set; no count listener is notified here.
     */
    public void setUnreadInteractiveNotifications(List<InteractiveNotification> notifications){
        mAllUnreadNotifications.clear();
        mUnreadNotifications.clear();
        if(notifications == null)
            return;

        mUnreadNotifications.clear();
        for(InteractiveNotification mInteractiveNotification :notifications){
            addUnReadNotification(mInteractiveNotification);
        }
    }

    /**
     * As with the unread set, null leaves the read set empty.
     */
    public void setInteractiveNotifications(List<InteractiveNotification> notifications){
        mNotifications.clear();
        mAllNotifications.clear();
        if(notifications == null)
            return;

        for(InteractiveNotification mInteractiveNotification : notifications){
            addNotification(mInteractiveNotification);
        }
    }

    public void addNotification(InteractiveNotification notification){
        if(notification == null)
            return;

        // The list appends while the map overwrites, so two notifications with the same oid both
        // stay in the list but only the later one is kept in the map.
        mAllNotifications.add(notification);
        mNotifications.put(notification.getOid(), notification);
    }

    public void addUnReadNotification(InteractiveNotification notification){
        if(notification == null)
            return;

        mUnreadNotifications.add(notification);
        mAllUnreadNotifications.put(notification.getOid(), notification);
    }

    public void removeUnReadNotification(InteractiveNotification notification){
        if(notification == null)
            return;

        // Removal from the list relies on InteractiveNotification equality, while the map removal
        // relies only on the oid.
        if(mUnreadNotifications.contains(notification))
            mUnreadNotifications.remove(notification);

        mAllUnreadNotifications.remove(notification.getOid());

        // Newly read notifications go to the front: with read [A, B], marking C as read gives [C,
        // A, B].
        mAllNotifications.add(0, notification);
        mNotifications.put(notification.getOid(), notification);

        // Reports the count after removal, for example 3 unread becomes 2.
        notifyListeners(mUnreadNotifications.size());
    }

    /**
     * Returns the live list, so any change a caller makes also changes the manager's state.
     */
    public List<InteractiveNotification> getAllNotifications(){
        return mAllNotifications;
    }

    public List<InteractiveNotification> getUnreadNotifications(){
        return mUnreadNotifications;
    }

    public InteractiveNotification getNotificationByOid(String oid){
        if(oid == null)
            return null;
        return mNotifications.get(oid);
    }

    /**
     * Drops the data, both listener lists and the pending ids, and stops receiving request
     * callbacks until a fetch registers again.
     */
    @Override
    public void clear() {
        mNotifications.clear();
        mAllUnreadNotifications.clear();
        mAllNotifications.clear();
        mUnreadNotifications.clear();
        mNotificationListener.clear();
        mUnReadNotificationListener.clear();
        mGetNotificationReq = -1;
        mGetNotificationHistoryReq =-1;
        EPRequestManager.getInstance().unregisterListener(this);
    }

    private void notifyListeners(int unReadNotification){
        for(OnUnReadListener listener : mUnReadNotificationListener){
            listener.onUnReadNotification(unReadNotification);
        }
    }

    public void registerListener(OnUnReadListener listener) {
        if(!mUnReadNotificationListener.contains(listener))
            mUnReadNotificationListener.add(listener);
    }

    public void unregisterListener(OnUnReadListener listener) {
        if(mUnReadNotificationListener.contains(listener))
            mUnReadNotificationListener.remove(listener);
    }

    /**
     * Each listener is called once per reply; the list is cleared afterwards, not during the loop.
     */
    private void notifyAndUnregisterListener(boolean isSuccess, EPError error){
        for(InteractiveNotificationListener listener : mNotificationListener) {
            listener.onNotificationsChanged(isSuccess, error);
        }
        mNotificationListener.clear();
    }

    // region EPRequestManagerListener
    @Override
    public void onRequestStarted(int i, String s) {

    }

    @Override
    public void onRequestComplete(int reqId, byte[] bytes, String s, Map<String, String> map) {
        // Ids belonging to other requests from the shared EPRequestManager match neither field and
        // are ignored. The id is reset before parsing.
        if(reqId == mGetNotificationReq){
            mGetNotificationReq = -1;
            InitParserManager.getInstance().processInteractiveNotifications(bytes, map);
            notifyAndUnregisterListener(true, null);
        } else if(reqId == mGetNotificationHistoryReq){
            mGetNotificationHistoryReq = -1;
            InitParserManager.getInstance().processInteractiveNotificationsHistory(bytes, map);
            notifyAndUnregisterListener(true, null);
        }
    }

    @Override
    public void onRequestError(int reqId, EPRequest.Error error, int errorCode, String errString, byte[] bytes, Map<String, String> map) {
        if(reqId == mGetNotificationReq) {
            mGetNotificationReq = -1;
            // errorCode is turned into text by string concatenation, for example 404 becomes
            // "404".
            notifyAndUnregisterListener(false, new EPError("" + errorCode, errString));
        } else if (reqId == mGetNotificationHistoryReq){
            mGetNotificationHistoryReq = -1;
            notifyAndUnregisterListener(false, new EPError("" + errorCode, errString));
        }
    }
    //endregion


    public interface OnUnReadListener{
        void onUnReadNotification(int unread);
    }

    public interface InteractiveNotificationListener{
        void onNotificationsChanged(boolean isOk, EPError error);
    }
}
