/*
 * Shows the closing screen for one of four outcomes and decides what the next button does.
 * `newInstance` packs the outcome and network name into arguments, and `initView` reads them back
 * to pick the animation or fail icon, the title and the button label. On a good outcome,
 * `onClickNext` does one of three things: it opens registration, signs in again through
 * `InitManager`, or just finishes. For the sign-in, the fragment registers itself as an
 * `InitListener`, and `onInitSuccess` or `onInitError` then routes to `MainActivity` or
 * `LoginActivity`.
 */
package com.drarefen.kizyplay.activities.register.smartkiz.fragments

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.google.android.material.snackbar.Snackbar
import com.drarefen.app.managers.LocalDataManager
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.kizyplay.KizyPlay
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.LoginActivity
import com.drarefen.kizyplay.activities.MainActivity
import com.drarefen.kizyplay.activities.register.RegisterPersonnalInfoActivity
import com.drarefen.kizyplay.activities.register.smartkiz.BaseFragment
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity
import com.drarefen.kizyplay.devices.EndUserDeviceFactory

import fr.drarefen.extensions.views.displayTechnique

class FinishFragment : BaseFragment(R.layout.fragment_smartkiz_finish), InitListener {

    companion object {
        /**
         * Stores the outcome by enum name so `initView` can rebuild it with `Type.valueOf`. The
         * ssid key is a literal that must match the one read in `initView`.
         */
        fun newInstance(type: Type, ssid: String): FinishFragment {
            val fragment = FinishFragment()
            val args = Bundle()
            args.putString(EXTRA_SUCCESS_TYPE, type.name)
            args.putString("extra_ssid_type", ssid)
            fragment.arguments = args
            return fragment
        }

        const val EXTRA_SUCCESS_TYPE = "extra_success_type"
    }

    private lateinit var lottie: LottieAnimationView
    private lateinit var fail: ImageView
    private lateinit var title: AppCompatTextView
    private lateinit var type: Type
    private lateinit var ssid: String

    override val backgroundColor: Int = R.color.white
    override val textColor: Int = R.color.base_green
    override val showToolbar: Boolean = false
    override val showNext: Boolean = true
    override val nextStringId: Int = -1

    override fun initView(view: View) {
        lottie = view.findViewById(R.id.lottie)
        fail = view.findViewById(R.id.fail)
        title = view.findViewById(R.id.title)

        // Requires arguments built by `newInstance`. Without them, the lateinit `type` is never
        // set and the `when` below throws on first read.
        arguments?.apply {
            type = Type.valueOf(getString(EXTRA_SUCCESS_TYPE)!!)
            ssid = getString("extra_ssid_type")!!
        }

        // `SUCCESS` and `NO_INTERNET` differ only in title text. `ERROR` shows the static fail
        // image instead of the animation. `REBOOT` is the only title that leaves out the ssid.
        when (type) {
            Type.SUCCESS -> {
                lottie.visibility = View.VISIBLE
                lottie.playAnimation()
                title.text = getString(R.string.success_internet, ssid)
                smartActivity?.setNextText(R.string.finish)
            }
            Type.NO_INTERNET -> {
                lottie.visibility = View.VISIBLE
                lottie.playAnimation()
                title.text = getString(R.string.success_no_internet, ssid)
                smartActivity?.setNextText(R.string.finish)
            }
            Type.ERROR -> {
                fail.visibility = View.VISIBLE
                fail.displayTechnique(Techniques.Shake, 300)
                title.text = getString(R.string.success_fail, ssid)
                smartActivity?.setNextText(R.string.retry)
            }
            Type.REBOOT -> {
                lottie.visibility = View.VISIBLE
                // Set before `playAnimation` so the power animation replaces whatever the layout
                // loaded.
                lottie.setAnimation(R.raw.power)
                lottie.playAnimation()
                title.text = getString(R.string.box_reboot)
                smartActivity?.setNextText(R.string.retry)
            }
        }
    }

    override val toolbarStringId: Int = -1

