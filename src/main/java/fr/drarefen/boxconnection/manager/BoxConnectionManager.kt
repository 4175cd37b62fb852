package fr.drarefen.boxconnection.manager

import android.content.Context

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.models.LocalGateway

import fr.drarefen.boxconnection.BoxConnection
import fr.drarefen.boxconnection.BoxError

import io.reactivex.Single

/**
 * Finds a box on the local network and logs in to it locally.
 */
object BoxConnectionManager {

    /**
     * Finds the box whose mDNS service name is its PIN (such as 1234-5678-9012); fails with
     * BoxError NO_BOX_DISCOVERED, carrying LocalManager's error code, when it is not found in time.
     */
    fun discoverGateway(context: Context, pin: String): Single<LocalGateway> = Single.create { emitter ->
        LocalManager.INSTANCE.startLocalDiscover(context, object : LocalManager.Listener {
            override fun onLocalGatewayDiscovered(localGateway: LocalGateway) {
                emitter.onSuccess(localGateway)
            }

            override fun onLocalGatewayDiscoverError(errorCode: Int) {
                emitter.tryOnError(BoxError(BoxConnection.Error.NO_BOX_DISCOVERED, errorCode))
            }
        }, pin)
        emitter.setCancellable { LocalManager.INSTANCE.clean() }
    }

    /**
     * Logs in to the box locally with the init mask: with an empty token a new local token is
     * first registered on the box. Emits the token of the local session once the init is done.
     */
    fun connectToGateway(context: Context, gateway: LocalGateway, mask: Long, token: String): Single<String> = Single.create { emitter ->
        if (EPOSAgent.getEPOSRequestManagerFactory() == null) {
            emitter.onError(BoxError(BoxConnection.Error.EPOS_NOT_INITIALIZED))
            return@create
        }
        val initListener = object : InitListener {
            override fun onInitSuccess() {
                InitManager.getInstance().unregisterListener(this)
                emitter.onSuccess(LocalGatewayManager.getInstance().token)
            }

            override fun onInitError(error: InitManager.InitError?) {
                InitManager.getInstance().unregisterListener(this)
                emitter.tryOnError(BoxError(error.toBoxError()))
            }

            override fun onProgress(initMask: InitManager.AppInitMask) {}

            override fun onReadyToLaunch() {}
        }
        // No client certificate ships with the app: InitManager then keeps the current TLS settings.
        val certificate = object : InitManager.LocalCertifListener {
            override fun getCertifFile(): Int = 0
            override fun getCertifPwd(): String = ""
            override fun getGatewayToken(): String = token
        }
        InitManager.getInstance().pairAndConnectLocal(context, gateway, certificate, initListener, null, mask)
    }

    private fun InitManager.InitError?.toBoxError(): BoxConnection.Error = when (this) {
        InitManager.InitError.errorBadCredentials -> BoxConnection.Error.BAD_CREDENTIALS
        InitManager.InitError.errorNoConnection -> BoxConnection.Error.CANNOT_CONNECT_TO_BOX
        InitManager.InitError.errorUserDisabled -> BoxConnection.Error.USER_DISABLED
        InitManager.InitError.errorPairingMode -> BoxConnection.Error.NOT_IN_PAIRING_MODE
        InitManager.InitError.errorNotAuthenticated, InitManager.InitError.errorProductNotActivated -> BoxConnection.Error.NOT_AUTHENTICATED
        InitManager.InitError.errorServerDown -> BoxConnection.Error.SERVER_DOWN
        InitManager.InitError.errorAccountLock -> BoxConnection.Error.ACCOUNT_LOCKED
        else -> BoxConnection.Error.SERVER_ERROR
    }
}
