/*
 * Runs the last stage of box setup. It animates the screen into a list of step rows, runs the rows
 * in order, and then closes the setup or logs in again. Each row is an inflated item tagged with
 * its Step. addState appends a row and posts executeStep. completeStep and errorStep find a row by
 * its tag and swap its icon when the current loop ends, and completeStep can chain the next row.
 * currentStep is shared state that blocks adding the same step twice and tells the error path
 * which row failed. Execution results arrive through the ExecutionManagerListener callbacks, and a
 * later reconnect reports through the InitListener callbacks.
 */
package com.drarefen.kizyplay.activities.register.smartkiz.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.drarefen.app.managers.LocalDataManager
import fr.drarefen.dialogs.CommonDialog
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.Wifi
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.kizyplay.KizyPlay
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.LoginActivity
import com.drarefen.kizyplay.activities.MainActivity
import com.drarefen.kizyplay.activities.register.smartkiz.BaseFragment
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity
import com.drarefen.kizyplay.activities.register.smartkiz.TimerService
import com.drarefen.kizyplay.devices.EndUserDeviceFactory
import com.drarefen.kizyplay.extensions.makeMultilineSnackbar
import com.drarefen.kizyplay.extensions.switchText
import com.drarefen.kizyplay.extensions.scaleView
import com.drarefen.kizyplay.manager.SessionManager
import com.skyfishjy.library.RippleBackground
import fr.drarefen.boxconnection.BoxConnection
import fr.drarefen.boxconnection.BoxError
import fr.drarefen.parser.models.ConnectionInputContent
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The fragment is itself the listener for ExecutionManager and InitManager, so each result
 * callback unregisters it before acting, which keeps later events from re-entering the flow.
 */
