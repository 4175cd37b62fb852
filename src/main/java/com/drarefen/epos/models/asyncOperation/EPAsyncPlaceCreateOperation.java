/*
 * Creates a place by chaining the requests of the single-operation base class: startOperation
 * sends the create request, the base class reads the new place OID from the response, and a
 * matching PlaceCreatedEvent makes getOperation fetch the places. parseObject then picks the
 * created place out of that response and stores every returned place in EPPlaceManager.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.EPPlaceManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Place;
import com.drarefen.epos.parsers.JSONPlaceParser;
import com.drarefen.epos.provider.place.EPPlaceRequest;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

/**
 * Class to handle Place Creation through Asynchronous operation via REST or Web Service protocol.
 */
public class EPAsyncPlaceCreateOperation extends EPAsyncSingleOperation {

    /**
     * Constructor of EPAsyncPlaceCreateOperation
     * @param UUID Identifier of the operation
     * @param objectToHandle Place object sent to with the request
     * @param listener Listener to get the results of the operation
     */
    public EPAsyncPlaceCreateOperation(String UUID, Object objectToHandle,EPAsyncSingleOperationListener listener) {
        super(UUID, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        // Registers for poll events and request callbacks before the create request is sent, so
        // the response reaches onRequestComplete.
        super.startOperation();
        if(objectToHandle instanceof Place) {
            Place place = (Place) objectToHandle;
            // onRequestComplete compares this id to pick out the create response; only a Place
            // object starts the request.
            createObjectReqId = EPPlaceRequest.createPlace(place.getParentPlaceOID(),
                    place.getPlaceType(),
                    place.getLabel(),
                    place.getMetadata());
        }
    }

    @Override
    protected Object parseObject(byte[] data){
        JSONPlaceParser jsonPlaceParser = new JSONPlaceParser();
        if(jsonPlaceParser.parse(new ByteArrayInputStream(data))){
            if(jsonPlaceParser.hasError()){
                return jsonPlaceParser.getError();
            }else{
                // Stays null when no returned place has currentObjectId, and a null result makes
                // the base class report an unknown error.
                Place placeCreated = null;
                // Add  place to Place Manager.
                if(jsonPlaceParser.getRootPlace() != null
                        && jsonPlaceParser.getRootPlace().getPlaceOID().equalsIgnoreCase(currentObjectId)){
                    placeCreated = jsonPlaceParser.getRootPlace();
                    EPPlaceManager.getInstance().addOrUpdatePlace(placeCreated);
                }
                // A match in this list replaces the root match, and every listed place is stored
                // even when it is not the created one.
                for(int i = 0; i < jsonPlaceParser.getAllPlaces().size(); i++){
                    if(jsonPlaceParser.getAllPlaces().get(i).getPlaceOID().equalsIgnoreCase(currentObjectId)){
                        placeCreated = jsonPlaceParser.getAllPlaces().get(i);
                    }
                    EPPlaceManager.getInstance().addOrUpdatePlace(jsonPlaceParser.getAllPlaces().get(i));
                }
                return placeCreated;
            }
        }
        // Reached when parsing fails; the base class then reports the operation as failed.
        return null;
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("PlaceCreatedEvent");
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getPlaceOID();
    }

    @Override
    public void getOperation() {
        // onRequestComplete uses this request id to route the response to parseObject.
        getObjectReqId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetPlaces();
    }
}