    override fun onClickNext(smartKizActivity: SmartKizActivity) {
        when (type) {
            Type.SUCCESS, Type.NO_INTERNET -> {
                smartActivity?.apply {
                    // Registration takes priority. The host activity is finished and the `return`
                    // skips the reconnect logic entirely.
                    if (startPersonnalInfo) {// Start register parent user
                        startRegister()
                        this@apply.finish()
                        return
                    }

                    if (needReconnect) {
                        // Registered before the network check so the init callbacks reach this
                        // fragment. Only `onInitSuccess` and `onInitError` unregister it.
                        InitManager.getInstance().registerListener(this@FinishFragment)

                        // A missing stored value becomes an empty string, so the emptiness test
                        // below treats absent and blank credentials alike.
                        val login = if (LocalDataManager.getInstance().getCrypte("login") != null)
                            LocalDataManager.getInstance().getCrypte("login")
                        else
                            ""
                        val password = if (LocalDataManager.getInstance().getCrypte("password") != null)
                            LocalDataManager.getInstance().getCrypte("password")
                        else
                            ""
                        // Bitwise OR of ten stage ids, forming one mask that tells `InitManager`
                        // which data sets to load after login.
                        val mask = InitManager.AppInitMask.EndUser.id or
                                InitManager.AppInitMask.Setup.id or
                                InitManager.AppInitMask.ActionGroup.id or
                                InitManager.AppInitMask.CalendarDay.id or
                                InitManager.AppInitMask.CalendarRule.id or
                                InitManager.AppInitMask.Trigger.id or
                                InitManager.AppInitMask.History.id or
                                InitManager.AppInitMask.ActiveProtocols.id or
                                InitManager.AppInitMask.DuskTime.id or InitManager.AppInitMask.DawnTime.id
                        if (isNetworkConnected()) {
                            if (login.isNotEmpty() && password.isNotEmpty()) {
                                // Agent, certificate, device factory, mask and base URL/path are
                                // all configured before `startLogin`, so the login request uses
                                // this setup.
                                EPOSAgent.initialize(this@apply)
                                InitManager.getInstance().removeCertficate()
                                EPOSAgent.setDeviceFactory(EndUserDeviceFactory())
                                InitManager.getInstance().setInitMask(mask)
                                EPRequestManager.getInstance().setBaseUrl(KizyPlay.getServer())
                                EPRequestManager.getInstance().setBasePath("enduser-mobile-web/enduserAPI")
                                InitManager.getInstance().startLogin(
                                        EPLoginCredential.UserIdPassword(login, password).serverUrl(KizyPlay.getServer())
                                )
                            } else {
                                // Without saved credentials, `LoginActivity` is opened after a 500
                                // ms delay instead of attempting a sign-in.
                                Handler().postDelayed({
                                    startLogin()
                                }, 500)
                            }

                        } else {
                            // Offline only shows a message anchored to the title view. The screen
                            // stays, so the user can press next again.
                            Snackbar.make(this@FinishFragment.title, R.string.error_please_check_your_internet_connexion, Snackbar.LENGTH_SHORT).show()
                        }
                    } else {
                        finish()
                    }
                }
            }
            // Both failure outcomes show the retry label and pop the whole back stack (`full =
            // true`).
            Type.ERROR, Type.REBOOT -> smartActivity?.popBack(full = true)
        }
    }

    /**
     * Returns false when the fragment has no activity, or when there is no active network or it
     * isn't connected.
     */
    private fun isNetworkConnected(): Boolean {
        activity?.let {
            val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            return info != null && info.isConnected
        }
        return false
    }

    override fun onProgress(initMask: InitManager.AppInitMask) {

    }

    override fun onReadyToLaunch() {
    }

    /**
     * Unregisters first so later init events don't reach this fragment. It then opens the main
     * screen and finishes the host activity.
     */
    override fun onInitSuccess() {
        InitManager.getInstance().unregisterListener(this@FinishFragment)

        smartActivity?.apply {
            val intent = Intent(this, MainActivity::class.java)
            this@FinishFragment.startActivity(intent)
            finish()
        }
    }

    /**
     * Any init error, including a null one, falls back to the manual login screen.
     */
    override fun onInitError(error: InitManager.InitError?) {
        InitManager.getInstance().unregisterListener(this@FinishFragment)
        startLogin()
    }

    private fun startLogin() {
        activity?.apply {
            val intent = Intent(this, LoginActivity::class.java)
            // `CLEAR_TOP` with `NEW_TASK` opens login as the start of a fresh task, dropping the
            // activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            this@FinishFragment.startActivity(intent)
            finish()
        }
    }

    private fun startRegister() {
        smartActivity?.apply {
            // Passes the box PIN under "box_pin_number". The caller in `onClickNext` finishes the
            // host activity right after this returns.
            val intentRegister = Intent(smartActivity, RegisterPersonnalInfoActivity::class.java)
            intentRegister.putExtra("box_pin_number", content.boxPin)
            this@FinishFragment.startActivity(intentRegister)
        }
    }

    /**
     * Stored in arguments by `name`, so renaming a constant breaks `valueOf` for fragments already
     * created.
     */
    enum class Type {
        SUCCESS, NO_INTERNET, ERROR, REBOOT
    }
}
