/*
 * Tracks which partner offers are activated, matched by name without regard to case. Get, activate
 * and deactivate requests are sent through EPGatewayRequest. Activate and deactivate request ids
 * map to their offer in SparseArrays, so several can be pending at once. On success the local list
 * gains or loses that offer, and listeners are told of both success and failure. The get reply is
 * handed to InitParserManager without notifying listeners. initialize() registers with
 * EPRequestManager and clear() undoes this.
 */
package com.drarefen.epos.manager;

import android.util.SparseArray;

import com.drarefen.epos.listeners.PartnerOfferListener;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.PartnerOffer;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PartnerOfferManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {
    
    private static PartnerOfferManager sInstance;
    
    // Request
    
    private int mGetPartnersRequest;
    
    /**
     * Maps a pending request id to the offer it targets; each entry is deleted when its reply or
     * error arrives.
     */
    private SparseArray<PartnerOffer> mActivatePartnerRequest;
    
    private SparseArray<PartnerOffer> mDeactivatePartnerRequest;
    
    // Model
    
    private List<PartnerOffer> mPartnerOffers;
    
    // Listeners
    private List<PartnerOfferListener> mListeners;
    
    public static PartnerOfferManager getInstance() {
        if (sInstance == null) {
            synchronized (PartnerOfferManager.class) {
                if (sInstance == null) {
                    sInstance = new PartnerOfferManager();
                }
            }
        }
        
        return sInstance;
    }
    
    private PartnerOfferManager() {
        mGetPartnersRequest = -1;
        mActivatePartnerRequest = new SparseArray<>();
        mDeactivatePartnerRequest = new SparseArray<>();
        mPartnerOffers = new ArrayList<>();
        mListeners = new ArrayList<>();
    }

    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
    }
    
    @Override
    public void clear() {
        mPartnerOffers.clear();
        mListeners.clear();
        resetRequests();
        EPRequestManager.getInstance().unregisterListener(this);
    }
    
    private void resetRequests() {
        mGetPartnersRequest = -1;
        mActivatePartnerRequest.clear();
        mDeactivatePartnerRequest.clear();
    }
    
    public void register(PartnerOfferListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
    
    public void unregister(PartnerOfferListener listener) {
        mListeners.remove(listener);
    }
    
    public void setPartnerOffers(List<PartnerOffer> partnerOffers) {
        mPartnerOffers.clear();
        if (partnerOffers != null) {
            mPartnerOffers.addAll(partnerOffers);
        }
    }
    
    /**
     * Compares names ignoring case, so an offer "Foo" counts as activated when "foo" is in the
     * list.
     */
    public boolean isActivated(PartnerOffer offer) {
        for (PartnerOffer partnerOffer : mPartnerOffers) {
            if (partnerOffer.getName().equalsIgnoreCase(offer.getName())) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isActivated(String partner) {
        // Wraps the name in a temporary PartnerOffer only to reuse the name comparison.
        return isActivated(new PartnerOffer(partner));
    }
    
    public List<PartnerOffer> getPartnerOffers() {
        return mPartnerOffers;
    }
    
    private void addPartnerOffer(PartnerOffer partnerOffer) {
        int index = getPartnerOfferPosition(partnerOffer);
        // Prevents duplicates by name, so activating the same partner twice keeps a single entry.
        if (index == -1) { // Not in the list yet
            mPartnerOffers.add(partnerOffer);
        }
    }
    
    private void removePartnerOffer(PartnerOffer partnerOffer) {
        int index = getPartnerOfferPosition(partnerOffer);
        if (index == -1) {
            return;
        }
        // Removes only the first match; setPartnerOffers copies its input as given, so duplicates
        // from it can remain.
        mPartnerOffers.remove(index);
    }
    
    private int getPartnerOfferPosition(PartnerOffer partnerOfferToFind) {
        if (partnerOfferToFind == null) {
            return -1;
        }
        for (int i = 0; i < mPartnerOffers.size(); i++) {
            PartnerOffer partnerOffer = mPartnerOffers.get(i);
            if (partnerOffer.getName().equalsIgnoreCase(partnerOfferToFind.getName())) {
                return i;
            }
        }
        
        return -1;
    }
    
    private synchronized void notifyActivate(PartnerOffer partnerOffer, boolean isOk, EPError error) {
        // Iterates over a copy so a listener may register or unregister during its callback
        // without a ConcurrentModificationException.
        for (PartnerOfferListener listener : new ArrayList<>(mListeners)) {
            if (listener != null) {
                listener.onPartnerOfferActivate(partnerOffer, isOk, error);
            }
        }
    }
    
    private synchronized void notifyDeactivate(PartnerOffer partnerOffer, boolean isOk, EPError error) {
        for (PartnerOfferListener listener : new ArrayList<>(mListeners)) {
            if (listener != null) {
                listener.onPartnerOfferDeactivate(partnerOffer, isOk, error);
            }
        }
    }
    
    public void startGetPartnerOffers(String hex) {
        // A new call overwrites the stored id; a reply to the earlier request then finds no entry
        // in either SparseArray and is ignored.
        mGetPartnersRequest = EPGatewayRequest.getPartnerOffers(hex);
    }
    
    public void activatePartnerOffer(String hex, String partnerName) {
        int requestId = EPGatewayRequest.activatePartnerOffer(hex, partnerName);
        // The offer is keyed by the id returned from starting the request.
        mActivatePartnerRequest.put(requestId, new PartnerOffer(partnerName));
    }
    
    public void deactivatePartnerOffer(String hex, String partnerName) {
        int requestId = EPGatewayRequest.deactivatePartnerOffer(hex, partnerName);
        mDeactivatePartnerRequest.put(requestId, new PartnerOffer(partnerName));
    }
    
    // region : EPRequestManagerListener
    
    @Override
    public void onRequestStarted(int reqId, String tag) {
    }
    
    @Override
    public void onRequestComplete(int reqId, byte[] response, String encoding, Map<String, String> headers) {
        // A successful get reply is handed to InitParserManager, and then the id is reset.
        if (reqId == mGetPartnersRequest) { // Get partners request success
            InitParserManager.getInstance().processPartnerOffers(response, headers);
            mGetPartnersRequest = -1;
        } else { 
            PartnerOffer offer;
            
            // Activate partner request success
            offer = mActivatePartnerRequest.get(reqId);
            if (offer != null) {
                addPartnerOffer(offer);
                notifyActivate(offer, true, null);
                mActivatePartnerRequest.delete(reqId);
                return;
            }
            
            // Deactivate partner request success
            offer = mDeactivatePartnerRequest.get(reqId);
            if (offer != null) {
                removePartnerOffer(offer);
                notifyDeactivate(offer, true, null);
                mDeactivatePartnerRequest.delete(reqId);
            }
        }
    }
    
    @Override
    public void onRequestError(int reqId, EPRequest.Error error, int httpErrorCode, String errorStr, byte[] response, Map<String, String> headers) {
        if (reqId == mGetPartnersRequest) { // Get partners request failure
            // A failed get only clears the pending id; no listener is told.
            mGetPartnersRequest = -1;
        } else {
            PartnerOffer offer;
            
            // Activate partner request failure
            offer = mActivatePartnerRequest.get(reqId);
            if (offer != null) {
                // The EPError code is the Error value turned to text with String.valueOf.
                notifyActivate(offer, false, new EPError(String.valueOf(error), errorStr));
                mActivatePartnerRequest.delete(reqId);
                return;
            }
            
            // Deactivate partner request failure
            offer = mDeactivatePartnerRequest.get(reqId);
            if (offer != null) {
                notifyDeactivate(offer, false, new EPError(String.valueOf(error), errorStr));
                mDeactivatePartnerRequest.delete(reqId);
            }
        }
    }
    
    // endregion
}
