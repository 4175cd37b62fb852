/*
 * Runs a screen that excludes a Z-Wave device through four steps held in currentStep: INIT,
 * EXCLUSION, SUCCESS and ERROR. In INIT, tapping the action view opens a yes/no dialog, and
 * confirming it dismisses the dialog with a listener built around this activity. Entering
 * EXCLUSION animates the controls away and only then starts ZWaveConfigurator work: a failed-node
 * check when a device was resolved from the intent, otherwise a timed exclusion. Configurator and
 * DeviceManager callbacks all route through switchToStep, which plays the animation for the new
 * step and then records it.
 */
package com.drarefen.kizyplay.activities.zwaveexclusion

import com.drarefen.epos.extension.device.deviceNode
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.drarefen.app.views.DefaultCircleView
import com.drarefen.epos.configurator.ZWaveConfigurator
import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.deviceNode
import com.drarefen.epos.listeners.DeleteDeviceFailListener
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.DeviceState
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.KizyActivity
import com.drarefen.kizyplay.extensions.scaleView
import com.drarefen.kizyplay.extensions.switchText
import com.drarefen.kizyplay.views.dialogs.ImageDialog
import com.skyfishjy.library.RippleBackground

/**
 * One object serves as dialog, device-manager and configurator listener, so every outcome of the
 * flow lands in switchToStep on the same currentStep.
 */