class BoxBlinkFragment : BaseFragment(R.layout.fragment_smartkiz_box_blink),
    ExecutionManagerListener, InitListener {

    /**
     * Pairs a title string with a raw Lottie animation for one row. UNKNOWN holds 0 for both and
     * works as the starting currentStep and as the "no next step" marker of completeStep, which
     * adds no row for it.
     */
    enum class Step(@StringRes val title: Int, @RawRes val icon: Int) {
        UNKNOWN(0, 0),
        SEARCHING_WIFI_BOX(R.string.smartkiz_connexion_connecting_to_wifi, R.raw.scan_animation),
        CONNECTING_TO_BOX(R.string.smartkiz_connexion_connecting_to_box, R.raw.connecting_box),
        SENDING_INFO(R.string.smartkiz_connexion_send_config, R.raw.send),
        FINISH(R.string.smartkiz_connexion_finish_connexion, R.raw.finish_load),
    }

    companion object {
        /**
         * Stores the values in the arguments Bundle so they survive recreation. initView reads the
         * ssid and password back with !!, so both keys must be present.
         */
        fun newInstance(type: SmartKizActivity.BoxType, ssid: String, password: String) =
            BoxBlinkFragment().apply {
                arguments = Bundle().also {
                    it.putString("extra_box_type", type.name)
                    it.putString(SmartKizActivity.EXTRA_SSID_TYPE, ssid)
                    it.putString(SmartKizActivity.EXTRA_PASSWORD, password)
                }
            }
    }

    override val toolbarStringId: Int
        get() = -1
    override val nextStringId: Int
        get() = R.string.next
    override val backgroundColor: Int
        get() = R.color.white
    override val textColor: Int
        get() = R.color.base_green
    /**
     * The toolbar and next button are hidden, so the fragment's own finish button drives the flow
     * and onClickNext stays empty.
     */
    override val showToolbar: Boolean
        get() = false
    override val showNext: Boolean
        get() = false

    private var isConnected = false
    private var isConnectingToWifi = false
    /**
     * Read by the finish button to choose between starting the step animation and leaving the
     * screen. Nothing in the shown code sets it.
     */
    internal var isProcessStarted = false
    private var isFirstAttempt = true

    /**
     * The lateinit views are bound in initView. Touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var imageSuccess: LottieAnimationView
    private lateinit var states: LinearLayout
    private lateinit var title: AppCompatTextView
    internal lateinit var finish: AppCompatTextView
    private lateinit var endCircle: AppCompatImageView
    internal lateinit var ripple: RippleBackground
    private lateinit var box: AppCompatImageView
    private lateinit var rootLayout: ConstraintLayout

    /**
     * Taken from the host activity in initView. It feeds BoxConnection and the box pin saved by
     * startService. If smartActivity is null at that point, it stays uninitialized and those later
     * uses throw.
     */
    private lateinit var content: ConnectionInputContent
    private lateinit var ssid: String
    private lateinit var password: String
    /**
     * The last step passed to addState, even when no row could be inflated because context was
     * null.
     */
    internal var currentStep: Step = Step.UNKNOWN


    /**
     * Arguments are read first, so ssid and password are set before any click can reach
     * startService or executeStep.
     */
    override fun initView(view: View) {
        arguments?.let {
            ssid = it.getString(SmartKizActivity.EXTRA_SSID_TYPE)!!
            password = it.getString(SmartKizActivity.EXTRA_PASSWORD)!!
        }
        ripple = view.findViewById(R.id.ripple)
        states = view.findViewById(R.id.states)
        endCircle = view.findViewById(R.id.end_circle)
        imageSuccess = view.findViewById(R.id.img_success_fail)
        title = view.findViewById(R.id.title)
        finish = view.findViewById(R.id.finish)
        rootLayout = view.findViewById(R.id.root)
        box = view.findViewById(R.id.box)
        // The first tap starts the process. After that, a tap starts the service when personal
        // info follows, and then either reconnects or finishes with RESULT_OK. For example, with
        // startPersonnalInfo true and needReconnect true, the service starts and the activity
        // finishes without reconnecting.
        finish.setOnClickListener {
            if (!isProcessStarted) {
                startProcess()
            } else {
                smartActivity?.let {
                    if (it.startPersonnalInfo) {
                        startService()
                    }
                    if (it.needReconnect && !it.startPersonnalInfo) {
                        reconnect()
                    } else {
                        it.setResult(Activity.RESULT_OK)
                        it.finish()
                    }
                }
            }
        }
        smartActivity?.let {
            content = it.content
            // When a reconnect is needed, the managers are dropped up front and the app is marked
            // as in the background. SENDING_INFO marks it as in the foreground again.
            if (it.needReconnect) {
                EPOSAgent.appIsInBackground()
                EPOSAgent.clearManagers()
            }
        }
    }

    override fun onClickNext(smartKizActivity: SmartKizActivity) {
    }

    override fun onProgress(initMask: InitManager.AppInitMask) {
    }

    override fun onReadyToLaunch() {

    }

    /**
     * A successful re-login opens MainActivity and ends the setup activity with RESULT_OK.
     */
    override fun onInitSuccess() {
        InitManager.getInstance().unregisterListener(this)
        smartActivity?.let {
            startActivity(Intent(it, MainActivity::class.java))
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    /**
     * A failed re-login sends the user to the login screen.
     */
    override fun onInitError(error: InitManager.InitError?) {
        InitManager.getInstance().unregisterListener(this)
        startLogin()
    }

    /**
     * Clears the connection flags and shows a multiline snackbar on the ripple view. Its try-again
     * action pops back through smartActivity. The builder result is null-checked before show.
     */
    private fun reset(@StringRes errorMessage: Int) {
        isConnected = false
        isFirstAttempt = true
        isConnectingToWifi = false
        activity?.let {
            it.makeMultilineSnackbar(ripple, errorMessage, R.string.try_again) {
                smartActivity?.popBack(true)
            }?.show()
        }
    }

    /**
     * Cancel finishes the whole activity, while confirm opens the system Wi-Fi settings and closes
     * the dialog.
     */
    private fun showWifiDialog() {
        CommonDialog.Builder(
            activity, CommonDialog.DialogType.DEFAULT,
            getString(R.string.enable_wifi, ssid)
        ).setConfirmBtnText(getString(android.R.string.ok))
            .setCancelBtnText(getString(android.R.string.cancel))
            .addNegativeDialogListener(object : CommonDialog.NegativeDialogListener {
                override fun onCancel(di: DialogInterface) {
                    activity?.finish()
                }
            }).addPositiveDialogListener(object : CommonDialog.PositiveDialogListener {
                override fun onConfirm(di: DialogInterface) {
                    startActivity(
                        Intent(Settings.ACTION_WIFI_SETTINGS)
                    )
                    di.dismiss()
                }
            }).build().show()
    }


    /**
     * The early return drops repeated calls for the same step. For example, the box stream can
     * report a state more than once without adding a second row. Pass execute = false for rows
     * that another source completes.
     */
    internal fun addState(step: Step, execute: Boolean = true) {
        if (currentStep == step) return
        currentStep = step
        context?.let {
            val view = LayoutInflater.from(it)
                .inflate(R.layout.item_smartkiz_box_blink, states, false)
            view.tag = step
            view.findViewById<AppCompatTextView>(R.id.title).setText(step.title)
            view.findViewById<LottieAnimationView>(R.id.icon).setAnimation(step.icon)
            // The posted action runs after addView has attached the row, so executeStep and
            // completeStep can find the row by its tag.
            if (execute) {
                view.post { executeStep(step) }
            }
            states.addView(view)
        }
    }

    private fun executeStep(step: Step) {
        when (step) {
            // Without needReconnect, the Wi-Fi search counts as done at once and the configuration
            // is sent through the current session.
            Step.SEARCHING_WIFI_BOX -> {
                if (context != null) {
                    smartActivity?.let { activity ->
                        if (!activity.needReconnect) {
                            completeStep(Step.SEARCHING_WIFI_BOX)
                            addState(Step.SENDING_INFO)
                        } else {
                            EPOSAgent.clearManagers()
                            // The box connection stream drives three rows. CONNECTED_TO_WIFI ticks
                            // the search row. SEARCHING_BOX adds the connect row without running
                            // it. CONNECTED_TO_BOX ticks that row and chains SENDING_INFO.
                            BoxConnection.Builder(activity).fromContent(content).connect().subscribe(
                                { step ->
                                    step?.let {
                                        when (it) {
                                            BoxConnection.State.CONNECTED_TO_WIFI -> completeStep(
                                                Step.SEARCHING_WIFI_BOX
                                            )
                                            BoxConnection.State.SEARCHING_BOX -> addState(Step.CONNECTING_TO_BOX, false)
                                            BoxConnection.State.CONNECTED_TO_BOX -> completeStep(
                                                Step.CONNECTING_TO_BOX, Step.SENDING_INFO
                                            )
                                            else -> {}
                                        }
                                    }
                                }, {
                                    // On failure, the row of whatever step is current is marked as
                                    // failed. A BoxError is mapped to its own message, and any
                                    // other throwable gets the generic error text.
                                    it.printStackTrace()
                                    errorStep(currentStep)
                                    reset(
                                        if (it is BoxError) {
                                            getError(it.error)
                                        } else {
                                            R.string.error
                                        }
                                    )
                                }
                            )
                        }
                    }
                }
            }
            // Sending needs a Wifi device in the device list. When the list is null or has no
            // Wifi, the row is marked as failed.
            Step.SENDING_INFO -> {
                EPOSAgent.appIsInForeground()
                if (DeviceManager.getInstance().devices != null) {
                    val wifi = DeviceManager.getInstance().devices.find { it is Wifi }
                    if (wifi != null) {
                        val device =
                            DeviceManager.getInstance().devices.find { it is Wifi }
                        // Sends the home network credentials to the box over its internal protocol
                        if (device is Wifi && device.isProtocol(Protocol.INTERNAL)) {
                            // The listener is registered for the value returned by
                            // setTargetInfraConfig, so the onExecution callbacks below report this
                            // command.
                            ExecutionManager.getInstance().registerListener(
                                this,
                                device.setTargetInfraConfig(
                                    ssid, password, "set wifi"
                                )
                            )
                        }
                        // Returns once a Wifi device exists, whether or not an execution was
                        // registered.
                        return
                    }
                }
                errorStep(Step.SENDING_INFO)
            }
            // CONNECTING_TO_BOX has no action here because the BoxConnection stream completes it.
            Step.UNKNOWN, Step.CONNECTING_TO_BOX -> {}
            Step.FINISH -> endProcess()
        }
    }

    /**
     * Setting repeatCount to 0 lets the running loop play to its end instead of cutting it off.
     * Only then does the icon switch to the completion animation, restart at progress 0 and chain
     * next. So the next row appears just as the tick starts.
     */
    private fun completeStep(step: Step, next: Step = Step.UNKNOWN) {
        if (states.childCount > 0) {
            (0 until states.childCount).forEach { index ->
                val view = states.getChildAt(index)
                if (view.tag == step) {
                    view.findViewById<LottieAnimationView>(R.id.icon).apply {
                        repeatCount = 0
                        addAnimatorListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Listeners are removed before the new animation plays. Otherwise
                                // its own end would run this block again and chain next a second
                                // time.
                                removeAllAnimatorListeners()
                                setAnimation(R.raw.complete)
                                cancelAnimation()
                                progress = 0.0f
                                playAnimation()
                                if (next != Step.UNKNOWN) {
                                    addState(next)
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Uses the same wait-for-loop-end approach as completeStep but hands the icon to
     * BoxBlinkFragmentErrorStepClosure.
     */
    private fun errorStep(step: Step) {
        if (states.childCount > 0) {
            (0 until states.childCount).forEach { index ->
                val view = states.getChildAt(index)
                if (view.tag == step) {
                    view.findViewById<LottieAnimationView>(R.id.icon).apply {
                        repeatCount = 0
                        addAnimatorListener(BoxBlinkFragmentErrorStepClosure(this))
                    }
                }
            }
        }
    }

    /**
     * Writes the setup flags, the Wi-Fi credentials and the box pin to SessionManager, then starts
     * TimerService. "extra_is_from_notification" is stored as true on every call.
     */
    private fun startService() {
        smartActivity?.let {
            SessionManager.saveBoolean("extra_is_already_connected", it.isAlreadyConnected)
            SessionManager.saveBoolean("extra_need_reconnect", it.needReconnect)
            SessionManager.saveBoolean("extra_personnal_info", it.startPersonnalInfo)
            SessionManager.saveBoolean("extra_is_from_notification", true)
            SessionManager.saveString(SmartKizActivity.EXTRA_PASSWORD, password)
            SessionManager.saveString(SmartKizActivity.EXTRA_SSID_TYPE, ssid)
            SessionManager.saveString("extra_pin_box", content.boxPin)
            it.startService(Intent(it, TimerService::class.java))
        }
    }

    /**
     * Maps a box connection error to a message. For example, NO_BOX_DISCOVERED and BAD_CREDENTIALS
     * both give discovering_box_error. NOT_IN_PAIRING_MODE gives pairing_mode, and unlisted errors
     * fall back to the generic error.
     */
    private fun getError(error: BoxConnection.Error): Int {
        return when (error) {
            BoxConnection.Error.CANNOT_GET_IP, BoxConnection.Error.CANNOT_ENABLE_WIFI -> {
                R.string.error_unable_to_connect_to_box
            }
            BoxConnection.Error.CANNOT_CONNECT_TO_BOX, BoxConnection.Error.NO_BOX_DISCOVERED, BoxConnection.Error.COULD_NOT_CONNECT_TO_BOX,
            BoxConnection.Error.NOT_AUTHENTICATED, BoxConnection.Error.BAD_CREDENTIALS,
            BoxConnection.Error.SERVER_DOWN, BoxConnection.Error.SERVER_ERROR,
            BoxConnection.Error.USER_DISABLED
            -> {
                R.string.discovering_box_error
            }
            BoxConnection.Error.NOT_IN_PAIRING_MODE -> {
                R.string.pairing_mode
            }
            else -> {
                R.string.error
            }
        }
    }

    /**
     * Unregisters, resets the flags with the generic error snackbar, and then shows a short
     * snackbar on the root layout.
     */
    override fun onExecutionFailed(
        executionUUID: String,
        eposId: String,
        failure: String?,
        failedCommands: List<FailedCommand>?
    ) {
        ExecutionManager.getInstance().unregisterListener(this)
        Log.e(WifiPasswordFragment::class.java.simpleName, "FAILED")
        this.reset(R.string.error)
        Snackbar.make(rootLayout, "Something went wrong", Snackbar.LENGTH_SHORT)
            .show()
    }

    /**
     * Runs when the credentials command completes. It switches the box to infrastructure mode,
     * ticks the sending row and adds FINISH without running it. If no Wifi device is found, none
     * of this happens and the row keeps animating.
     */
    override fun onExecutionCompleted(executionUUID: String, eposId: String) {
        ExecutionManager.getInstance().unregisterListener(this)
        val wifiDevice = DeviceManager.getInstance().devices.find { it is Wifi }
        if (wifiDevice != null && wifiDevice is Wifi) {
            wifiDevice.setWifiMode(
                EPOSDevicesStates.WifiModeState.INFRASTRUCTURE,
                "set to infrastructure"
            )
            completeStep(Step.SENDING_INFO)
            addState(Step.FINISH, false)
            smartActivity?.let {
                // For a reconnect, gateway data, managers and the certificate are cleared before
                // the phone leaves the box network.
                if (it.needReconnect) {
                    LocalGatewayManager.getInstance().clear()
                    EPOSAgent.clearManagers()
                    InitManager.getInstance().removeCertficate()
                }
                // Without personal info or a reconnect, the setup finishes at once. Otherwise the
                // phone first joins the home network, and FINISH runs on the main thread whether
                // or not that join succeeds.
                if (!it.startPersonnalInfo && !it.needReconnect) {
                    executeStep(Step.FINISH)
                } else {
                    BoxConnection.connectToWifi(it, ssid, password)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            executeStep(Step.FINISH)
                        }, {
                            it.printStackTrace()
                            executeStep(Step.FINISH)
                        })
                }
            }
        }
    }

    override fun onExecutionChangeState(
        executionUUID: String,
        eposId: String,
        state: EPExecutionState
    ) {
        Log.e(WifiPasswordFragment::class.java.simpleName, "CHANGE")
    }


    /**
     * Converts 70 dp to pixels for the finish button's final offset. For example, at density 2.0
     * this gives 140 px, so the button slides from the bottom edge to 140 px above it.
     */
    private fun endProcess() {
        val set = AnimatorSet()
        val offsetPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            70.0f,
            rootLayout.context?.resources?.displayMetrics
        )

        // The new title is set before its fade-in starts, so it appears as the step list fades out
        // and the ripple shrinks.
        title.setText(R.string.smartkiz_setup_completed)

        set.playTogether(
            endCircle.scaleView(),
            imageSuccess.scaleView(),
            ripple.scaleView(false),
            finish.switchText(R.string.finish),
            ObjectAnimator.ofFloat(title, View.ALPHA, 0.0f, 1.0f),
            ObjectAnimator.ofFloat(states, View.ALPHA, 1.0f, 0.0f),
            ObjectAnimator.ofFloat(
                finish,
                View.Y,
                rootLayout.height.toFloat(),
                rootLayout.height - offsetPx
            )
        )

        set.addListener(object : AnimatorListenerAdapter() {
            // The button is made visible only as the set starts, so it cannot be tapped before it
            // slides in.
            override fun onAnimationStart(animation: Animator) {
                finish.visibility = View.VISIBLE
            }

            // The success Lottie waits until the scale-in has finished so it plays at full size.
            override fun onAnimationEnd(animation: Animator) {
                imageSuccess.playAnimation()
            }
        })

        set.start()
    }

    /**
     * The reverse of endProcess. The ripple grows, the box shrinks, the title fades out, the step
     * list fades in and the finish button slides to the root layout's height, the bottom edge.
     */
    private fun startProcess() {
        val anim = AnimatorSet()
        anim.playTogether(
            ripple.scaleView(),
            box.scaleView(false),
            ObjectAnimator.ofFloat(title, View.ALPHA, 1.0f, 0.0f),
            ObjectAnimator.ofFloat(states, View.ALPHA, 0.0f, 1.0f),
            ObjectAnimator.ofFloat(finish, View.Y, finish.y, rootLayout.height.toFloat())
        )
        anim.addListener(BoxBlinkFragmentStartProcessClosure(this))
        anim.start()
    }

    /**
     * Registers as InitListener before anything starts, so onInitSuccess or onInitError receive
     * the login result. If the device is offline, only a snackbar is shown.
     */
    private fun reconnect() {
        InitManager.getInstance().registerListener(this)
        val login = LocalDataManager.getInstance().getCrypte("login") ?: ""
        // This local password is the stored account password and shadows the Wi-Fi password field
        // inside this method.
        val password = LocalDataManager.getInstance().getCrypte("password") ?: ""
        // ORs the id of each data set to load into one bit mask passed to setInitMask.
        val mask = (InitManager.AppInitMask.EndUser.id
                or InitManager.AppInitMask.Setup.id
                or InitManager.AppInitMask.ActionGroup.id
                or InitManager.AppInitMask.CalendarDay.id
                or InitManager.AppInitMask.CalendarRule.id
                or InitManager.AppInitMask.Trigger.id
                or InitManager.AppInitMask.History.id
                or InitManager.AppInitMask.ActiveProtocols.id
                or InitManager.AppInitMask.DuskTime.id
                or InitManager.AppInitMask.DawnTime.id)
        if (isNetworkConnected()) {
            if (login.isEmpty() || password.isEmpty()) {
                // When no stored credentials are found, the login screen opens after 500 ms.
                Handler().postDelayed({ startLogin() }, 500)
            } else {
                context?.let {
                    // The agent, device factory, init mask and request base URL and path are
                    // configured before startLogin so the login uses them.
                    EPOSAgent.initialize(it)
                }
                InitManager.getInstance().removeCertficate()
                EPOSAgent.setDeviceFactory(EndUserDeviceFactory())
                InitManager.getInstance().setInitMask(mask)
                EPRequestManager.getInstance().setBaseUrl(KizyPlay.getServer())
                EPRequestManager.getInstance().setBasePath("enduser-mobile-web/enduserAPI")
                InitManager.getInstance().startLogin(
                    EPLoginCredential.UserIdPassword(login, password)
                        .serverUrl(KizyPlay.getServer())
                )
            }
        } else {
            Snackbar.make(
                title,
                R.string.error_please_check_your_internet_connexion,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Opens the login screen with NEW_TASK and CLEAR_TOP, then finishes the current activity.
     */
    private fun startLogin() {
        activity?.let {
            val intent = Intent(it, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            it.finish()
        }
    }

    /**
     * Returns false when the fragment has no activity. Otherwise it reports whether an active
     * network exists and is connected.
     */
    private fun isNetworkConnected(): Boolean {
        activity?.let {
            val connectivityManager =
                it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }
        return false
    }
}
