/*
 * Turns InitManager's listener-based login and demo start-up into Completables that complete on
 * init success and fail on init error. Each function registers a one-shot InitListener before it
 * starts the login, so callbacks fired during start-up still reach it. The listener unregisters
 * itself on either outcome, and progress and ready-to-launch callbacks are ignored.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.local.EPLoginCredential
import io.reactivex.Completable

/**
 * Builds a user id and password credential with the server URL and init mask, then starts the
 * login the same way as the credential overload. initMask defaults to
 * InitManager.DefaultInitMask().
 */
fun InitManager.startLoginRx(
    email: String,
    password: String,
    server: String,
    initMask: Long = InitManager.DefaultInitMask()
) : Completable {
    return Completable.create { emitter ->

        registerListener(object : InitListener {
            override fun onProgress(masked: InitManager.AppInitMask) {}
            override fun onReadyToLaunch() {}

            override fun onInitSuccess() {
                InitManager.getInstance().unregisterListener(this)
                emitter.onComplete()
            }

            override fun onInitError(error: InitManager.InitError?) {
                InitManager.getInstance().unregisterListener(this)
                // The error message is the InitError enum name, or null when no error value is
                // passed.
                emitter.onError(Throwable(error?.name))
            }
        })

        val credential = EPLoginCredential.UserIdPassword(email, password).serverUrl(server).initMask(initMask)
        startLogin(credential)
    }
}

/**
 * The caller's credential is passed through unchanged; no server or init mask is added to it.
 */
fun InitManager.startLoginRx(credential: EPLoginCredential) : Completable {
    return Completable.create { emitter ->

        registerListener(object : InitListener {
            override fun onProgress(masked: InitManager.AppInitMask) {}
            override fun onReadyToLaunch() {}

            override fun onInitSuccess() {
                InitManager.getInstance().unregisterListener(this)
                emitter.onComplete()
            }

            override fun onInitError(error: InitManager.InitError?) {
                InitManager.getInstance().unregisterListener(this)
                emitter.onError(Throwable(error?.name))
            }
        })

        startLogin(credential)
    }
}

/**
 * Logs in with a JWT credential for the given server; unlike the email and password overload, it
 * sets no init mask.
 */
fun InitManager.startLoginWithSSORx(
    server: String,
    token: String
) : Completable {
    return Completable.create { emitter ->

        registerListener(object : InitListener {
            override fun onProgress(masked: InitManager.AppInitMask) {}
            override fun onReadyToLaunch() {}

            override fun onInitSuccess() {
                unregisterListener(this)
                emitter.onComplete()
            }

            override fun onInitError(error: InitManager.InitError?) {
                unregisterListener(this)
                emitter.onError(Throwable(error?.name))
            }
        })

        val credential = EPLoginCredential.Jwt(token).serverUrl(server)
        startLogin(credential)
    }
}

/**
 * Starts a demo login for the given login, with the same success and error handling as the other
 * functions.
 */
fun InitManager.startDemoRx(login: String) : Completable {
    return Completable.create { emitter ->

        registerListener(object : InitListener {
            override fun onProgress(masked: InitManager.AppInitMask) {}
            override fun onReadyToLaunch() {}

            override fun onInitSuccess() {
                unregisterListener(this)
                emitter.onComplete()
            }

            override fun onInitError(error: InitManager.InitError?) {
                unregisterListener(this)
                emitter.onError(Throwable(error?.name))
            }
        })

        startDemoLogin(login)
    }
}
