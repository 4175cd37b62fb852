/*
 * Lets the user set a roller shutter's closure (0–100) with a vertical slider and its slat
 * orientation with an arc slider, and draws a line from the closure level toward the arc thumb.
 * setAction and refresh push an action's or the device's state into both sliders, posting the work
 * to the view's message queue. The slider listeners move the percent label and the arc with the
 * closure slider. On release they call startCommand, which waits DELAY_START_COMMAND before
 * calling startCommands. A closure of 95 marks orientation mode throughout. mCurrentY is written
 * by the closure listener and read by onDraw.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.devices.INPositionableOrOrientableRollerShutter
import com.drarefen.app.utils.DimensionUtils
import com.drarefen.app.views.EPIntervalSeekBar
import com.drarefen.arcseekbar.EPArcSeekBar
import com.drarefen.arcseekbar.EPStepSeekBar
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Action

import java.util.Locale

class INPositionableOrOrientableRollerShutterView : KizyPositionableTiltedDeviceView<INPositionableOrOrientableRollerShutter> {
    private lateinit var mSeekBar: EPIntervalSeekBar
    private lateinit var mPercent: AppCompatTextView
    private lateinit var mOrientationSeekBar: EPStepSeekBar
    /**
     * True from the moment a delayed command is scheduled until it has run; while true, further
     * startCommand calls are dropped.
     */
    private var isCommandStarted = false
    companion object {
        /**
         * Delay in milliseconds before a queued command is sent; only this class can change it.
         */
        var DELAY_START_COMMAND = 2000L
            private set
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        mSeekBar = findViewById(R.id.seekBar)
        mPercent = findViewById(R.id.percent)
        mOrientationSeekBar = findViewById(R.id.orientationSeekBar)

        mSeekBar.setOnProgressChangeListener(m_closure_listener)
        mOrientationSeekBar.setOnProgressChangedListener(m_orientation_listener)

        // Without this the view can skip onDraw, and the orientation line would never appear.
        setWillNotDraw(false)
        paint.strokeWidth = 3f
        paint.color = ContextCompat.getColor(context, R.color.half_black)

        // Posted so the check runs after the current queue drains; any progress outside 0..100 is
        // reset to 0.
        post {
            if (mSeekBar.progress < 0 || 100 < mSeekBar.progress)
                mSeekBar.progress = 0
        }
    }

    /**
     * Maps the action's first command to sliders: "open" gives 0, "close" gives 100, a first
     * parameter "rocker" gives 95 with orientation from the second parameter, otherwise the first
     * parameter is the position. For example, rocker with 40 gives position 95 and arc progress
     * 0.4 × sweepAngle. A null action keeps position 0 and orientation 100, a full sweep.
     */
    override fun setAction(act: Action?) {
        var position = 0
        var orientation = 100
        if (act != null) {
            position =
                if (act.commands?.get(0)?.commandName == "open") {
                    0
                } else if (act.commands?.get(0)?.commandName == "close") {
                    100
                } else
                    if (act.commands?.get(0)?.parameters!![0].value == "rocker") {
                        orientation =
                            act.commands?.get(0)?.parameters!![1].value.toInt()
                        95
                    } else
                        act.commands?.get(0)?.parameters!![0].value.toInt()
        }
        post {
            // Out-of-range positions fall back to 0 rather than being clamped to the nearest
            // bound.
            if (position < 0 || 100 < position) {
                mSeekBar.progress = 0
            } else {
                mSeekBar.progress = position
            }
            device?.apply {
                mSeekBar.setCurrentStateImage(this.getIconAtState(context, act))
            }

            mOrientationSeekBar.setProgress(
                orientation.toFloat() / 100f * mOrientationSeekBar.sweepAngle)
        }
    }

    override fun refresh() {
        device?.let { dev ->
            if (!dev.isExecuting) {
                post {
                    if (dev.getCurrentClosurePosition() in 0..100) {
                        mSeekBar.progress = dev.getCurrentClosurePosition()
                    }

                    mSeekBar.setCurrentStateImage(
                        dev.getIconAtState(
                            context,
                            dev.getAction(
                                DeviceCommandUtils.getCommandForClosureOrOrientation(
                                    dev.getCurrentClosurePosition(),
                                    dev.getCurrentSlatesOrientation()
                                )
                            )
                        )
                    )

                    // Orientation is only meaningful at closure 95; at any other position the arc
                    // is shown at full sweep.
                    if (dev.getCurrentClosurePosition() != 95) {
                        mOrientationSeekBar.setProgress(mOrientationSeekBar.sweepAngle)
                    } else {
                        mOrientationSeekBar.setProgress(
                            dev.getCurrentSlatesOrientation().toFloat() / 100f * mOrientationSeekBar.sweepAngle)
                    }
                }
            }
        }
    }

    // Sends the command once after a delay; calls made while one is pending are ignored
    fun startCommand(percent: Int, value: Int) {
        if (!isCommandStarted) {
            isCommandStarted = true
            // Runs on the thread that called startCommand, which needs a Looper; the flag is
            // cleared only after startCommands returns, so the next release can schedule again.
            Handler().postDelayed(
                {
                    startCommands(percent, value)
                    isCommandStarted = false
                }, DELAY_START_COMMAND
            )
        }
    }

    override fun sendCommands(vararg params: Any?) {
        // Needs closure then orientation as two Ints; anything else sends nothing.
        if (params[0] !is Int || params[1] !is Int) {
            return
        }

        val pos: Int = params[0] as Int
        val orientation: Int = params[1] as Int
        // Picks the label: 0 gives open, 100 gives close, 95 gives the orientation text with its
        // percent, and any other value, such as 30, gives the "at" string followed by the percent
        // string for 30.
        val cmd =
            if (pos == 0) resources.getString(R.string.cmd_open)
            else if (pos == 100) resources.getString(R.string.cmd_close)
            else if (pos == 95) resources.getString(R.string.cmd_orientation_x_percent, "" + orientation)
            else "${resources.getString(R.string.at)} ${resources.getString(
                R.string.device_x_percents,
                pos)}"
        device?.setClosureAndOrientation(pos, orientation, cmd)
    }

    // Closure changes: moves the percent label and orientation bar, sends closure with current orientation
    private val m_closure_listener: EPIntervalSeekBar.OnProgressChangeListener =
        object : EPIntervalSeekBar.OnProgressChangeListener {
            override fun onProgressChangeListener(value: Int, y_level: Float) {
                // Places the label 80dp below the slider's level; the same value is the origin of
                // the line in onDraw.
                mCurrentY = y_level + DimensionUtils.dp2px(80f, context)
                mPercent.text = String.format(Locale.getDefault(), "%d%%", value)
                mPercent.y = mCurrentY

                // Keeps the arc's centre 120dp below the slider's level as the slider moves.
                mOrientationSeekBar.y =
                    y_level - mOrientationSeekBar.height / 2 + DimensionUtils.dp2px(120f, context)

                device?.let {
                    mSeekBar.setCurrentStateImage(it.getIconAtState(context,
                                     it.getAction(DeviceCommandUtils.getCommandForClosureOrOrientation(value,
                                                 mOrientationSeekBar.progress.toInt()))))
                }

                // Unless the arc's progress is exactly 100, moving the closure slider resets the
                // arc to its full sweep.
                if (mOrientationSeekBar.progress == 100)
                   return

                mOrientationSeekBar.setProgress(mOrientationSeekBar.sweepAngle)
            }

            override fun onStopTracking(value: Int) {
                // Orientation percent is progress divided by sweepAngle times 100; with sweepAngle
                // 90 and progress 45 that sends 50.
                startCommand(
                    value,
                    ((mOrientationSeekBar.progress / mOrientationSeekBar.sweepAngle.toFloat()) * 100.0f).toInt()
                )
            }
        }
    // Orientation changes: redraws the needle, sends orientation at closure 95
    private val m_orientation_listener = object : EPArcSeekBar.OnEPArcSeekBarChangedListener {
        override fun onProgressChanged(picker: EPArcSeekBar, newVal: Float) {
            // Only redraws, so the line follows the thumb; nothing is sent until release.
            invalidate()
        }

        override fun onStopTrackingTouch(picker: EPArcSeekBar) {
            // Orientation changes are always sent with closure 95.
            startCommand(
                95,
                ((mOrientationSeekBar.progress / mOrientationSeekBar.sweepAngle.toFloat()) * 100.0f).toInt()
            )
        }
    }

    var mCurrentY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    override fun onDraw(canvas: Canvas) {
        // Line from the shutter position toward the orientation thumb
        val angle = Math.toRadians(((mOrientationSeekBar.progress.toInt() - 45) * -1).toDouble())
        // Half the arc's height minus half the thumb, so the line ends on the thumb's track.
        val radius = (((mOrientationSeekBar.height / 2 - mOrientationSeekBar.thumb.intrinsicHeight / 2))).toFloat()
        val xSeekBar = Math.cos(angle).toFloat() * radius
        val ySeekBar = radius * Math.sin(angle).toFloat()

        // Starts at the horizontal centre, 40dp below mCurrentY.
        canvas.drawLine((canvas.width / 2).toFloat(),
            mCurrentY + DimensionUtils.dp2px(40f, context),
            xSeekBar + (canvas.width / 2),
            ySeekBar + mCurrentY + DimensionUtils.dp2px(40f, context),
            paint)
    }
}
