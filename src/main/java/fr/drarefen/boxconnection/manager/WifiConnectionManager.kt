package fr.drarefen.boxconnection.manager

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

import fr.drarefen.boxconnection.BoxConnection
import fr.drarefen.boxconnection.BoxError

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Joins a WPA Wi-Fi network (such as the box's own network) through WifiManager.
 */
object WifiConnectionManager {

    private const val TIME_OUT = 30L

    /**
     * Switches Wi-Fi on if needed, then joins the network; completes once the phone is on it with
     * an IP address. Fails with BoxError CANNOT_ENABLE_WIFI, CANNOT_CONNECT_TO_WIFI or CANNOT_GET_IP.
     */
    fun connectToWifi(context: Context, ssid: String, password: String): Completable {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // WifiManager gives and takes SSIDs and keys in double quotes
        val quotedSsid = "\"$ssid\""
        return enableWifi(wifiManager)
            .andThen(Completable.defer {
                if (isConnectedTo(wifiManager, quotedSsid)) {
                    Completable.complete()
                } else {
                    join(wifiManager, quotedSsid, "\"$password\"").andThen(
                        waitFor { isConnectedTo(wifiManager, quotedSsid) }
                            .onErrorResumeNext { Completable.error(BoxError(BoxConnection.Error.CANNOT_GET_IP)) }
                    )
                }
            })
    }

    private fun enableWifi(wifiManager: WifiManager): Completable = Completable.defer {
        when {
            wifiManager.isWifiEnabled -> Completable.complete()
            !wifiManager.setWifiEnabled(true) -> Completable.error(BoxError(BoxConnection.Error.CANNOT_ENABLE_WIFI))
            else -> waitFor { wifiManager.isWifiEnabled }
                .onErrorResumeNext { Completable.error(BoxError(BoxConnection.Error.CANNOT_ENABLE_WIFI)) }
        }
    }

    /**
     * Adds the network (or takes the one already configured with this SSID) and connects to it.
     */
    private fun join(wifiManager: WifiManager, quotedSsid: String, quotedPassword: String): Completable = Completable.create { emitter ->
        val configuration = WifiConfiguration().apply {
            SSID = quotedSsid
            preSharedKey = quotedPassword
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        }
        var networkId = wifiManager.addNetwork(configuration)
        if (networkId == -1) {
            networkId = wifiManager.configuredNetworks?.firstOrNull { it.SSID == quotedSsid }?.networkId ?: -1
        }
        if (networkId != -1 && wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect()) {
            emitter.onComplete()
        } else {
            emitter.onError(BoxError(BoxConnection.Error.CANNOT_CONNECT_TO_WIFI))
        }
    }

    private fun isConnectedTo(wifiManager: WifiManager, quotedSsid: String): Boolean =
        wifiManager.connectionInfo?.let { it.ssid == quotedSsid && it.ipAddress != 0 } == true

    /**
     * Checks the condition every second; fails after TIME_OUT seconds.
     */
    private fun waitFor(condition: () -> Boolean): Completable =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .filter { condition() }
            .firstOrError()
            .ignoreElement()
            .timeout(TIME_OUT, TimeUnit.SECONDS)
}
