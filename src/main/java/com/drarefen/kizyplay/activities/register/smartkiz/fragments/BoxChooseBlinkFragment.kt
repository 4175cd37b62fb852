/*
 * Asks the user which colour the box is blinking: green, red or purple. Each tap replaces this
 * screen with a FinishFragment for the matching outcome, carrying the SSID type. initView wires
 * the three colour views and reads the SSID from the arguments that newInstance builds. The
 * BaseFragment properties select white background, green text, and no next button or toolbar.
 */
package com.drarefen.kizyplay.activities.register.smartkiz.fragments

import android.os.Bundle
import android.view.View
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.register.smartkiz.BaseFragment
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity

class BoxChooseBlinkFragment : BaseFragment(R.layout.fragment_smartkiz_box_choose_blink), View.OnClickListener {

    /**
     * Set in initView from the arguments. A click before that, or a fragment created without
     * arguments, reaches an uninitialised property.
     */
    private lateinit var ssid: String

    override val backgroundColor: Int
        get() = R.color.white

    override val textColor: Int
        get() = R.color.base_green

    override val showNext: Boolean
        get() = false

    override val showToolbar: Boolean
        get() = false

    override val nextStringId: Int
        get() = -1

    override val toolbarStringId: Int
        get() = -1

    override fun initView(view: View) {
        view.findViewById<View>(R.id.boxGreen).setOnClickListener(this)
        view.findViewById<View>(R.id.boxRed).setOnClickListener(this)
        view.findViewById<View>(R.id.boxPurple).setOnClickListener(this)

        arguments?.let {
            ssid = it.getString(SmartKizActivity.EXTRA_SSID_TYPE)!!
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.boxGreen -> smartActivity?.setNextFragment(FinishFragment.newInstance(FinishFragment.Type.SUCCESS, ssid))
            R.id.boxRed -> {
                val smartActivity = smartActivity ?: return
                // The first red tap leads to ERROR and records the error on the activity. Any
                // later red tap on the same activity leads to REBOOT, so a second failure ends at
                // the reboot outcome.
                if (smartActivity.hasBeenInError) {
                    smartActivity.setNextFragment(FinishFragment.newInstance(FinishFragment.Type.REBOOT, ssid))
                } else {
                    smartActivity.hasBeenInError = true
                    smartActivity.setNextFragment(FinishFragment.newInstance(FinishFragment.Type.ERROR, ssid))
                }
            }
            R.id.boxPurple -> smartActivity?.setNextFragment(FinishFragment.newInstance(FinishFragment.Type.NO_INTERNET, ssid))
        }
    }

    companion object {
        fun newInstance(pin: String, ssid: String): BoxChooseBlinkFragment {
            return BoxChooseBlinkFragment().apply {
                arguments = Bundle().apply {
                    // The pin is stored under its own key. initView reads only the SSID back.
                    putString("box_pin_number", pin)
                    putString(SmartKizActivity.EXTRA_SSID_TYPE, ssid)
                }
            }
        }
    }
}
