/*
 * Caches pictures and picture info for each camera oid, and tracks picture-range requests until
 * their results arrive. requestPicturesRange drops the cached data for a camera, starts the
 * request and records its request id against the oid. When EPRequestManager reports completion or
 * error for that id, the mapping is removed and the response goes to InitParserManager. If parsing
 * succeeds, listeners are told which camera's pictures arrived and whether the request succeeded.
 * initialize must be called before this instance receives request callbacks.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.CameraManagerListener;
import com.drarefen.epos.models.CameraPicturesInfo;
import com.drarefen.epos.models.Picture;
import com.drarefen.epos.provider.device.genericCamera.EPGenericCameraRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameraManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {


    @SuppressWarnings("unused")
    private static final Class<CameraManager> TAG = CameraManager.class;

    /**
     * A key may map to null after removePictureListForCamera; readers treat that the same as an
     * absent key.
     */
    private HashMap<String, List<Picture>> mPicturesByCameraId;
    private HashMap<String, CameraPicturesInfo> mCameraInfoByCameraId;
    /**
     * Pending picture-range request ids mapped to the camera oid they were started for; each entry
     * is removed when its request completes or fails.
     */
    private HashMap<Integer, String> mOIDbyRequestId;
    /**
     * Each listener is mapped to itself so the map works as a set: registering the same listener
     * twice keeps one entry.
     */
    private HashMap<CameraManagerListener, CameraManagerListener> mListeners;

    private static CameraManager sInstance = null;

    private CameraManager() {
        mPicturesByCameraId = new HashMap<String,List<Picture>>();
        mCameraInfoByCameraId = new HashMap<String, CameraPicturesInfo>();
        mOIDbyRequestId = new HashMap<Integer, String>();
        mListeners = new HashMap<CameraManagerListener, CameraManagerListener>();
    }

    public static CameraManager getInstance() {
        if (sInstance == null) {
            //Double lock for thread safety.
            synchronized (CameraManager.class) {
                if (sInstance == null) {
                    sInstance = new CameraManager();
                }
            }
        }
        return sInstance;
    }


    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        mPicturesByCameraId.clear();
        mCameraInfoByCameraId.clear();
        mOIDbyRequestId.clear();
        // Listeners are dropped as well, but the instance stays registered with EPRequestManager.
        mListeners.clear();
    }

    public void addPictureToCamera(String oid, Picture picture) {
        List<Picture> pictures = mPicturesByCameraId.get(oid);
        // The list is created on first use, including after the key was set to null.
        if (pictures == null) {
            pictures = new ArrayList<Picture>();
            mPicturesByCameraId.put(oid, pictures);
        }

        //Prevents adding duplicate pictures
        if(!pictures.contains(picture)) {
            pictures.add(picture);
        }
    }

    public List<Picture> getPicturesForCamera(String oid) {
        return mPicturesByCameraId.get(oid);
    }

    public CameraPicturesInfo getCameraInfo(String oid) {
        return mCameraInfoByCameraId.get(oid);
    }

    public void setCameraInfo(String oid, CameraPicturesInfo cameraInfo) {
        mCameraInfoByCameraId.put(oid, cameraInfo);
    }

    public void notifyPictureReceivedListeners(String oid, boolean isOk) {
        Set<CameraManagerListener> set = mListeners.keySet();
        Iterator<CameraManagerListener> listenerIterator = set.iterator();
        while (listenerIterator.hasNext()) {
            CameraManagerListener listener = listenerIterator.next();
            listener.onPicturesReceived(oid, isOk);
        }
    }

    @Override
    public void onRequestStarted(int requestId, String requestName) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String requestName, Map<String, String> header) {
        // Removing the id both reads the oid and makes a repeated callback for the same id a
        // no-op. Ids not started by requestPicturesRange also arrive, since this listens to all
        // requests; they give null and are skipped.
        String oid = mOIDbyRequestId.remove(requestId);
        if (oid == null) {
            return;
        }
        InitParserManager parserManager = InitParserManager.getInstance();
        if(parserManager.processGetPicturesRange(response, header)) {
            notifyPictureReceivedListeners(oid, true);
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int errorCode, String errorMessage, byte[] response, Map<String, String> header) {
        String oid = mOIDbyRequestId.remove(requestId);
        if (oid == null) {
            return;
        }
        InitParserManager parserManager = InitParserManager.getInstance();
        // The error response is parsed too, and listeners hear false only when that parse
        // succeeds.
        if(parserManager.processGetPicturesRange(response, header)) {
            notifyPictureReceivedListeners(oid, false);
        }
    }

    public void removePictureListForCamera(String oid) {
        mPicturesByCameraId.put(oid, null);
    }

    public void requestPicturesRange(String oid, long begin, long end, int limit, int order) {
        // Because the cache is cleared first, getPicturesForCamera and getCameraInfo return null
        // for this oid until new results are stored.
        mPicturesByCameraId.remove(oid);
        mCameraInfoByCameraId.remove(oid);

        int reqId = EPGenericCameraRequest.startGetPicturesRange(oid, begin, end, limit, order);
        mOIDbyRequestId.put(reqId, oid);
    }

    public void removePictureFromCamera(String oid, String urlCoded, String cameraOid) {
        //Request to Delete Picture
        EPGenericCameraRequest.startDeletePictures(cameraOid, urlCoded);
        // Same thing locally
        List<Picture> pictures = mPicturesByCameraId.get(oid);
        // Only the local list under oid is searched; cameraOid is used just for the remote delete
        // request.
        if (pictures != null) {
            int i = 0;
            for (Picture p : pictures) {
                if(p.getId().equals(urlCoded)) {
                    // Removes the first picture whose id equals urlCoded, by index. The break is
                    // required: changing the list inside the for-each would make the next
                    // iteration throw ConcurrentModificationException.
                    pictures.remove(i);
                    break;
                }
                i++;
            }
        }

    }

    public void registerListeners(CameraManagerListener listener) {
        mListeners.put(listener, listener);
    }

    public void removeListeners(CameraManagerListener listener) {
        mListeners.remove(listener);
    }
}
