/*
 * Adapts the subscribed-device callback into a Single and adds a lenient String-to-enum lookup.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.listeners.NotificationManagerListener
import com.drarefen.epos.manager.NotificationManager
import com.drarefen.epos.models.PushSubscribedDevice
import io.reactivex.Single

/**
 * Each subscription runs a new query and emits the list once, or fails with the details text,
 * which may be null.
 */
fun NotificationManager.getSubscribedDevicesForBundleIDRx(bundle: String) : Single<ArrayList<PushSubscribedDevice>> {
    return Single.create{ emitter ->
        getSubscribedDevicesForBundleId(bundle, object : NotificationManagerListener {
            override fun onSubscribedDevicesError(details: String?) {
                emitter.onError(Throwable(details))
            }

            override fun onSubscribedDevicesEvent(pushDevices: ArrayList<PushSubscribedDevice>) {
                emitter.onSuccess(pushDevices)
            }
        })
    }
}

/**
 * Compares the string, ignoring case, with each constant's toString and returns the first match; a
 * null or unmatched string returns defaultFallBack.
 */
inline fun <reified T : Enum<T>> String?.testString(defaultFallBack : T): T {
    val e = enumValues<T>().find {this.equals(it.toString(), true)}
    return e ?: defaultFallBack
}
