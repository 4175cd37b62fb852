package fr.drarefen.epos_plus.extension

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.EPError
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager

import io.reactivex.Completable

/**
 * Create a new action group as a Rx Completable.
 *
 * @param actionGroup - action group to create
 *
 * @return completable that emit a completed event when the operation succeed, or an error if the operation failed
 */
fun ActionGroupManager.createActionGroupRx(actionGroup: ActionGroup): Completable {
    return Completable.create {
        createActionGroup(actionGroup, object : SingleAsyncOperationRunnable{
            override fun run(success: Boolean, actionGroupOID: String?, error: EPError?) {
                // On success the returned actionGroupOID is discarded; callers only learn that the
                // creation finished.
                if (success) {
                    it.onComplete()
                }
                else {
                    // If error is null, the Throwable has a null message.
                    it.onError(Throwable(error?.errorString))
                }
            }
        })
    }
}

/**
 * Update an action group as a Rx Completable.
 *
 * @param actionGroup - action group to update
 *
 * @return completable that emit a completed event when the operation succeed, or an error if the operation failed
 */
fun ActionGroupManager.updateActionGroupRx(actionGroup: ActionGroup): Completable {
    return Completable.create {

        updateActionGroup(actionGroup, object : SingleAsyncOperationRunnable{

            override fun run(success: Boolean, actionGroupOID: String?, error: EPError?) {
                if (success) {
                    it.onComplete()
                }
                else {
                    // Errors are dropped after disposal so they are not delivered to a subscriber
                    // that has already gone.
                    if (!it.isDisposed) {
                        it.onError(Throwable(error?.errorString))
                    }

                }
            }
        })
    }
}

/**
 * Delete an action group as a Rx Completable.
 *
 * @param oid - ID of the action group to delete
 *
 * @return completable that emit a completed event when the operation succeed, or an error if the operation failed
 */
fun ActionGroupManager.deleteActionGroupRx(oid: String): Completable {
    return Completable.create {
        deleteActionGroup(oid, object : SingleAsyncOperationRunnable{
            override fun run(success: Boolean, actionGroupOID: String?, error: EPError?) {
                if (success) {
                    it.onComplete()
                }
                else {
                    // Errors are dropped after disposal so they are not delivered to a subscriber
                    // that has already gone.
                    if (!it.isDisposed) {
                        it.onError(Throwable(error?.errorString))
                    }
                }
            }
        })
    }
}

/**
 * Update the label of an action group as a Rx Completable.
 *
 * @param oid - action group OID
 * @param label - new label
 *
 * @return completable of the update, or an error if the action group is unknown
 */
fun ActionGroupManager.updateLabelRx(oid: String, label: String): Completable {
    // The lookup runs when this method is called, not on subscription, so a later subscription
    // still uses the copy made now.
    val actionGroup = getActionGroupById(oid)
    if (actionGroup != null) {
        // The update is sent as a copy, so the cached action group only changes through the
        // manager's own update path.
        val actionGroupCopy = actionGroup.copy(actionGroupName = label)
        return updateActionGroupRx(actionGroupCopy)
    }
    else {
        // An unknown oid gives an immediate error and never reaches the server.
        return Completable.error(Throwable("Action Group not found"))
    }
}

/**
 * Start an action group as a Rx Completable.
 *
 * @param oid - action group OID
 *
 * @return a completable that emit an error if the operation failed, or a completed event if the operation succeed
 */
public fun ActionGroupManager.startActionGroupRx(oid: String): Completable {
    return Completable.create {
        // The OID is checked on each subscription, so an action group removed in between fails
        // with "Action Group not found".
        if (getActionGroupById(oid) != null) {
            // The request id is kept so the shared listener can ignore completions from other
            // requests.
            val startRequestId = EPOSAgent.getEPOSRequestManagerFactory().requestManager.startActionGroupRequestWithOID(oid)

            // The listener is registered on the shared request manager after the request has
            // started, so a response that arrives before registration is missed.
            EPRequestManager.getInstance().registerListener(object: EPRequestManager.EPRequestManagerListener {
                override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String?, headers: Map<String, String>?) {
                    // The listener receives every request's callbacks; only the one matching
                    // startRequestId ends the Completable.
                    if (startRequestId == requestId) {
                        it.onComplete()
                        // Unregistering stops the listener from outliving the Completable; it
                        // stays registered if no matching response ever arrives.
                        EPRequestManager.getInstance().unregisterListener(this)
                    }
                }

                override fun onRequestError(requestId: Int, error: EPRequest.Error?, errorCode: Int, errorString: String?, content: ByteArray?, headers: Map<String, String>?) {
                    if (startRequestId == requestId) {
                        // The server's error details are replaced with a fixed message.
                        it.onError(Throwable("failed to launch action group"))
                        EPRequestManager.getInstance().unregisterListener(this)
                    }
                }

                override fun onRequestStarted(requestId: Int, path: String?) {
                }
            })
        }
        else {
            it.onError(Throwable("Action Group not found"))
        }
    }
}
