package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.EPPlaceManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.place.EPPlaceRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.Collections;
import java.util.List;

/**
 * Class to handle Place Deletion through Asynchronous operation via REST or Web Service protocol
 */
public class EPAsyncPlaceDeleteOperation extends EPAsyncPlaceCreateOperation {

    /**
     * Constructor of EPAsyncPlaceDeleteOperation
     * @param UUID Identifier of the operation
     * @param objectToHandle oid of the place to delete with the request
     * @param listener Listener to get the results of the operation
     */
    public EPAsyncPlaceDeleteOperation(String UUID, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(UUID, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        // Only the request listener is registered here; the base class registers for polling once
        // the deletion response arrives.
        EPRequestManager.getInstance().registerListener(this);
        // When the object is not a String, no request is sent and the operation never completes.
        if(objectToHandle instanceof String) {
            currentObjectId = (String) objectToHandle;
            createObjectReqId = EPPlaceRequest.deletePlace(currentObjectId);
        }
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("PlaceDeletedEvent");
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getPlaceOID();
    }

    @Override
    public void getOperation() {
        // Nothing is fetched from the server; the place is removed locally and reported at once.
        EPPlaceManager.getInstance().localDeletePlace(this.currentObjectId);
        this.notifySuccess(currentObjectId);
    }
}
