/*
 * Runs a three-step password reset screen: an email step, a step for the password that was mailed,
 * and a new-password step showing both inputs. Step records which layout is shown, and email and
 * pastPassword keep values across steps for the click listener built in onCreate and for the init
 * listener. Each layout change clones the constraints, starts a delayed transition and applies the
 * edited set, so the swap animates. A successful change plays a reveal and then a success
 * animation, stores the new password and returns to login.
 */
package com.drarefen.kizyplay.activities.resetpassword

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewAnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarefen.app.managers.LocalDataManager
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.AccountMainPasswordUpdateListener
import com.drarefen.epos.listeners.AccountResetListener
import com.drarefen.epos.manager.AccountManager
import com.drarefen.kizyplay.KizyPlay
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.LoginActivity
import kotlin.math.hypot

/**
 * Permet l'envoi d'un mail de réinitialisation de mot de passe et, ensuite,
 * de saisir le mot de passe reçu puis le nouveau mot de passe
 */
class ResetPasswordActivity : AppCompatActivity() {

    /**
     * Views are found lazily on first access, so none may be touched before setContentView runs in
     * onCreate.
     */
    internal val inputOneLayout: TextInputLayout by lazy {
        this.findViewById(R.id.inputOneLayout)
    }
    internal val inputTwoLayout: TextInputLayout by lazy {
        this.findViewById(R.id.inputTwoLayout)
    }
    internal val inputOne: TextInputEditText by lazy {
        this.findViewById(R.id.inputOne)
    }
    internal val inputTwo: TextInputEditText by lazy {
        this.findViewById(R.id.inputTwo)
    }
    internal val action: AppCompatButton by lazy {
        this.findViewById(R.id.action)
    }
    internal val root: ConstraintLayout by lazy {
        this.findViewById(R.id.root)
    }
    private val titleView: AppCompatTextView by lazy {
        this.findViewById(R.id.title)
    }
    internal val reveal: RelativeLayout by lazy {
        this.findViewById(R.id.reveal)
    }
    internal val success: LottieAnimationView by lazy {
        this.findViewById(R.id.success)
    }
    private val progress: ProgressBar by lazy {
        this.findViewById(R.id.progress)
    }

    /**
     * Starts at EMAIL and is moved forward only by switchToEmailPassword and switchToNewPassword.
     */
    internal var currentState = Step.EMAIL
    internal var email = ""
    internal var pastPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        // The server URL is set before the click listener can send any account request.
        EPOSAgent.getEPOSRequestManagerFactory().requestManager.setWebServiceUrl(KizyPlay.getServer())
        action.setOnClickListener(ResetPasswordActivityOnCreateClosure(this))

        // Prefills the first field with the email passed in EXTRA_EMAIL.
        if (intent != null) {
            inputOne.setText(intent.getStringExtra(EXTRA_EMAIL))
        }
    }

    private fun switchToEmailPassword() {
        currentState = Step.EMAIL_PASSWORD
        // Cloning before beginDelayedTransition and applying only at the end lets the transition
        // animate from the old constraints to the edited ones.
        val set = ConstraintSet()
        set.clone(root)
        TransitionManager.beginDelayedTransition(root)
        // Anchoring the first field's bottom to the button and hiding the second field leaves one
        // password input above the action.
        set.clear(R.id.inputOneLayout, ConstraintSet.BOTTOM)
        set.connect(R.id.inputOneLayout, ConstraintSet.BOTTOM, R.id.action, ConstraintSet.TOP)
        set.setVisibility(R.id.inputTwoLayout, View.GONE)
        titleView.text = getString(R.string.screen_reset_password_title_password_received)
        action.text = getString(R.string.screen_reset_password_button_continue)
        inputOneLayout.hint = getString(R.string.screen_reset_password_hint_password)
        // Masks the typed text, with the toggle letting the user reveal it.
        inputOne.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        inputOneLayout.isPasswordVisibilityToggleEnabled = true
        inputOne.setText("")
        set.applyTo(root)
    }

    internal fun switchToNewPassword() {
        currentState = Step.NEW_PASSWORD
        val set = ConstraintSet()
        set.clone(root)
        TransitionManager.beginDelayedTransition(root)
        // Shows the second input again, while the first field keeps the password type set in the
        // previous step.
        set.setVisibility(R.id.inputTwoLayout, View.VISIBLE)
        titleView.text = getString(R.string.screen_reset_password_title_new_password)
        action.text = getString(R.string.screen_reset_password_button_confirm)
        inputOneLayout.hint = getString(R.string.screen_reset_password_hint_password)
        inputOneLayout.isPasswordVisibilityToggleEnabled = false
        inputOneLayout.isPasswordVisibilityToggleEnabled = true
        // Lets the keyboard move from the first field to the second.
        inputOne.imeOptions = EditorInfo.IME_ACTION_NEXT
        inputOne.setText("")
        inputOne.requestLayout()
        set.applyTo(root)
    }

    /**
     * On success the screen moves to the received-password step; on failure it stays on the email
     * step with an invalid-email message. Both paths restore the button through showButton(true).
     */
    internal fun sendMail(id: String) {
        AccountManager.getInstance().resetPasswordRest(id, id, object : AccountResetListener {

            override fun onAccountResetSucceeded() {
                switchToEmailPassword()
                showButton(true)
            }

            override fun onAccountResetFailed() {
                showButton(true)
                Snackbar.make(root, R.string.register_error_invalid_email, Snackbar.LENGTH_SHORT).show()
            }
        })
    }

    internal fun changePassword(oldPassword: String, newPassword: String) {
        AccountManager.getInstance().startUpdateMainAccountPassword(oldPassword, newPassword, object : AccountMainPasswordUpdateListener {
            override fun onAccountMainPasswordUpdate(success: Boolean) {
                if (success) {
                    // The reveal grows from the centre of root to its full diagonal: for a
                    // 1080x1920 root it starts at (540, 960) with radius 0 and ends at hypot(1080,
                    // 1920) ≈ 2203. That is twice the distance to a corner, so the overlay covers
                    // the whole view.
                    val animator = ViewAnimationUtils.createCircularReveal(
                            reveal,
                            root.width / 2,
                            root.height / 2,
                            0f,
                            hypot(root.width.toFloat(), root.height.toFloat()))

                    // The steps run in sequence: the reveal ends, then the success animation
                    // plays, and only when that ends is the password stored and login opened.
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            this@ResetPasswordActivity.success.addAnimatorListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    LocalDataManager.getInstance().saveCrypte("password", newPassword)
                                    val intent = Intent(this@ResetPasswordActivity, LoginActivity::class.java)
                                    // CLEAR_TOP drops activities above an existing LoginActivity,
                                    // and finish() also closes this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                            Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    finish()
                                }
                            })
                            this@ResetPasswordActivity.success.playAnimation()
                        }
                    })
                    // The overlay is made visible before the animator starts so the growing circle
                    // can be seen.
                    reveal.visibility = View.VISIBLE
                    animator.start()
                } else {
                    action.isEnabled = true
                    Snackbar.make(root, R.string.error_change_password_failed, Snackbar.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * true enables and shows the button and hides the progress bar; false hides the button and
     * shows the progress bar, so only one of the two is visible.
     */
    internal fun showButton(show: Boolean) {
        action.isEnabled = show
        action.visibility = if (show) View.VISIBLE else View.GONE
        progress.visibility = if (show) View.GONE else View.VISIBLE
    }

    enum class Step {
        EMAIL,
        EMAIL_PASSWORD,
        NEW_PASSWORD
    }

    companion object {

        const val EXTRA_EMAIL = "extra_email"
    }

}
