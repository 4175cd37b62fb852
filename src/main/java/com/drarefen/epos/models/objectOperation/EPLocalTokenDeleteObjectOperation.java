/*
 * Deletes a local auth token by its UUID and gateway id, and reports success only when a poll
 * event confirms the removal. startOperation checks the UUID and returns early in offline mode.
 * Otherwise it registers both the request listener and the operation itself as a PollManager event
 * listener, then sends the delete request. The HTTP reply can end the operation only with a
 * failure; success comes from a TokenRemovedEvent whose UUID matches, and the deleted UUID is the
 * result.
 */
package com.drarefen.epos.models.objectOperation;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SingleObjectOperationRunnable;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EPLocalToken;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.local.EPLocalModuleRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.Map;

public class EPLocalTokenDeleteObjectOperation
        extends EPObjectOperation<String> implements EventListener {

    private int deleteTokenId;

    private EPLocalToken localToken;

    private EPRequestManager.EPRequestManagerListener requestManagerListener = new EPRequestManager.EPRequestManagerListener() {
        @Override
        public void onRequestStarted(int requestId, String url) {

        }

        @Override
        public void onRequestComplete(int requestId, byte[] response, String url,
                                      Map<String, String> responseHeaders) {
            // A reply that parses to an object id, or does not parse at all, leaves the operation
            // waiting for the poll event; only a server error object ends it here.
            if (requestId == deleteTokenId) {
                Object result = parseObjectId(response);

                if (result != null) {
                    if (result instanceof EPError) {
                        final EPError epError = (EPError) result;
                        notifyFail(epError);
                    }
                }
            }
        }


        @Override
        public void onRequestError(int requestId, EPRequest.Error error, int reason, String message,
                                   byte[] response, Map<String, String> responseHeaders) {


            // Error replies always end the operation, preferring the server's own error object
            // over a message built from the reason code.
            if (requestId == deleteTokenId) {
                Object errorObj = parseObjectId(response);
                if (errorObj instanceof EPError) {
                    EPError epError = (EPError) errorObj;
                    notifyFail(epError);
                } else {
                    notifyFail(new EPError("ERROR_REQUEST_FAILED",
                            "Create object request failed due to known error with internal code " +
                                    reason + "(" + message + ")"));
                }
            }
        }
    };

    public EPLocalTokenDeleteObjectOperation(EPLocalToken localToken,
                                             SingleObjectOperationRunnable<String> runnable) {
        super(runnable);
        this.localToken = localToken;
    }

    @Override
    public void startOperation() {

        // The UUID is needed both for the request and for matching poll events, so a token without
        // one fails before anything is registered.
        if (TextUtils.isEmpty(this.localToken.getUuid())) {
            notifyFail(new EPError("NULL_UUID",
                    "The token does not contain a valid UUID"));
            return;
        }

        // Offline, success is reported immediately with the token's UUID, and no request is sent.
        if (EPOSAgent.isOffLine()) {
            notifySuccess();
            return;
        }

        EPRequestManager.getInstance().registerListener(requestManagerListener);
        // Event listening starts before the request because deletion events are matched by token
        // UUID, which is already known, rather than by an id from the reply.
        PollManager.getInstance().registerEventListener(EPLocalTokenDeleteObjectOperation.this);

        this.deleteTokenId = EPLocalModuleRequest.deleteLocalAuthTokenWithId(localToken.getUuid(),
                localToken.getGatewayId());
    }

    @Override
    String getSuccessObject() {
        return this.localToken.getUuid();
    }

    @Override
    public void onFetchError(EPRequest.Error error, int i, String s) {

    }

    @Override
    public void onEventReceived(EventPoll event) {

        // Events without a UUID, or for a different token, are dropped; UUIDs are compared without
        // regard to case.
        if (TextUtils.isEmpty(event.getTokenUUID()) ||
                !this.localToken.getUuid().equalsIgnoreCase(event.getTokenUUID())) {
            return;
        }

        if (event.getEventName().equalsIgnoreCase("TokenRemovedEvent")) {
            if (!TextUtils.isEmpty(event.getTokenUUID()) &&
                    event.getTokenUUID().equalsIgnoreCase(this.localToken.getUuid())) {
                notifySuccess();
            }
        } else if (event.getEventName().equalsIgnoreCase("TokenDeletionFailedEvent")) {
            // A deletion-failed event for this token ends the operation with an error; any other
            // event name is ignored.
            notifyFail(new EPError("TokenRemovedEvent",
                    "Local token remove failed "));
        }
    }

    private void notifyFail(EPError error) {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        PollManager.getInstance().unregisterEventListener(EPLocalTokenDeleteObjectOperation.this);
        notifyListenerFail(error);
    }

    private void notifySuccess() {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        PollManager.getInstance().unregisterEventListener(EPLocalTokenDeleteObjectOperation.this);
        notifyListenerSuccess(getSuccessObject());
    }

}
