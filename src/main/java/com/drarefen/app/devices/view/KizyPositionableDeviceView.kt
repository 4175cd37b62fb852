/*
 * Shows a vertical slider for setting a positionable device's position as a percentage, and sends
 * the chosen value as a command. The slider's progress holds 100 minus the position, so every read
 * and write of it inverts the value. After each change, the percentage label, thumb icon and stop
 * button are moved down the selector container in proportion to the progress. Releasing the slider
 * hands the target to the superclass's startCommands, which leads through sendCommands to
 * executeCommand; that call registers an ExecutionManager listener which resyncs the slider once
 * execution completes.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.drarefen.app.R
import com.drarefen.app.devices.PositionableInstallerDevice
import com.drarefen.app.helpers.ExecutionsHelper
import com.drarefen.arcseekbar.EPVerticalSeekBar
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.FailedCommand

open class KizyPositionableDeviceView<D : PositionableInstallerDevice> : KizyDeviceView<D> {

    /**
     * All five views are bound in onFinishInflate, so nothing here may be touched before inflation
     * finishes.
     */
    private lateinit var mSeekBar: EPVerticalSeekBar
    private lateinit var mTvPercentage: TextView
    private lateinit var mSelectorContainer: ViewGroup
    private lateinit var mBtnStop: Button
    private lateinit var mThumbIcon: ImageView

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        mSeekBar = findViewById(R.id.seekbar_rs_position) as EPVerticalSeekBar
        mTvPercentage = findViewById(R.id.tv_percentage) as TextView
        mSelectorContainer = findViewById(R.id.ll_selector_container) as ViewGroup
        mBtnStop = findViewById(R.id.btn_stop) as Button
        mThumbIcon = findViewById(R.id.inpositionable_roller_shutter_thumb_icon) as ImageView

        // Touch handling starts only once the views are bound, so the listener never runs against
        // unbound fields.
        mSeekBar.setOnSeekBarChangeListener(mSeekbarChangePositionListener)
        mBtnStop.setOnClickListener(mStopClickListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In commandSet mode the slider shows whatever setAction provides, not the device's live
        // position.
        if (viewType != ViewType.commandSet) {
            updateView()
        }
    }

    /**
     * Each margin scales the free height (container height minus the moved view's height) by the
     * fraction of the slider's max left above the thumb. With max 100, progress 30, a 500 px
     * container and an 80 px view, the fraction is 0.7 and the top margin is 280 px. The method
     * reads measured heights, so it only gives useful margins after layout.
     */
    fun updatePercentage() {
        mTvPercentage.text = resources.getString(R.string.device_x_percents, 100 - mSeekBar.progress)
        var pos = mSeekBar.max - mSeekBar.progress
        val posPercentage = pos.toFloat() / mSeekBar.max.toFloat()

        val percentageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics).toInt()
        var params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, percentageSize)
        params.setMargins(0, ((mSelectorContainer.measuredHeight - mTvPercentage.measuredHeight) * posPercentage).toInt(), 0, 0)
        params.addRule(RelativeLayout.END_OF, R.id.seekbar_rs_position)
        mTvPercentage.layoutParams = params

        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics).toInt()
        params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, iconSize)
        params.setMargins(0, ((mSelectorContainer.measuredHeight - mThumbIcon.measuredHeight) * posPercentage).toInt(), 0, 0)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        mThumbIcon.layoutParams = params

        // Builds a one-command action for the current progress so the device can choose the icon
        // matching that state.
        val action = Action((device as Device).deviceUrl)
        action.addCommand(device?.getIconStateCommand(mSeekBar.progress))
        mThumbIcon.setImageDrawable(device?.getIconAtState(context, action))

        val btnStopSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics).toInt()
        params = RelativeLayout.LayoutParams(btnStopSize, btnStopSize)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.setMargins(0, ((mSelectorContainer.measuredHeight - mBtnStop.measuredHeight) * posPercentage).toInt(), 0, 0)
        mBtnStop.layoutParams = params
    }

    private val mSeekbarChangePositionListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            updatePercentage()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            updatePercentage()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // The position sent is the inverse of progress, so a thumb left at progress 25
            // requests 75 percent.
            startCommands(100 - seekBar.progress, true)
        }
    }

    private fun updateView() {
        if ((device is Device) && !(device as Device).isExecuting) {
            // Detaching the listener stops onProgressChanged from relaying out during the
            // programmatic change; the posted call does that once measured sizes exist.
            mSeekBar.setOnSeekBarChangeListener(null)
            mSeekBar.progress = 100 - device?.positionableDevice?.currentPosition!!
            mSeekBar.setOnSeekBarChangeListener(mSeekbarChangePositionListener)

            post { updatePercentage() }
        }
    }

    override fun setAction(action: Action?) {
        // "open" maps to 0 and "close" to 100; any other command takes its first parameter as the
        // position, so "40" sets progress to 60. A null action skips the slider update but still
        // relayouts.
        var position = 0
        if (action != null && action.commands != null && action.commands!![0] != null) {
            if (action.commands!![0]!!.commandName == "open") {
                position = 0
            } else if (action.commands!![0]!!.commandName == "close") {
                position = 100
            } else {
                position = (Integer.parseInt(action.commands!![0]!!.parameters!![0]!!.value))
            }
            mSeekBar.setOnSeekBarChangeListener(null)
            mSeekBar.progress = 100 - position
            mSeekBar.setOnSeekBarChangeListener(mSeekbarChangePositionListener)
        }
        post { updatePercentage() }
    }

    override fun refresh() {
        // While the device is idle the slider follows its reported position and the stop button is
        // hidden; while it executes, the button appears only if the show_stop resource is true.
        if (!(device as Device).isExecuting) {
            updateView()
            mBtnStop.visibility = View.INVISIBLE
        } else {
            if (context.resources.getBoolean(R.bool.show_stop)) {
                mBtnStop.visibility = View.VISIBLE
            }
        }
    }

    protected override fun sendCommands(vararg params: Any?) {
        // A true second argument makes startCommand reread the slider, ignoring the first
        // argument; false sends the first argument as given.
        if  (params[0] is Int && params[1] is Boolean) {
            if (params[1] as Boolean) {
                startCommand()
            } else {
                executeCommand(params[0] as Int)
            }
        }
    }

    protected override fun getCommands(vararg params: Any?): List<Command> {
        val commands = ArrayList<Command>()

        // Gives one command for an Int position and an empty list otherwise.
        if (params[0] is Int) {
            val command: Command = DeviceCommandUtils.getCommandForClosureOrOpenClose(params[0] as Int)
            commands.add(command)
        }

        return commands
    }

    fun startCommand() {
        executeCommand(100 - mSeekBar.progress)
    }

    private val mStopClickListener = View.OnClickListener {
        // Calls ExecutionsHelper.stopAllExecutions() with no device of its own as an argument.
        ExecutionsHelper.stopAllExecutions()
    }

    fun executeCommand(value: Int) {
        // Each call registers a new listener along with the execution returned by
        // setCurrentPosition, which is given the value and its formatted percentage label.
        ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
            override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                // On completion the slider snaps to the device's reported position, the same way
                // updateView does, so it matches where the device really stopped.
                mSeekBar.setOnSeekBarChangeListener(null)
                mSeekBar.progress = 100 - device?.positionableDevice?.currentPosition!!
                mSeekBar.setOnSeekBarChangeListener(mSeekbarChangePositionListener)

                post { updatePercentage() }
            }

            override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {

            }

            override fun onExecutionFailed(executionUUID: String, eposId: String, failure: String?, failedCommands: List<FailedCommand>?) {
            }
        }, device?.setCurrentPosition(value, resources.getString(R.string.device_x_percents, value)))
    }

}
