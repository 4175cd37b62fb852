/*
 * Shows a form for a Wi-Fi password, plus an SSID field when no network name was supplied, and
 * moves on to a BoxBlinkFragment of BoxType.ONE carrying the SSID and password. The two factory
 * methods put their input in the arguments bundle. initView reads the bundle into hasSsid and
 * ssid, which set the title and whether the SSID field shows. onClickNext then uses those same
 * fields to choose which inputs to check, so initView must run first because every view field is
 * lateinit.
 */
package com.drarefen.kizyplay.activities.register.smartkiz.fragments

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.register.smartkiz.BaseFragment
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity

class WifiPasswordFragment : BaseFragment(R.layout.fragment_smartkiz_wifi_password) {
    //###################
    //   COMPANION
    //###################

    companion object {
        /**
         * Read with a default of true, so an absent key behaves like true.
         */
        const val EXTRA_HAS_SSID = "extra_has_ssid"

        /**
         * Only the SSID is stored, so hasSsid becomes true only for a non-empty name: "Home" gives
         * true, while "" gives false and shows the SSID field.
         */
        fun newInstance(ssid: String) : WifiPasswordFragment {
            val fragment = WifiPasswordFragment()
            fragment.arguments = Bundle().apply {
                putString(SmartKizActivity.EXTRA_SSID_TYPE, ssid)
            }
            return fragment
        }

        /**
         * Passing false makes the SSID field visible so the user types it; passing true puts no
         * SSID in the arguments, so the SSID field is shown as well.
         */
        fun newInstance(hasssid: Boolean) : WifiPasswordFragment {
            val fragment = WifiPasswordFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(EXTRA_HAS_SSID, hasssid)
            }
            return fragment
        }
    }

    //###################
    //     ATTRIBUTES
    //###################

    private lateinit var title : AppCompatTextView
    private lateinit var password : TextInputEditText
    private lateinit var lottie : LottieAnimationView
    private lateinit var ssidEdit : TextInputLayout
    private lateinit var ssidText : TextInputEditText
    private lateinit var passwordContainer : TextInputLayout
    private lateinit var editContainer : LinearLayout

    override val backgroundColor = R.color.base_green
    override val textColor = R.color.white
    override val showNext = true
    override val showToolbar = true
    override val nextStringId = R.string.connexion
    override val toolbarStringId = R.string.go_back

    /**
     * Stays true when the fragment has no arguments, because initView then changes nothing.
     */
    private var hasSsid = true
    /**
     * Set only in the hasSsid branch of initView, so it stays empty whenever the SSID field is
     * shown.
     */
    private var ssid = ""

    //###################
    //     LIFECYCLE
    //###################

    override fun initView(view: View) {
        title = view.findViewById(R.id.title)
        password = view.findViewById(R.id.key)
        lottie = view.findViewById(R.id.lottie)
        ssidEdit = view.findViewById(R.id.ssidContainer)
        ssidText = view.findViewById(R.id.ssid)
        passwordContainer = view.findViewById(R.id.passwordContainer)
        editContainer = view.findViewById(R.id.editContainer)
        // With null arguments neither branch runs, so the title is not set and the SSID field
        // keeps its layout visibility.
        arguments?.let {
            // For example, newInstance("Home") gives true && true = true, newInstance(false) gives
            // false, and newInstance(true) finds no SSID string and gives false.
            hasSsid = it.getBoolean(EXTRA_HAS_SSID, true) && !it.getString(SmartKizActivity.EXTRA_SSID_TYPE).isNullOrEmpty()
            if(hasSsid) {
                // An absent SSID leads to the other branch, where the SSID field is shown and
                // checked.
                ssid = it.getString(SmartKizActivity.EXTRA_SSID_TYPE, "")
                title.text = getString(R.string.smartkiz_box_password_title, ssid)
            } else {
                ssidEdit.visibility = View.VISIBLE
                title.text = getString(R.string.smartkiz_box_info)
            }
        }
    }

    /**
     * The smartKizActivity parameter is not used; navigation goes through smartActivity and is
     * skipped when that is null.
     */
    override fun onClickNext(smartKizActivity: SmartKizActivity) {
        if(hasSsid) {
            // ssid is empty here only for a fragment made without arguments; the SSID field is
            // then forwarded without being checked.
            if(!password.text.isNullOrEmpty()) {
                smartActivity?.setNextFragment(
                    BoxBlinkFragment.newInstance(
                        SmartKizActivity.BoxType.ONE,
                        if(ssid.isEmpty()) ssidText.text.toString() else ssid,
                        password.text.toString()
                    )
                )
            } else {
                // This branch is reached only with an empty password, so the error message is
                // always set.
                passwordContainer.error = if(password.text.isNullOrEmpty()) getString(R.string.register_form_empty_field) else ""
            }
        } else {
            if(ssidText.text.isNullOrEmpty() || password.text.isNullOrEmpty()) {
                // A filled field gets "" so an error left from an earlier attempt is replaced.
                ssidEdit.error = if(ssidText.text.isNullOrEmpty()) getString(R.string.register_form_empty_field) else ""
                passwordContainer.error = if(password.text.isNullOrEmpty()) getString(R.string.register_form_empty_field) else ""
                // Returning here keeps the user on this screen until both fields are filled.
                return
            }

            // ssid is always empty in this branch, so the typed SSID is forwarded.
            smartActivity?.setNextFragment(
                BoxBlinkFragment.newInstance(
                    SmartKizActivity.BoxType.ONE,
                    if(ssid.isEmpty()) ssidText.text.toString() else ssid,
                    password.text.toString()
                )
            )
        }
    }
}
