package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.provider.place.EPPlaceRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.Collections;
import java.util.List;

/**
 * Class to handle Place Update through Asynchronous operation via REST or Web Service protocol.
 */
public class EPAsyncPlaceUpdateOperation extends EPAsyncPlaceCreateOperation {

    /**
     * Constructor of EPAsyncPlaceUpdateOperation
     * @param UUID Identifier of the operation
     * @param objectToHandle Place to update sent with the request
     * @param listener Listener to get the results of the operation
     */
    public EPAsyncPlaceUpdateOperation(String UUID, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(UUID, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        // As with deletion, polling starts only after the update response has been handled.
        EPRequestManager.getInstance().registerListener(this);
        if(objectToHandle instanceof Place) {
            Place place = (Place) objectToHandle;
            // Set before the request so later events can be matched by oid even if the response
            // gives no id.
            currentObjectId = place.getPlaceOID();
            createObjectReqId = EPPlaceRequest.updatePlace(place);
        }
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("PlaceUpdatedEvent");
    }
}
