/*
 * Drives the screen that confirms a new account's email with a code, working as a small state
 * machine over Step. A single action button reads currentStep to decide what to do next. Each
 * switchTo method sets the new step and runs a 500 ms AnimatorSet that changes which views are
 * shown. Requests go to AccountManager with this activity as the listener, and its callbacks,
 * along with the InitListener callbacks, move the screen to success or error. The email read from
 * the launching intent in onCreate is used by every request.
 */
package com.drarefen.kizyplay.activities.register

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarefen.epos.listeners.AccountValidationListener
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.AccountManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.KizyActivity
import com.drarefen.kizyplay.activities.LoginActivity
import com.drarefen.kizyplay.activities.MainActivity
import com.drarefen.kizyplay.extensions.switchText
import com.drarefen.kizyplay.extensions.scaleView

/**
 * Implements both listener interfaces itself, so the callbacks change the same currentStep that
 * the click handler reads.
 */
class RegisterEmailValidationActivity : KizyActivity(), AccountValidationListener, InitListener {

    companion object {
        /**
         * Key for the email address; its value is passed as the account identifier in every
         * AccountManager call here.
         */
        val EXTRA_USER_ID = "extra_user_id"
        val EXTRA_PASSWORD = "extra_password"
        /**
         * Length in milliseconds of every screen transition.
         */
        private const val DURATION = 500L
    }

    /**
     * The action button means something different in each step; a click during LOADING falls into
     * the empty else branch and does nothing.
     */
    enum class Step {
        INIT,
        CODE,
        LOADING,
        SUCCESS,
        ERROR
    }

    private val root by lazy { findViewById<ConstraintLayout>(R.id.root) }
    private val titleText by lazy { findViewById<AppCompatTextView>(R.id.title) }
    private val action by lazy { findViewById<Button>(R.id.action) }
    private val mConnectProgressBar by lazy { findViewById<ProgressBar>(R.id.connect_progress_bar) }
    private val codeContainer by lazy { findViewById<TextInputLayout>(R.id.codeContainer) }
    private val code by lazy { findViewById<TextInputEditText>(R.id.code) }
    private val endImage by lazy { findViewById<LottieAnimationView>(R.id.endImage) }
    private val endCircle by lazy { findViewById<AppCompatImageView>(R.id.endCircle) }
    private val mail by lazy { findViewById<AppCompatImageView>(R.id.imageMail) }

    private lateinit var mEmail: String
    private lateinit var mPassword: String

    /**
     * Chooses where a click in ERROR goes: true leads to LOADING, false back to INIT. A validated
     * unlock resets it to false.
     */
    private var isActivated = false

