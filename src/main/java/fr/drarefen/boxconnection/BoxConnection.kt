/*
 * Connects the device to a box: the Builder gathers Wi-Fi credentials, box pin, init mask and
 * token, and connect() emits progress States while it joins the Wi-Fi, discovers a gateway using
 * the pin and connects to it. Each step starts only from the previous step's success, on the main
 * thread, and all nested subscriptions share one CompositeDisposable held by the emitter, so
 * disposing the stream cancels whichever step is running. A failure at any step ends the stream
 * through tryOnError.
 */
package fr.drarefen.boxconnection

import android.content.Context
import android.location.LocationManager

import com.drarefen.epos.manager.InitManager

import fr.drarefen.boxconnection.manager.BoxConnectionManager
import fr.drarefen.boxconnection.manager.WifiConnectionManager
import fr.drarefen.parser.models.ConnectionInputContent

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

object BoxConnection {
    fun isGPSEnabled(context: Context): Boolean {
        // The nullable cast makes a missing location service give false instead of throwing; only
        // the GPS provider is checked.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
    }

    /**
     * The Completable is returned without schedulers, so the caller chooses the threads.
     */
    fun connectToWifi(context: Context, ssid: String, password: String): Completable {
        return WifiConnectionManager.connectToWifi(context, ssid, password)
    }

    enum class Error {
        CANNOT_ENABLE_WIFI,
        CANNOT_GET_IP,
        CANNOT_CONNECT_TO_WIFI,
        COULD_NOT_CONNECT_TO_BOX,
        NO_BOX_DISCOVERED,
        CANNOT_CONNECT_TO_BOX,
        SERVER_ERROR,
        BAD_CREDENTIALS,
        USER_DISABLED,
        NOT_IN_PAIRING_MODE,
        NOT_AUTHENTICATED,
        SERVER_DOWN,
        EPOS_NOT_INITIALIZED,
        ACCOUNT_LOCKED,
    }

    enum class State {
        CONNECTING_TO_WIFI,
        CONNECTED_TO_WIFI,
        SEARCHING_BOX,
        BOX_FOUND,
        CONNECTING_TO_BOX,
        CONNECTED_TO_BOX,
    }

    enum class Start {
        WIFI,
        BOX,
    }

    /**
     * Setters return the builder through apply so calls chain; unset ssid, password, pin and token
     * stay empty strings.
     */
    class Builder(private val context: Context) {
        private var ssid: String = ""
        private var password: String = ""
        private var pin: String = ""
        private var start: Start = Start.BOX
        /**
         * mask() replaces this whole value rather than adding bits to the three default flags.
         */
        private var mask: Long =
            InitManager.AppInitMask.Setup.id or
                    InitManager.AppInitMask.History.id or
                    InitManager.AppInitMask.ActiveProtocols.id
        private var token: String = ""

        fun ssid(ssid: String) = apply { this.ssid = ssid }
        fun password(password: String) = apply { this.password = password }
        fun pin(pin: String) = apply { this.pin = pin }
        /**
         * Sets ssid, password and pin together, the pin coming from boxPin; mask and token are
         * left as they were.
         */
        fun fromContent(content: ConnectionInputContent) = apply {
            ssid = content.ssid
            password = content.password
            pin = content.boxPin
        }
        fun mask(mask: Long) = apply { this.mask = mask }
        fun startAt(start: Start) = apply { this.start = start }
        fun setToken(token: String) = apply { this.token = token }

        /**
         * Nothing runs until subscription, and each subscription repeats the whole sequence. On
         * success the states arrive as CONNECTING_TO_WIFI, CONNECTED_TO_WIFI, SEARCHING_BOX,
         * BOX_FOUND, CONNECTING_TO_BOX, CONNECTED_TO_BOX, then completion.
         */
        fun connect(callback: (String) -> Unit = {}): Observable<State> {
            return Observable.create { subscriber ->
                subscriber.onNext(State.CONNECTING_TO_WIFI)
                val disposables = CompositeDisposable()
                // Set before the first step subscribes, so a dispose during the Wi-Fi step already
                // reaches the composite.
                subscriber.setDisposable(disposables)
                disposables.add(WifiConnectionManager.connectToWifi(context, ssid, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        subscriber.onNext(State.CONNECTED_TO_WIFI)
                        subscriber.onNext(State.SEARCHING_BOX)
                        disposables.add(BoxConnectionManager.discoverGateway(context, pin)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ gateway ->
                                subscriber.onNext(State.BOX_FOUND)
                                subscriber.onNext(State.CONNECTING_TO_BOX)
                                // The inner lambda's token shadows the builder field: the
                                // builder's token is sent, and the returned one goes to the
                                // callback before the final state.
                                disposables.add(BoxConnectionManager.connectToGateway(context, gateway, mask, token)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ token ->
                                        callback(token)
                                        // The subscriber may have been disposed by the time the
                                        // callback runs; only the final state and completion are skipped then.
                                        if (!subscriber.isDisposed) {
                                            subscriber.onNext(State.CONNECTED_TO_BOX)
                                            subscriber.onComplete()
                                        }
                                    }, { subscriber.tryOnError(it) }))
                            }, { subscriber.tryOnError(it) }))
                    }, { subscriber.tryOnError(it) }))
            }
        }
    }
}
