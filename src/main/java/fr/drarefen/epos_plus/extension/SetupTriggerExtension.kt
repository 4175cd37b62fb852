/*
 * Adapts SetupTriggerManager's callback operations on discrete and setup triggers to RxJava
 * Completables. Each wrapper starts the manager call on subscription and turns its
 * SingleAsyncOperationRunnable result into completion or an error carrying the EPError text.
 * Deletion and label changes first find the trigger by oid, and a label change reuses the update
 * wrapper, so both follow the same callback path.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.SetupTrigger

import io.reactivex.Completable

fun SetupTriggerManager.createDiscreteTriggerRx(trigger: DiscreteTrigger): Completable {
    return Completable.create {
        createDiscreteTrigger(trigger, object: SingleAsyncOperationRunnable {
            // The actionGroupOID argument is ignored, and only the success flag decides between
            // completion and error.
            override fun run(success: Boolean, actionGroupOID: String?, error: EPError?) {
                if (success) {
                    it.onComplete()
                } else {
                    // When error is null, the Throwable gets a null message instead of a default
                    // text.
                    it.onError(Throwable(error?.errorString))
                }
            }
        }
        )
    }
}

fun SetupTriggerManager.updateDiscreteTriggerRx(trigger: DiscreteTrigger): Completable {
    return Completable.create {
        updateDiscreteTrigger(trigger, object: SingleAsyncOperationRunnable {
            override fun run(success: Boolean, actionGroupOID: String?, error: EPError?) {
                if (success) {
                    it.onComplete()
                } else {
                    it.onError(Throwable(error?.errorString))
                }
            }
        }
        )
    }
}

fun SetupTriggerManager.createSetupTriggerRx(setupTrigger: SetupTrigger): Completable {
    return Completable.create {
        createSetupTrigger(setupTrigger, object: SingleAsyncOperationRunnable {
            override fun run(success: Boolean, actionGroupOID: String?, error: EPError?) {
                if (success) {
                    it.onComplete()
                } else {
                    it.onError(Throwable(error?.errorString))
                }
            }
        }
        )
    }
}

fun SetupTriggerManager.updateSetupTriggerRx(setupTrigger: SetupTrigger): Completable {
    return Completable.create {
        updateSetupTrigger(setupTrigger, object: SingleAsyncOperationRunnable {
            override fun run(success: Boolean, actionGroupOID: String?, error: EPError?) {
                if (success) {
                    it.onComplete()
                } else {
                    it.onError(Throwable(error?.errorString))
                }
            }
        }
        )
    }
}

fun SetupTriggerManager.deleteSetupTriggerRx(oid: String): Completable {
    // The lookup runs inside the Completable, so it happens at subscription time, and an unknown
    // oid gives an error without calling deleteSetupTrigger.
    return Completable.create { emitter ->
        getIfThenTriggerByOid(oid)?.
            run {
                deleteSetupTrigger(this, object: SingleAsyncOperationRunnable{
                    override fun run(success: Boolean, actionGroupOID: String?, error: EPError?) {
                        if (success) {
                            emitter.onComplete()
                        } else {
                            emitter.onError(Throwable(error?.errorString))
                        }
                    }
                })
            } ?: emitter.onError(Throwable("cannot found setuptrigger"))
    }
}

fun SetupTriggerManager.updateLabelRx(oid: String, label: String): Completable {
    // Unlike deleteSetupTriggerRx, the lookup and label change run as soon as this function is
    // called, not on subscription, and the returned Completable only sends the update.
    return getIfThenTriggerByOid(oid)?.run {
        // The found trigger object is changed before any update is sent, and the change is not
        // undone if the update fails.
        this.label = label
        updateSetupTriggerRx(this)
    } ?: Completable.error(Throwable("cannot found setuptrigger"))
}