    /**
     * Set on every error; it makes the next INIT click send the validation email again.
     */
    private var isRetry = false
    private var currentStep = Step.INIT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_email_validation)

        // The email and password are read once here; later clicks and callbacks use these fields.
        intent?.let {
            mEmail = it.getStringExtra(EXTRA_USER_ID)
            mPassword = it.getStringExtra(EXTRA_PASSWORD)
        }

        action.setOnClickListener {
            when (currentStep) {
                Step.INIT -> {
                    // The first INIT click only opens code entry. After an error returns the
                    // screen to INIT, the same click first re-requests the email, unless the
                    // account is activated.
                    if (isRetry && !isActivated)
                        AccountManager.getInstance().requestValidationEmail(mEmail, this)
                    switchToCode()
                }
                Step.CODE -> {
                    // An empty string clears any earlier error message on the field.
                    codeContainer.error = if (code.text.toString().isEmpty()) {
                        getString(R.string.error_field_empty)
                    } else ""
                    // An empty code stays in CODE with the error shown; only a non-empty code
                    // triggers the unlock request and the loading view.
                    if (code.text.toString().isNotEmpty()) {
                        AccountManager.getInstance().requestAccountUnlock(mEmail, code.text.toString(), this)
                        switchToLoading()
                    }
                }
                Step.SUCCESS -> {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("extra_auto_connect", true)
                    startActivity(intent)
                    finish()
                }
                Step.ERROR -> {
                    // Errors from the email request and from the unlock both land here, so the
                    // retry path is chosen by isActivated, not by which request failed.
                    if (isActivated) switchToLoading() else switchToInit()
                }
                else -> {}
            }
        }
    }

    private fun switchToCode() {
        currentStep = Step.CODE

        // Each alpha animation starts from the view's current alpha, so a transition does not jump
        // if a previous one left the view partly faded.
        AnimatorSet().apply {
            playTogether(
                endCircle.scaleView(false),
                mail.scaleView(false),
                ObjectAnimator.ofFloat(codeContainer, View.ALPHA, codeContainer.alpha, 1F),
                titleText.switchText(R.string.screen_email_validation_title_code)
            )

            duration = DURATION
            start()
        }
    }

    private fun switchToLoading() {
        val set = AnimatorSet()
        // This branch reads currentStep before it is changed to LOADING below. From CODE only the
        // field fades out; from any other step the end circle, end image and title are also
        // switched.
        if (currentStep == Step.CODE) {
            set.playTogether(
                mConnectProgressBar.scaleView(),
                ObjectAnimator.ofFloat(codeContainer, View.ALPHA, codeContainer.alpha, 0F),
                ObjectAnimator.ofFloat(action, View.Y, action.y, root.height.toFloat())
            )
        } else {
            set.playTogether(
                mConnectProgressBar.scaleView(),
                endCircle.scaleView(false),
                endImage.scaleView(false),
                titleText.switchText(R.string.screen_email_validation_title_loading),
                ObjectAnimator.ofFloat(action, View.Y, action.y, root.height.toFloat())
            )
        }
        currentStep = Step.LOADING
        set.duration = DURATION
        set.start()
    }

    private fun switchToSuccessMode() {
        currentStep = Step.SUCCESS

        val set = AnimatorSet().apply {
            // The Y target of root.height minus action.height brings the button back flush with
            // the bottom: with a 1920 px root and a 144 px button, y ends at 1776.
            playTogether(
                ObjectAnimator.ofFloat(action, View.Y, action.y, (root.height - action.height).toFloat()),
                endCircle.scaleView(),
                endImage.scaleView(),
                mConnectProgressBar.scaleView(false),
                titleText.switchText(R.string.screen_email_validation_title_success)
            )
        }

        // When the set starts, the end image is reset to zero scale and progress and given the
        // check animation, so it grows from nothing rather than from a previous error frame.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                endImage.apply {
                    scaleX = 0F
                    scaleY = 0F
                    progress = 0F
                    setAnimation(R.raw.check)
                }
            }

            // The Lottie animation only plays once the grow transition has finished.
            override fun onAnimationEnd(animation: Animator?) {
                endImage.playAnimation()
            }
        })

        set.duration = DURATION
        set.start()
    }

    private fun switchToErrorMode(error: Int) {
        currentStep = Step.ERROR
        isRetry = true

        val set = AnimatorSet().apply {
            // An error of 0 falls back to the generic R.string.error; any other value is used
            // directly as the title's string resource.
            playTogether(
                ObjectAnimator.ofFloat(action, View.Y, action.y, (root.height - action.height).toFloat()),
                endCircle.scaleView(),
                endImage.scaleView(),
                mConnectProgressBar.scaleView(false),
                titleText.switchText(if (error == 0) R.string.error else error)
            )
        }

        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // Unlike success mode, only the animation file is swapped here; scale and progress
                // are not reset.
                endImage.setAnimation(R.raw.error)
            }

            override fun onAnimationEnd(animation: Animator?) {
                endImage.playAnimation()
            }
        })

        set.duration = DURATION
        set.start()
    }

    private fun switchToInit() {
        currentStep = Step.INIT

        val set = AnimatorSet()
        // A progress bar with scaleX above zero means the screen is coming back from loading, so
        // the bar, circle and button are restored. Otherwise only the end image is swapped for the
        // mail icon.
        if (mConnectProgressBar.scaleX > 0) {
            set.playTogether(
                mConnectProgressBar.scaleView(false),
                endCircle.scaleView(),
                titleText.switchText(R.string.screen_email_validation_title_send_mail),
                ObjectAnimator.ofFloat(action, View.Y, action.y, (root.height - action.height).toFloat()),
                mail.scaleView()
            )
        } else {
            set.playTogether(
                endImage.scaleView(false),
                mail.scaleView(),
                titleText.switchText(R.string.screen_zwave_exclusion_error)
            )
        }
        // Clears the old code so the next CODE step starts with an empty field.
        code.setText("")
        set.duration = DURATION
        set.start()
    }

    /**
     * No change is needed on success, because the INIT click has already moved the screen to CODE.
     */
    override fun onRequestValidationEmailSuccess() {}

    override fun onRequestValidationEmailFailed() {
        switchToErrorMode(R.string.error_validation_hasnt_been_sent)
    }

    /**
     * A completed request can still report the account as not validated, which is shown with the
     * same message as a failed request.
     */
    override fun onRequestAccountUnlockSuccess(validated: Boolean) {
        if (validated) {
            isActivated = false
            switchToSuccessMode()
        } else {
            switchToErrorMode(R.string.error_account_not_activated)
        }
    }

    override fun onRequestAccountUnlockFailed() {
        switchToErrorMode(R.string.error_account_not_activated)
    }

    /**
     * Both init outcomes unregister first. Success replaces this screen with MainActivity, while
     * failure stays here in ERROR with a connection message.
     */
    override fun onInitSuccess() {
        InitManager.getInstance().unregisterListener(this)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * No action is taken on this or on onProgress.
     */
    override fun onReadyToLaunch() {}

    override fun onInitError(error: InitManager.InitError?) {
        InitManager.getInstance().unregisterListener(this)
        switchToErrorMode(R.string.error_cannot_connect)
    }

    override fun onProgress(initMask: InitManager.AppInitMask) {}

}
