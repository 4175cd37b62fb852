package com.drarefen.kizyplay.activities.register.smartkiz

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.register.smartkiz.fragments.BoxChooseBlinkFragment
import com.drarefen.kizyplay.activities.register.smartkiz.fragments.WifiListFragment
import fr.drarefen.parser.models.ConnectionInputContent

/**
 * Hosts the box Wi-Fi wizard: one BaseFragment at a time, each pushed with setNextFragment, which
 * sets the toolbar and the next button from the fragment's own settings. Started for a new box (PIN
 * typed or scanned), to reconnect a box from the home screen or the account screen, and from the
 * TimerService notification.
 */
class SmartKizActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_SSID_TYPE = "extra_ssid_type"
        const val EXTRA_PASSWORD = "extra_password"
    }

    enum class BoxType {
        ONE
    }

    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val next: AppCompatButton by lazy { findViewById<AppCompatButton>(R.id.next) }

    private var currentFragment: BaseFragment? = null

    /**
     * Set by BoxChooseBlinkFragment on the first red light, so a second one offers a reboot.
     */
    var hasBeenInError = false

    val startPersonnalInfo: Boolean by lazy { intent.getBooleanExtra("extra_personnal_info", false) }
    val needReconnect: Boolean by lazy { intent.getBooleanExtra("extra_need_reconnect", false) }
    val isAlreadyConnected: Boolean by lazy { intent.getBooleanExtra("extra_is_already_connected", false) }

    /**
     * The box to reach: the scanned or read tag, otherwise the PIN with the SSID and password
     * given in the extras (those the notification of TimerService brings back); without an SSID,
     * the box's own Wi-Fi, named by its PIN as the tags name it.
     */
    val content: ConnectionInputContent by lazy {
        val pin = intent.getStringExtra("extra_pin_box") ?: ""
        intent.getSerializableExtra("extra_barcode_content") as ConnectionInputContent?
            ?: ConnectionInputContent(
                pin,
                intent.getStringExtra(EXTRA_SSID_TYPE) ?: pin,
                intent.getStringExtra(EXTRA_PASSWORD) ?: "",
                "WPA"
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartkiz)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        next.setOnClickListener { currentFragment?.onClickNext(this) }

        // Going back shows the fragment underneath with its own toolbar and button.
        supportFragmentManager.addOnBackStackChangedListener {
            (supportFragmentManager.findFragmentById(R.id.container) as BaseFragment?)?.let {
                currentFragment = it
                applySettings(it)
            }
        }

        if (savedInstanceState == null) {
            // Back from the notification, or a box without Wi-Fi to reconnect: the user only
            // tells which colour the box shows. Otherwise the wizard starts with the networks
            // around.
            if (intent.getBooleanExtra("extra_is_from_notification", false)
                || (needReconnect && !intent.getBooleanExtra("extra_has_wifi", true))
            ) {
                setNextFragment(BoxChooseBlinkFragment.newInstance(content.boxPin, content.ssid))
            } else {
                setNextFragment(WifiListFragment())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the fragment in place of the current one; back returns to the current one.
     */
    fun setNextFragment(fragment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
        if (currentFragment != null) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
        currentFragment = fragment
        applySettings(fragment)
    }

    fun setNextText(@StringRes id: Int) {
        next.setText(id)
    }

    /**
     * Back one step, or with full back to the first screen of the wizard.
     */
    fun popBack(full: Boolean) {
        if (full) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    private fun applySettings(fragment: BaseFragment) {
        val textColor = ContextCompat.getColor(this, fragment.textColor)
        val backgroundColor = ContextCompat.getColor(this, fragment.backgroundColor)

        toolbar.visibility = if (fragment.showToolbar) View.VISIBLE else View.GONE
        toolbar.title = if (fragment.toolbarStringId != -1) getString(fragment.toolbarStringId) else ""
        toolbar.setTitleTextColor(textColor)
        toolbar.setBackgroundColor(backgroundColor)

        next.visibility = if (fragment.showNext) View.VISIBLE else View.GONE
        if (fragment.nextStringId != -1) {
            next.setText(fragment.nextStringId)
        }
        next.setTextColor(backgroundColor)
        next.setBackgroundColor(textColor)
        findViewById<View>(R.id.container).setBackgroundColor(backgroundColor)
    }
}
