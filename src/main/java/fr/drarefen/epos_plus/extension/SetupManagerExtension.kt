/*
 * Wraps EPSetupManager's listener-based metadata update in an RxJava Completable, so the update
 * starts only on subscription and the listener's success or failure callback ends the stream.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.listeners.SetupManagerMetadataUpdateListener
import com.drarefen.epos.manager.EPSetupManager

import io.reactivex.Completable

fun EPSetupManager.startUpdateMetadataRx(metadata: String): Completable {
    return Completable.create {
        startUpdateMetadata(
            metadata,
            object: SetupManagerMetadataUpdateListener {
                override fun onMetadataUpdated() {
                    it.onComplete()
                }

                override fun onMetadataUpdateFail() {
                    it.onError(Throwable("fail"))
                }
            }
        )
    }
}
