package com.drarefen.epos.models.objectOperation;

import com.drarefen.epos.listeners.SingleObjectOperationRunnable;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.parsers.JSONGenericIdParser;

import java.io.ByteArrayInputStream;

/**
 * To abstract object operation
 *
 */
public abstract class EPObjectOperation<T> {

    private SingleObjectOperationRunnable<T> listener;

    /**
     * The listener may be null, and then results are dropped without any error.
     */
    EPObjectOperation(final SingleObjectOperationRunnable<T> listener) {
        this.listener = listener;
    }

    /**
     * start the object operation
     */
    public abstract void startOperation();


    /**
     * parse object identifier from a byte array
     *
     * @param data data to be parsed
     * @return Object identifier, the parsed error, or null if parsing failed
     */
    Object parseObjectId(byte[] data) {
        // A parsed body gives either the object id or the error it contains; the caller checks
        // which with instanceof.
        JSONGenericIdParser parser = new JSONGenericIdParser();
        if (parser.parse(new ByteArrayInputStream(data))) {
            if (!parser.hasError()) {
                return parser.getOid();
            } else {
                return parser.getError();
            }
        }

        return null;
    }

    /**
     * Notify listener operation fail
     *
     * @param error object that contains fail details
     */
    void notifyListenerFail(EPError error) {
        if (listener != null) {
            // On failure the result is always null, and on success the error is always null.
            listener.run(false, null, error);
        }
    }

    /**
     * Notify listener that operation finished successfully
     *
     * @param result result of successful operation
     */
    void notifyListenerSuccess(final T result) {
        if (listener != null) {
            listener.run(true, result, null);
        }
    }

    /**
     * Abstract method that should be implemented, to return success object
     *
     * @return Success object
     */
    abstract T getSuccessObject();
}