class ZWaveExclusionActivity : KizyActivity(), ImageDialog.OnClickListener,
        DeleteDeviceFailListener, DeviceManagerListener,
        ZWaveConfigurator.OnFailedNodeIdListener, ZWaveConfigurator.OnExclusionListener,
        ZWaveConfigurator.OnRemoveFailedNodeListener {

    /**
     * Set only when the intent extra resolves to a device; whether it is initialized decides
     * between failed-node removal and plain exclusion.
     */
    internal lateinit var device: Device
    /**
     * Passed as the first argument of startExclusion when no device is known.
     */
    private val TIMEOUT = 30
    /**
     * These views are looked up lazily, so none may be read before setContentView in onCreate.
     */
    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val titleText: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.title) }
    private val zwaveLoading: DefaultCircleView by lazy { findViewById<DefaultCircleView>(R.id.zwaveLoading) }
    private val imageProtocol: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.img_protocol) }
    private val circleContent: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.circles_content) }
    private val imageSubProtocol: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.img_sub_protocol) }
    val ripple: RippleBackground by lazy { findViewById<RippleBackground>(R.id.discovering_ripple) }
    private val action: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.action) }
    val root: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.root) }
    private val endCircle: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.end_circle) }
    val endImage: LottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.img_success_fail) }
    /**
     * Because the step starts at INIT, a first switchToStep(Step.INIT) returns early and plays
     * nothing.
     */
    internal var currentStep: Step = Step.INIT

    companion object {
        const val EXTRA_DEVICE_URL = "extra_device_url"
    }

    /**
     * Back is swallowed only while exclusion runs, so the user cannot leave mid-operation; other
     * steps close normally.
     */
    public override fun onBackPressed() {
        if (currentStep != Step.EXCLUSION)
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zwave_exclusion)

        setSupportActionBar(toolbar)
        // EXCLUSION has no action here, and during that step the action view has been moved below
        // the screen.
        findViewById<RelativeLayout>(R.id.action).setOnClickListener {
            when (currentStep) {
                Step.INIT -> showDialog()
                Step.SUCCESS -> finish()
                Step.ERROR -> switchToStep(Step.INIT)
                else -> {}
            }
        }

        // If the extra is absent or the lookup returns null, device stays uninitialized and the
        // plain exclusion path is used later.
        if (intent.hasExtra(EXTRA_DEVICE_URL)) {
            val deviceManager = DeviceManager.getInstance()
            val dev = deviceManager.getDeviceByUrl(intent.getStringExtra(EXTRA_DEVICE_URL))
            dev?.let { device = dev }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home finishes the activity but still returns whatever super reports.
        if (item != null && item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    private fun showDialog() {
        // The activity is the listener, so the yes and no buttons arrive in onClickOk and
        // onClickCancel.
        ImageDialog.Builder(this)
                .setImage(R.drawable.ic_actuator)
                .setDescription(R.string.screen_zwave_exclusion_dialog_description)
                .setListener(this)
                .setType(ImageDialog.Type.DOUBLE)
                .setOkText(R.string.yes)
                .setCancelText(R.string.no)
                .build()
                .show()

    }


    /**
     * error is used only for ERROR. Asking for the current step returns at once, so repeated
     * callbacks do not replay animations; currentStep is set only after the animation has been
     * started.
     */
    internal fun switchToStep(step: Step, error: Int = 0) {
        if (currentStep == step) return

        when (step) {
            Step.INIT -> switchToInitMode()
            Step.EXCLUSION -> switchToExclusionMode()
            Step.SUCCESS -> switchToSuccessMode()
            Step.ERROR -> switchToErrorMode(error)
        }

        currentStep = step
    }

    /**
     * These images are reset to zero scale so that their scaleView animators begin from nothing.
     */
    private fun switchToInitMode() {
        val animatorSet = AnimatorSet()
        imageProtocol.scaleX = 0f
        imageProtocol.scaleY = 0f
        imageSubProtocol.scaleX = 0f
        imageSubProtocol.scaleY = 0f
        circleContent.scaleX = 0f
        circleContent.scaleY = 0f

        animatorSet.playTogether(
                endImage.scaleView(false),
                endCircle.scaleView(false),
                imageProtocol.scaleView(),
                imageSubProtocol.scaleView(),
                circleContent.scaleView(),
                titleText.switchText(R.string.screen_zwave_exclusion_title_explain)
        )

        // Exclusion mode fades these images to alpha 0, and success and error modes fade the
        // ripple to 0. Without restoring alpha here, returning from ERROR to INIT would leave them
        // invisible.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                imageProtocol.alpha = 1f
                imageSubProtocol.alpha = 1f
                circleContent.alpha = 1f
                ripple.alpha = 1f
            }
        })
        animatorSet.start()
    }


    private fun switchToExclusionMode() {
        val animatorSet = AnimatorSet()

        val loadingScale = zwaveLoading.scaleView()
        loadingScale.interpolator = BounceInterpolator()

        // The toolbar moves from Y 0 to minus its height, above the screen. With root 1920 and
        // action 200 high, the action view moves from Y 1720 to 1920, just below the screen.
        val tbAnimation = ObjectAnimator.ofFloat(toolbar, View.Y, 0f, -toolbar.height.toFloat())
        val actionAnimation = ObjectAnimator.ofFloat(action, View.Y, root.height - action.height.toFloat(), root.height.toFloat())
        val imageProtocolAnimation = ObjectAnimator.ofFloat(imageProtocol, View.ALPHA, 1f, 0f)
        val circleContentAnimation = ObjectAnimator.ofFloat(circleContent, View.ALPHA, 1f, 0f)
        val imgSubProtocolAnimation = ObjectAnimator.ofFloat(imageSubProtocol, View.ALPHA, 1f, 0f)

        val titleAnimation = titleText.switchText(R.string.screen_zwave_exclusion_title_in_progress)

        animatorSet.playTogether(
                tbAnimation,
                actionAnimation,
                imageProtocolAnimation,
                circleContentAnimation,
                imgSubProtocolAnimation,
                loadingScale,
                titleAnimation
        )

        animatorSet.addListener(object : AnimatorListenerAdapter() {

            // Configurator work starts only after the 500 ms transition ends, so the ripple and
            // loader are already showing when callbacks come in.
            override fun onAnimationEnd(animation: Animator) {
                ripple.startRippleAnimation()

                // A known device is removed as a failed node, otherwise a plain exclusion is started
                if (::device.isInitialized)
                    // deviceNode is parsed with Integer.parseInt, so a non-numeric value throws
                    // NumberFormatException here; a reported failed node continues in
                    // onFailedNode.
                    ZWaveConfigurator.getInstance().startIsFailedNode(Integer.parseInt(device.deviceNode), "start isfailednode", this@ZWaveExclusionActivity)
                else
                    ZWaveConfigurator.getInstance().startExclusion(TIMEOUT, "start exclusion", this@ZWaveExclusionActivity)
            }
        })

        // A duration set on the AnimatorSet applies to every child animator, the
        // bounce-interpolated loader included.
        animatorSet.duration = 500
        animatorSet.start()
    }

    private fun switchToSuccessMode() {
        val animatorSet = AnimatorSet()

        // Reverses the exclusion move: with root 1920 and action 200 high, the action view goes
        // from 1920 back to 1720.
        val actionAnimation = ObjectAnimator.ofFloat(action, View.Y, root.height.toFloat(), root.height - action.height.toFloat())

        val animatorList = ArrayList(arrayListOf(
                actionAnimation,
                endCircle.scaleView(),
                zwaveLoading.scaleView(false),
                endImage.scaleView(),
                ObjectAnimator.ofFloat(ripple, View.ALPHA, 1f, 0f),
                titleText.switchText(R.string.screen_zwave_exclusion_success)
        ))

        // playTogether takes the collection, so all six animators start together.
        animatorSet.playTogether(animatorList)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // The Lottie view is reset to zero scale and progress 0 with the check animation
            // loaded, so it grows in before playing.
            override fun onAnimationStart(animation: Animator) {
                endImage.scaleX = 0.0f
                endImage.scaleY = 0.0f
                endImage.progress = 0.0f
                endImage.setAnimation(R.raw.check)
            }

            // Stops the ripple begun when exclusion started, then plays the check animation once
            // the view is fully shown.
            override fun onAnimationEnd(animation: Animator) {
                ripple.stopRippleAnimation()
                endImage.playAnimation()
            }
        })

        animatorSet.start()
    }

    /**
     * Uses the same animations as success with an error title; the end behaviour lives in the
     * listener built from this activity and the error code.
     */
    private fun switchToErrorMode(error: Int) {
        val animatorSet = AnimatorSet()

        val actionAnimation = ObjectAnimator.ofFloat(action, View.Y, root.height.toFloat(), root.height - action.height.toFloat())

        val animatorList = ArrayList(arrayListOf(
                actionAnimation,
                endCircle.scaleView(),
                zwaveLoading.scaleView(false),
                endImage.scaleView(),
                ObjectAnimator.ofFloat(ripple, View.ALPHA, 1f, 0f),
                titleText.switchText(R.string.screen_zwave_exclusion_error)
        ))

        animatorSet.playTogether(animatorList)
        animatorSet.addListener(ZWaveExclusionActivitySwitchToErrorModeClosure(this, error))
        animatorSet.start()
    }

    override fun onClickOk(dialog: ImageDialog) {
        // The result is acted on after dismissal through the attached listener, not right away.
        dialog.setOnDismissListener(ZWaveExclusionActivityOnClickOkClosure(this))
        dialog.dismiss()
    }

    override fun onClickCancel(dialog: ImageDialog) {
        dialog.dismiss()
    }

    override fun onDeleteDeviceFail(deviceUrl: String?) {
        // The delete-fail listener is removed after the first failure is reported.
        switchToStep(Step.ERROR)
        DeviceManager.getInstance().unregisterDeleteFailListener(this)
    }

    override fun onDeviceCreated(deviceUrl: String) {}

    override fun onDeviceUpdated(deviceUrl: String) {}

    override fun onDeviceRemoved(deviceUrl: String) {
        // Removal of any other URL counts as an error, and this listener is unregistered only when
        // the URLs match.
        if (deviceUrl == device.deviceUrl) {
            switchToStep(Step.SUCCESS)
            DeviceManager.getInstance().unregisterListener(this)
        } else {
            switchToStep(Step.ERROR)
        }
    }

    override fun onDeviceEvent(deviceUrls: List<String>) {}

    override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {}

    override fun onExclusionFinish() {
        switchToStep(Step.SUCCESS)
    }

    override fun onExclusionError(error: String) {
        switchToStep(Step.ERROR)
    }

    override fun onFailedNode(nodeId: Int) {
        // The node id from the failed-node check is passed straight to removal, and the result
        // arrives in onRemoveFailedSuccess or onRemoveFailedError.
        ZWaveConfigurator.getInstance().startRemoveFailedNode(nodeId, "start remove", this)
    }

    override fun onFailedNodeError(error: String) {
        switchToStep(Step.ERROR)
    }

    override fun onRemoveFailedSuccess() {
        switchToStep(Step.SUCCESS)
    }

    override fun onRemoveFailedError(error: String) {
        switchToStep(Step.ERROR)
    }

    /**
     * INIT is the resting step, EXCLUSION is the only busy one, and SUCCESS or ERROR end a run.
     */
    enum class Step {
        INIT, EXCLUSION, SUCCESS, ERROR
    }
}
