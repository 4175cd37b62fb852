/*
 * Wraps gateway detach and attach requests as RxJava Completables. Each one sends its request on
 * subscription and then listens on two channels: request callbacks, matched by the returned
 * request id, and poll events. An error for that request id fails the Completable. A successful
 * response only removes the request listener. Completion comes only when the poll event with the
 * expected name arrives.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import io.reactivex.Completable

/**
 * The request is sent inside the create block, so nothing happens until subscription, and each
 * subscription sends its own detach request.
 */
fun GatewayManager.detachGatewayRx(gatewayId : String, purge : Boolean): Completable {
    return Completable.create { emitter ->
        val reqId = this.detachGatewayWithId(gatewayId, purge)
        EPRequestManager.getInstance()
            .registerListener(object : EPRequestManager.EPRequestManagerListener {
                override fun onRequestStarted(requestId: Int, fullPath: String?) {
                }

                override fun onRequestComplete(
                    requestId: Int,
                    content: ByteArray?,
                    path: String?,
                    headers: Map<String,String>?
                ) {
                    // A successful response does not complete the Completable; only the listener
                    // is removed here.
                    if(requestId == reqId){
                        EPRequestManager.getInstance().unregisterListener(this)
                    }
                }

                override fun onRequestError(
                    requestId: Int,
                    errorCode: EPRequest.Error,
                    originalCode: Int,
                    message: String?,
                    content: ByteArray?,
                    headers: Map<String,String>?
                ) {
                    // Only an error for this request id fails the subscriber, with the server
                    // message, which may be null.
                    if (reqId == requestId) {
                        EPRequestManager.getInstance().unregisterListener(this)
                        emitter.onError(Throwable(message))
                    }
                }
            })

        // The event listener is registered on the PollManager singleton after the request has been
        // sent, and it stays registered until an event with the expected name arrives.
        PollManager.getInstance().registerEventListener(object :EventListener {
            override fun onEventReceived(eventPoll: EventPoll) {
                // Completion depends only on the event name; the event is not checked against
                // gatewayId.
                if (eventPoll.eventName == "GatewayDetachedEvent") {
                    PollManager.getInstance().unregisterEventListener(this)
                    emitter.onComplete()
                }
            }
        })
    }
}

/**
 * Uses the same two-listener scheme as detachGatewayRx, but completes on the attached event.
 */
fun GatewayManager.attachGatewayRx(gatewayId : String, applicationId : String): Completable {
    return Completable.create { emitter ->
        val reqId = EPGatewayRequest.attachGatewayWithId(gatewayId, applicationId)
        EPRequestManager.getInstance()
            .registerListener(object : EPRequestManager.EPRequestManagerListener {
                override fun onRequestStarted(requestId: Int, fullPath: String?) {
                }

                override fun onRequestComplete(
                    requestId: Int,
                    content: ByteArray?,
                    path: String?,
                    headers: Map<String,String>?
                ) {
                    if(requestId == reqId){
                        EPRequestManager.getInstance().unregisterListener(this)
                    }
                }

                override fun onRequestError(
                    requestId: Int,
                    errorCode: EPRequest.Error,
                    originalCode: Int,
                    message: String?,
                    content: ByteArray?,
                    headers: Map<String,String>?
                ) {
                    if (reqId == requestId) {
                        EPRequestManager.getInstance().unregisterListener(this)
                        emitter.onError(Throwable(message))
                    }
                }
            })

        PollManager.getInstance().registerEventListener(object :EventListener {
            override fun onEventReceived(eventPoll: EventPoll) {
                if (eventPoll.eventName == "GatewayAttachedEvent") {
                    PollManager.getInstance().unregisterEventListener(this)
                    emitter.onComplete()
                }
            }
        })
    }
}
