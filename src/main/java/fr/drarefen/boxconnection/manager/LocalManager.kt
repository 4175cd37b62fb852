/*
 * Finds gateways on the local network through DNS service discovery and hands each one to a
 * Listener as a LocalGateway. startLocalDiscover runs an Rx2Dnssd chain of browse, resolve and
 * IP-record query for the current serviceType. The class also serves as an NsdManager discovery
 * listener: boxes found there are kept in services and resolved before being reported. Both paths
 * share listener and serviceName. When a requested name is found, or discovery fails or times out,
 * clean() tears everything down.
 */
package fr.drarefen.boxconnection.manager

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import com.github.druk.rx2dnssd.Rx2DnssdBindable
import com.drarefen.epos.models.LocalGateway
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LocalManager : NsdManager.DiscoveryListener {

    enum class ServiceType(val value: String) {
        HTTP("_http._tcp."),
        HTTPS("_https._tcp.")
    }

    companion object {
        /**
         * A single lazily created instance, so every caller shares the same listener, name filter
         * and service list.
         */
        val INSTANCE: LocalManager by lazy { LocalManager() }
        private const val TIME_OUT = 30L
        private val TAG = LocalManager::class.java.simpleName
        /**
         * matches() must cover the whole name, so "1234-5678-9012" passes but "box-1234-5678-9012"
         * does not.
         */
        private val BOX_SERVICE_NAME_REGXP = "\\d{4}-\\d{4}-\\d{4}".toRegex()
    }

    interface Listener {
        fun onLocalGatewayDiscovered(localGateway: LocalGateway)
        fun onLocalGatewayDiscoverError(errorCode: Int)
    }

    private var discover: Disposable? = null
    private var listener: Listener? = null
    /**
     * An empty value reports every gateway found; a non-empty value stops the search at the first
     * name that matches it, ignoring case.
     */
    private var serviceName: String = ""
    private val services: MutableList<NsdServiceInfo> = ArrayList()
    private var nsdManager: NsdManager? = null
    /**
     * Must be set before startLocalDiscover, which reads it once; onServiceFound also uses it to
     * skip other service types.
     */
    var serviceType: ServiceType = ServiceType.HTTPS

    fun startLocalDiscover(context: Context, listener: Listener, serviceName: String = "") {
        this.listener = listener
        this.serviceName = serviceName
        val rxDnssd: Rx2DnssdBindable = Rx2DnssdBindable(context)
        // The timeout fires when 30 seconds pass with no new result, which sends the chain into
        // the error branch below.
        discover = rxDnssd.browse(serviceType.value, "local.")
                .compose(rxDnssd.resolve())
                .compose(rxDnssd.queryIPRecords())
                .timeout(TIME_OUT, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bonjourService ->
                    Log.e("TAG", "Service : $bonjourService")
                    // The port and name come from the resolved record, but the host is null when
                    // no IPv4 address was returned.
                    val gateway = LocalGateway(bonjourService.serviceName, bonjourService.inet4Address?.hostAddress, bonjourService.port)
                    if (serviceName.isEmpty()) {
                        listener.onLocalGatewayDiscovered(gateway)
                    } else if (serviceName.equals(bonjourService.serviceName, true)) {
                        listener.onLocalGatewayDiscovered(gateway)
                        // Clearing the field before clean() stops the NsdManager resolve callbacks
                        // from reporting any further gateways.
                        this.listener = null
                        clean()
                    }
                }, {
                    // Here serviceName is the parameter, which clean() does not reset. Error 1001
                    // is reported only when no box was recorded or the requested name was among
                    // them.
                    if (services.any { it.serviceName == serviceName }
                            || services.isEmpty()) {
                        listener.onLocalGatewayDiscoverError(1001)
                    }
                    clean()
                })
    }

    fun clean() {
        discover?.dispose()
        discover = null
        serviceName = ""
        services.clear()
        try {
            // The stop call can throw if this listener was never registered, so the exception is
            // caught and the fields are still reset.
            nsdManager?.stopServiceDiscovery(this)
            nsdManager = null
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun resolveService(service: NsdServiceInfo) {
        nsdManager?.resolveService(service, object : NsdManager.ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                when (errorCode) {
                    NsdManager.FAILURE_ALREADY_ACTIVE -> {
                        Log.e(TAG, "FAILURE_ALREADY_ACTIVE")
                        // Retries at once on FAILURE_ALREADY_ACTIVE; the other failure codes are
                        // only logged.
                        resolveService(serviceInfo)
                    }
                    NsdManager.FAILURE_INTERNAL_ERROR -> Log.e(TAG, "FAILURE_INTERNAL_ERROR")
                    NsdManager.FAILURE_MAX_LIMIT -> Log.e(TAG, "FAILURE_MAX_LIMIT")
                }
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                Log.e(TAG, "Resolve Succeeded. $serviceInfo")
                if (serviceInfo.host != null) {
                    val gateway = LocalGateway(serviceInfo.serviceName, serviceInfo.host.hostAddress, serviceInfo.port)
                    if (listener != null) {
                        if (this@LocalManager.serviceName.isEmpty()) {
                            listener?.onLocalGatewayDiscovered(gateway)
                        } else if (serviceName.equals(service.serviceName, true)) {
                            listener?.onLocalGatewayDiscovered(gateway)
                            this@LocalManager.listener = null
                            clean()
                        }
                    }
                }
            }
        })
    }

    override fun onServiceFound(service: NsdServiceInfo?) {
        Log.d(TAG, "NsdService: $service")
        if (service == null)
            return
        when {
            service.serviceType != serviceType.value -> Log.d(TAG, "Unknown Service Type: ${service.serviceType}")
            // Names that fail the pattern, and every other case, fall through and are ignored.
            service.serviceName.matches(BOX_SERVICE_NAME_REGXP) -> {
                Log.d(TAG, "Found box : ${service.serviceName}")
                services.add(service)
                resolveService(service)
            }
        }
    }

    /**
     * clean() does not touch listener, so the error code still reaches it after teardown.
     */
    override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {
        clean()
        listener?.onLocalGatewayDiscoverError(errorCode)
    }

    override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {
        clean()
        listener?.onLocalGatewayDiscoverError(errorCode)
    }

    override fun onDiscoveryStarted(serviceType: String?) {
        Log.d(TAG, "Service discovery started")
    }

    /**
     * Any stop of discovery resets the name filter and the recorded services.
     */
    override fun onDiscoveryStopped(serviceType: String?) {
        clean()
    }

    override fun onServiceLost(serviceInfo: NsdServiceInfo?) {
        (services as MutableCollection<NsdServiceInfo?>).remove(serviceInfo)
    }
}
