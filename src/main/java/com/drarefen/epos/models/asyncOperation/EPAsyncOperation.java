package com.drarefen.epos.models.asyncOperation;

/**
 * Class to handle all asynchronous operation received from server via REST protocol
 */

public abstract class EPAsyncOperation {

    /**
     * Lets a dispatcher ask whether this operation tracks the given id.
     */
    abstract public boolean handleOperation(String operationUUID);

}
