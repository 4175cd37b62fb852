/*
 * Extension functions that turn EPPlacesManager's callback-based place operations into RxJava
 * Singles and Completables. Each one passes the manager's callback straight to the emitter.
 * Success completes, or emits the message for Singles, and failure emits an error whose text is
 * epError's string form. The metadata overload and updateLabelRx first read the cached place,
 * either to set its metadata locally or to reuse its type and parent.
 */
package fr.drarefen.epos_plus.extension

import android.annotation.SuppressLint
import com.drarefen.epos.manager.EPPlacesManager
import io.reactivex.Completable
import io.reactivex.Single

fun EPPlacesManager.updatePlaceRx(
    placeOID: String,
    placeType: String,
    placeName: String,
    parentOID: String,
): Single<String> = Single.create { emmiter ->
    updatePlace(
        placeOID, placeType, placeName, parentOID
    ) { success, message, epError ->
        if (success) {
            // A null message becomes "" because RxJava does not allow a Single to emit null.
            emmiter.onSuccess(message ?: "")
        } else {
            if (!emmiter.isDisposed){
                emmiter.onError(Throwable("$epError"))
            }
        }
    }
}

fun EPPlacesManager.updatePlaceRx(
    placeOID: String,
    placeType: String,
    placeName: String,
    parentOID: String,
    metadata: String,
): Completable = Completable.create { emitter ->
    var place = getPlaceByOID(placeOID)

    if (place != null) {
        // Metadata is only set on the cached place object and is not passed to updatePlace; an
        // unknown OID skips this step but still sends the update.
        place.metadata = metadata
    }

    updatePlace(
        placeOID, placeType, placeName, parentOID
    ) { success, _, epError ->
        if (success) {
            emitter.onComplete()
        } else {
            if (!emitter.isDisposed){
                emitter.onError(Throwable("$epError"))
            }
        }
    }
}

@SuppressLint("SuspiciousIndentation")
fun EPPlacesManager.createPlaceRx(
    label: String,
    placeType: String,
    parentPlaceOID: String,
    metadata: String,
): Single<String> = Single.create { emitter ->
        createPlace(
            label, placeType, parentPlaceOID,metadata
        ) { success, message, epError ->
            if (success) {

                emitter.onSuccess(message ?: "")
            } else {
                if (!emitter.isDisposed){
                    emitter.onError(Throwable("$epError"))
                }
            }
        }
}

fun EPPlacesManager.deletePlaceRx(
    placeOID: String,
): Completable =
    Completable.create { emitter ->
        deletePlace(
            placeOID
        ) { success, _, epError ->
            if (success) {
                emitter.onComplete()
            } else {
                if (!emitter.isDisposed){
                    emitter.onError(Throwable("$epError"))
                }
            }
        }
    }

fun EPPlacesManager.updateLabelRx(placeOID: String, placeName: String): Completable {
    return Completable.create { emitter ->

        val place = getPlaceByOID(placeOID) ?: return@create emitter.onError(Throwable("Cannot find place"))

        val manager = this
        val placeType: String = place.placeType
        // The parent falls back from the place's own parent to the root place's parent, then to
        // "", so a place with no parent under a root that also has none sends "".
        val parentOID = place.parentPlaceOID ?: rootPlace?.parentPlaceOID ?: ""

        // The existing type and parent are sent back unchanged, so only the name changes.
        manager.updatePlace(placeOID, placeType, placeName, parentOID) { success, _, error ->
            if (success) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable("$error"))
            }
        }


    }
}
