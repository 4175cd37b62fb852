package fr.drarefen.epos_plus.extension

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.FailedCommand
import io.reactivex.Completable

/**
 * Wraps an execution as a Completable; nothing is registered until subscription, so each
 * subscriber adds its own listener keyed by executionId.
 */
fun ExecutionManager.execute(executionId: String?) : Completable {

    return Completable.create { emitter ->

        if (executionId == null || executionId.isEmpty()) {
            // A null or empty id means the execution could not start, so it is reported as an
            // error to the subscriber.
            emitter.onError(Throwable("Execution could not be started"))
            return@create
        }

        registerListener(object : ExecutionManagerListener {

            override fun onExecutionFailed(
                executionUUID: String,
                eposId: String,
                failure: String?,
                failedCommands: List<FailedCommand>?
            ) {
                if (!emitter.isDisposed) {
                    // The failure text may be null, giving a Throwable with no message.
                    emitter.onError(Throwable(failure))
                }
            }

            override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {
            }

            override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                emitter.onComplete()
            }
        }, executionId)
    }

}

fun ExecutionManager.execute(action: Action) : Completable {
    // Deferred, so the action is applied only on subscription, just before execute(String?)
    // registers its listener; the returned id goes straight to it, which treats null or empty as a
    // failure.
    return Completable.defer {
        val executionId = apply(action, "", false, false)
        execute(executionId)
    }
}
