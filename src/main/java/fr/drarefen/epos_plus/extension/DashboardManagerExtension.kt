/*
 * Turns the current-executions request into an RxJava Completable. The request is started through
 * the agent's request manager factory, and a listener on the shared EPRequestManager waits for
 * callbacks carrying that request's id. On success, the body is passed to parseCurrentExecution
 * before completion when it is present, so subscribers see the parsed state afterwards. Either
 * outcome removes the listener.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import io.reactivex.Completable

fun DashboardManager.rxGetCurrentExecutions(): Completable {
    return Completable.create { emitter ->
        val id: Int = EPOSAgent.getEPOSRequestManagerFactory().requestManager.startCurrentExecutionsRequestWithExecId(null)
        EPRequestManager.getInstance().registerListener(object: EPRequestManager.EPRequestManagerListener {
            override fun onRequestError(request_id: Int, error_code: EPRequest.Error?, code: Int, detail: String?, content: ByteArray?, headers: MutableMap<String, String>?) {
                if (request_id == id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // The error carries no message, code or detail, so callers only learn that the
                    // request failed.
                    emitter.onError(Throwable())
                }
            }

            override fun onRequestComplete(request_id: Int, content: ByteArray?, path: String?, headers: MutableMap<String, String>?) {
                if (request_id == id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    if (content != null) {
                        parseCurrentExecution(content)
                    }
                    emitter.onComplete()
                }
            }

            override fun onRequestStarted(request_id: Int, name: String?) {

            }
        })
    }

}
