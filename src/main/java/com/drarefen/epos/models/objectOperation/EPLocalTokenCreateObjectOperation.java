/*
 * Creates a local auth token for a gateway in three asynchronous stages. First a generate request
 * yields the token value. Then a create request sends that value with the name and gateway id, and
 * its reply carries a request id. Finally a poll event carrying that request id decides success or
 * failure. The anonymous request listener tells the two HTTP replies apart by comparing their ids
 * with generateRequestId and createObjectReqId, and the operation registers with PollManager only
 * after the create reply has arrived. Every exit goes through notifyFail or notifySuccess, which
 * detach both listeners before the caller's runnable is run.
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
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.local.EPLocalModuleRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class EPLocalTokenCreateObjectOperation
        extends EPObjectOperation<EPLocalToken> implements EventListener {

    /**
     * Starts empty so that the offline path, which succeeds without sending any request, builds a
     * token with an empty value rather than null.
     */
    private String tokenValue = "";

    private String tokenName;

    private String gatewayId;

    private EventPoll event;

    /**
     * Id of the generate request, compared against every reply the shared request listener sees.
     */
    private int generateRequestId;

    /**
     * Id of the create request; it is assigned only after a non-empty token value has been parsed
     * from the generate reply.
     */
    private int createObjectReqId;

    /**
     * Request id read from the create reply; poll events are accepted only when their request id
     * equals it, ignoring case.
     */
    private String currentRequestId;

    private EPRequestManager.EPRequestManagerListener requestManagerListener =
            new EPRequestManager.EPRequestManagerListener() {
                @Override
                public void onRequestStarted(int requestId, String url) {
                    //NO-OP
                }

                @Override
                public void onRequestComplete(int requestId, byte[] response, String url,
                                              Map<String, String> responseHeaders) {

                    // The request manager passes replies for all requests it runs to each
                    // registered listener, so each reply is filtered by its id before it is
                    // handled.
                    if (generateRequestId == requestId) {
                        JSONExecutionIdParser parser = new JSONExecutionIdParser();

                        // When the response cannot be parsed at all, generation is reported as
                        // failed.
                        if (parser.parse(new ByteArrayInputStream(response))) {
                            if (!parser.hasError()) {
                                tokenValue = parser.getToken();

                                // An error-free reply without a token still counts as a failed
                                // generation; otherwise the second stage starts with the generated
                                // value, and its id is stored for matching.
                                if (TextUtils.isEmpty(tokenValue)) {
                                    notifyFailGenerate();
                                } else {
                                    createObjectReqId = EPLocalModuleRequest.createLocalAuthToken(
                                            tokenValue, tokenName, gatewayId);
                                }
                            } else {
                                notifyFailGenerate();
                            }
                        } else {
                            notifyFailGenerate();
                        }
                    } else if (requestId == createObjectReqId) {
                        // read the request id used to match the creation event
                        String rid = null;
                        JSONExecutionIdParser parser = new JSONExecutionIdParser();
                        if (parser.parse(new ByteArrayInputStream(response))) {
                            if (!parser.hasError()) {
                                rid = parser.getRequestId();
                            }
                        }

                        // A fresh request id is stored and the operation starts listening for poll
                        // events. If this reply carries no id, a previously stored one is reused,
                        // and the operation fails only when neither exists.
                        if (rid != null) {
                            currentRequestId = rid;
                            PollManager.getInstance().registerEventListener(EPLocalTokenCreateObjectOperation.this);
                        } else if (currentRequestId != null) {
                            PollManager.getInstance().registerEventListener(EPLocalTokenCreateObjectOperation.this);
                        } else {
                            notifyFail(new EPError("ERROR_UNKNOWN",
                                    "Cannot get object id due to unknown error"));
                        }
                    }
                }

                @Override
                public void onRequestError(int requestId, EPRequest.Error error, int reason, String message,
                                           byte[] response, Map<String, String> responseHeaders) {

                    if (requestId == createObjectReqId) {
                        // The error body goes through the generic id parser: a server error object
                        // is passed on unchanged, otherwise a generic error is built from the HTTP
                        // reason and message.
                        Object errorObj = parseObjectId(response);
                        if (errorObj instanceof EPError) {
                            EPError epError = (EPError) errorObj;
                            notifyFail(epError);
                        } else {
                            notifyFail(new EPError("ERROR_REQUEST_FAILED",
                                    "Create object request failed due to known error with internal code " +
                                            reason + "(" + message + ")"));
                        }
                    } else if (requestId == generateRequestId) {
                        // For the generate request, a failure without a parsable server error is
                        // reported as the same "Can't generate token" error used for a bad reply.
                        Object errorObj = parseObjectId(response);
                        if (errorObj instanceof EPError) {
                            EPError epError = (EPError) errorObj;
                            notifyFail(epError);
                        } else {
                            notifyFailGenerate();
                        }
                    }
                }
            };

    public EPLocalTokenCreateObjectOperation(String tokenName, String gatewayId,
                                             SingleObjectOperationRunnable<EPLocalToken> runnable) {
        super(runnable);

        this.tokenName = tokenName;
        this.gatewayId = gatewayId;
    }

    /**
     * Start the token creation. The token creation requires the following steps: <ol> <li>Generate
     * a token value</li> <li>Create object operation with the generated token</li> <li>Wait
     * for the success/failed event for object creation</li> </ol>
     */
    @Override
    public void startOperation() {

        // Validation runs before any listener is registered, so these early failures only detach
        // listeners that were never added.
        if (TextUtils.isEmpty(tokenName)) {
            notifyFail(new EPError("NULL_TOKEN",
                    "Token name cannot be null"));
            return;
        }

        if (TextUtils.isEmpty(gatewayId)) {
            notifyFail(new EPError("NULL_GATEWAY",
                    "gatewayId cannot be null"));
            return;
        }

        // In offline mode no request is sent, and success is reported at once with an empty token
        // value and an empty UUID.
        if (EPOSAgent.isOffLine()) {
            notifySuccess();
            return;
        }

        // Registering first means the listener is already in place when the reply for the new id
        // is delivered.
        EPRequestManager.getInstance().registerListener(requestManagerListener);
        generateRequestId = EPLocalModuleRequest.generateLocalAuthTokenWithGatewayId(gatewayId);
    }

    @Override
    EPLocalToken getSuccessObject() {
        // no creation event is received in offline mode
        String uuid = this.event != null ? this.event.getTokenUUID() : null;

        // A missing or empty UUID becomes an empty string, so the returned token never carries a
        // null UUID.
        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
        } else {
            uuid = this.event.getTokenUUID();
        }

        return new EPLocalToken(tokenName, tokenValue, uuid, gatewayId, -1L);
    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String message) {
        //NO-OP
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Only the two token-creation events are handled, and each must carry the request id from
        // the create reply, so events belonging to other operations are ignored.
        if (event.getEventName().equalsIgnoreCase("TokenCreatedEvent")) {
            if (!TextUtils.isEmpty(event.getRequestId()) &&
                    !TextUtils.isEmpty(currentRequestId) &&
                    event.getRequestId().equalsIgnoreCase(currentRequestId)) {
                this.event = event;
                notifySuccess();
            }
        } else if (event.getEventName().equalsIgnoreCase("TokenCreationFailedEvent")) {
            if (!TextUtils.isEmpty(event.getRequestId()) &&
                    !TextUtils.isEmpty(currentRequestId) &&
                    event.getRequestId().equalsIgnoreCase(currentRequestId)) {
                notifyFail(new EPError("TokenCreationFailedEvent",
                        "Local token creation failed "));
            }
        }
    }

    private void notifyFailGenerate() {
        notifyFail(new EPError("101", "Can't generate token"));
    }

    /**
     * Both listeners are removed before the runnable is called, so later replies or events are no
     * longer routed to this operation.
     */
    private void notifyFail(EPError error) {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        PollManager.getInstance().unregisterEventListener(EPLocalTokenCreateObjectOperation.this);
        notifyListenerFail(error);
    }

    private void notifySuccess() {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        PollManager.getInstance().unregisterEventListener(EPLocalTokenCreateObjectOperation.this);
        notifyListenerSuccess(getSuccessObject());
    }
}
