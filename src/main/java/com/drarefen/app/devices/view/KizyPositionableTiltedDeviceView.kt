/*
 * Lets the user set a tilting device's closure percent with a vertical interval seek bar and its
 * slat orientation with an arc seek bar, then sends both values together once the user lets go.
 * Each seek bar callback updates progress or progressOrientation and removes any queued send.
 * Releasing either bar queues a delayed handler message, which then calls startCommands with both
 * values. onDraw draws a line toward the orientation thumb, starting at a height taken from the
 * closure thumb. Starting values come from the device after inflation and on refresh, or from a
 * stored Action in setAction.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.devices.PositionableTiltedInstallerDevice
import com.drarefen.app.utils.DimensionUtils
import com.drarefen.app.views.EPIntervalSeekBar
import com.drarefen.arcseekbar.EPArcSeekBar
import com.drarefen.arcseekbar.EPStepSeekBar
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.FailedCommand
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

open class KizyPositionableTiltedDeviceView<D: PositionableTiltedInstallerDevice>: KizyDeviceView<D>,
    EPIntervalSeekBar.OnProgressChangeListener, EPArcSeekBar.OnEPArcSeekBarChangedListener {
    companion object {
        /**
         * Milliseconds between releasing a seek bar and the send; any movement during this wait
         * removes the queued message.
         */
        val DELAY_START_COMMAND: Long = 1500
        /**
         * Message code for the queued send, used both to check for it and to remove it.
         */
        val HANDLER_SEND_COMMAND: Int = 46214
    }

    private lateinit var mClosureSeekBar: EPIntervalSeekBar
    private lateinit var mPercent: AppCompatTextView
    private var mCurrentY: Float = 0.0f
    var progress: Int = 0
    private lateinit var mOrientationSeekBar: EPStepSeekBar
    private var mCurrentOrientationThumbX: Float = 0f
    private var mCurrentOrientationThumbY: Float = 0f
    /**
     * Orientation as a percent of the arc's sweep. For example, arc progress -45 becomes 50 in
     * onProgressChanged.
     */
    var progressOrientation: Int = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mClosureSeekBar = findViewById(R.id.seekBar)
        mPercent = findViewById(R.id.percent)
        mOrientationSeekBar = findViewById(R.id.orientationSeekBar)
        mClosureSeekBar.setOnProgressChangeListener(this)
        mOrientationSeekBar.setOnProgressChangedListener(this)
        // Without this the view may skip onDraw, and the orientation line would not be drawn.
        setWillNotDraw(false)
        paint.strokeWidth = 3.0f
        paint.color = ContextCompat.getColor(context, R.color.half_black)
        // Deferred with post, so the device and viewType are read after onFinishInflate has
        // returned.
        post {
            // In commandSet mode the values come from setAction instead, so the device's current
            // state is not read here.
            if (viewType != KizyDeviceView.ViewType.commandSet) {
                device?.getCurrentPosition()?.let {
                    progress = it
                }
                device?.getCurrentSlateOrientationInterface()?.let {
                    progressOrientation = it
                }
            }
            // Out-of-range positions, such as -1 or 150, reset the closure bar to 0.
            if (progress in 0..100) {
                mClosureSeekBar.setProgress(progress)
            } else {
                mClosureSeekBar.setProgress(0)
            }
            // Converts percent to arc degrees: with a sweep of 90, progressOrientation 50 gives
            // 45.
            mOrientationSeekBar.setProgress((progressOrientation / 100f) * mOrientationSeekBar.getSweepAngle())
        }
    }

    /**
     * Places the percent label 80 dp below the closure thumb and centres the orientation arc 120
     * dp below it. Then cancels any pending send and refreshes the thumb icon.
     */
    override fun onProgressChangeListener(percent: Int, y: Float) {
        mCurrentY = DimensionUtils.dp2px(80.0f, context) + y
        mPercent.text = String.format(Locale.getDefault(), "%d%%", percent)
        mPercent.y = mCurrentY
        mOrientationSeekBar.y = y - (mOrientationSeekBar.getHeight() / 2).toFloat() + DimensionUtils.dp2px(120.0f, context)

        // A send queued by an earlier release is dropped while the user drags again; the next
        // release queues a new one.
        if (handler.hasMessages(HANDLER_SEND_COMMAND)) {
            handler.removeMessages(HANDLER_SEND_COMMAND)
        }
        setThumbIcon(percent)
    }

    /**
     * Builds a one-command Action for the device URL from the given position and the device's
     * current slat orientation, not progressOrientation. The device then picks the icon for that
     * state.
     */
    private fun setThumbIcon(progress: Int) {
        val action = Action((device as Device).deviceUrl)
        if (device is PositionableTiltedInstallerDevice) {
            val orientation = device!!.getCurrentSlateOrientationInterface()

            action.addCommand(device?.getIconStateCommand(progress, orientation))
        }
        mClosureSeekBar.setCurrentStateImage(device?.getIconAtState(context, action))
    }

    /**
     * The percent is stored before scheduling because the handler reads progress when the message
     * fires.
     */
    override fun onStopTracking(percent: Int) {
        progress = percent
        startCommand()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The arc progress is negated, then rotated back 90 degrees, or 45 when the maximum is
        // 180. With progress 0 and a maximum of 90, the angle is -90°: cos is 0 and sin is -1, so
        // the thumb point lies straight above the centre.
        val angle = -mOrientationSeekBar.getProgress()
        val angleStart: Double = Math.toRadians(
            (angle
                    - (if (device?.getMaxOrientation() == 180) 45 else 90)).toDouble()
        )
        // Distance from the arc center to the middle of the thumb
        val radius = mOrientationSeekBar.getHeight() / 2 - mOrientationSeekBar.getThumb().getIntrinsicHeight() / 2
        mCurrentOrientationThumbX = radius * cos(angleStart).toFloat()
        mCurrentOrientationThumbY = radius * sin(angleStart).toFloat()

        canvas.drawLine(
            (canvas.getWidth() / 2).toFloat(),
            mCurrentY + DimensionUtils.dp2px(40.0f, context),
            (canvas.getWidth() / 2) + mCurrentOrientationThumbX,
            mCurrentOrientationThumbY + mCurrentY + DimensionUtils.dp2px(40.0f, context),
            paint
        )
    }

    override fun onProgressChanged(view: EPArcSeekBar, progress: Float) {
        // Only records the value and redraws the line; the send is queued on release, in
        // onStopTrackingTouch.
        progressOrientation = ((-progress / 90f) * 100f).toInt()
        if (handler.hasMessages(HANDLER_SEND_COMMAND)) {
            handler.removeMessages(HANDLER_SEND_COMMAND)
        }
        invalidate()
    }

    override fun onStopTrackingTouch(seek_bar: EPArcSeekBar) {
        startCommand()
    }

    private fun startCommand() {
        handler.sendEmptyMessageDelayed(HANDLER_SEND_COMMAND, DELAY_START_COMMAND)
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the view.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == HANDLER_SEND_COMMAND) {
                // Only the sent orientation is flipped when the message fires, so the seek bar
                // keeps its own direction while the sent value uses the device's convention. With
                // maxOrientation 90, a progressOrientation of 30 is sent as 70.
                var orientation = progressOrientation
                if (device?.getMaxOrientation() == 90) {
                    // if the maximum orientation is 90 inversed progress
                    orientation = 100 - progressOrientation
                }
                // Sends the closure percent stored at the last release together with the
                // orientation, adjusted as described above.
                startCommands(progress, orientation)
            }
        }
    }

    /**
     * Reads position and orientation from the first and second parameters of the first command.
     */
    override fun setAction(action: Action?) {
        if (action != null) {
            // A missing command, parameter or non-numeric value falls back to 0 for both position
            // and orientation; with maxOrientation 90 orientation is stored inverted, so it becomes
            // 100 in that case.
            progress = action.commands?.getOrNull(0)?.parameters?.getOrNull(0)?.value?.toIntOrNull() ?: 0
            val orientation = action.commands?.getOrNull(0)?.parameters?.getOrNull(1)?.value?.toIntOrNull() ?: 0
            progressOrientation = orientation

            // The inversion happens inside post, so until then progressOrientation holds the raw
            // stored value.
            post {
                if (device?.getMaxOrientation() == 90) {
                    progressOrientation = 100 - orientation
                }
                // Unlike onFinishInflate, an out-of-range value leaves the closure bar unchanged,
                // though the icon is still updated.
                if (progress in 0..100) {
                    mClosureSeekBar.setProgress(progress)
                }

                setThumbIcon(progress)
                mOrientationSeekBar.setProgress(progressOrientation.toFloat() / 100F * mOrientationSeekBar.getSweepAngle())
            }
        }
    }

    override fun refresh() {
        // While the device is executing, the bars are not snapped back to its reported state.
        if (!(device as Device).isExecuting) {
            refreshView()
        }
    }

    /**
     * Reads the device's current position and orientation. The orientation goes to the arc with no
     * 90-degree inversion; positions outside 0..100 still update the icon but not the bar.
     */
    private fun refreshView() {
        device?.let {
            it.getCurrentPosition()?.let { position ->
                if (position in 0..100) {
                    mClosureSeekBar.setProgress(position)
                }

                setThumbIcon(position)
            }
            it.getCurrentSlateOrientationInterface()?.let { orientation ->
                mOrientationSeekBar.setProgress(orientation.div(100F) * mOrientationSeekBar.getSweepAngle())
            }
        }
    }

    /**
     * Acts only when the first two params are Ints (percent, angle). It registers a listener on
     * the execution returned by setCurrentPosition, labelled with both values. On completion the
     * listener refreshes the view; failures and state changes are ignored.
     */
    override fun sendCommands(vararg params: Any?) {
        if (params[0] is Int && params[1] is Int) {
            val percent = params[0] as Int
            val angle = params[1] as Int

            val listener = object : ExecutionManagerListener {
                override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                    refreshView()
                }

                override fun onExecutionFailed(
                    executionUUID: String,
                    eposId: String,
                    failure: String?,
                    failedCommands: List<FailedCommand>?
                ) {
                }

                override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {
                }
            }

            ExecutionManager.getInstance().registerListener(
                listener,
                device?.setCurrentPosition(
                    percent,
                    angle,
                    resources.getString(R.string.device_x_percent_and_x_orientation, percent, angle)
                )
            )
        }
    }

    /**
     * Uses the same Int check on the params as sendCommands. Returns one closure/orientation
     * command, or an empty list when the check fails.
     */
    override fun getCommands(vararg params: Any?): MutableList<Command> {
        val commands: MutableList<Command> = ArrayList()

        if (params[0] is Int && params[1] is Int) {
            val percent = params[0] as Int
            val angle = params[1] as Int

            val command = DeviceCommandUtils.getCommandForClosureOrOrientation(percent, angle)
            commands.add(command)
        }

        return commands
    }

}
