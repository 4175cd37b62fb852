/*
 * Lets the user steer a pool roller shutter only when a location fix lies within 50 meters of the
 * position held by EPSetupManager.currentUserLocation. Assigning the activity shows a yes/no
 * dialog and then checks location permission and GPS, either starting location updates or sending
 * the user to settings or a permission request. Every location source feeds onLocationChanged,
 * which sets canSteering and shows or hides a red snackbar. The close button's touch listener
 * passes through the permission, GPS, hasRequest and canSteering checks before it closes while
 * held and stops on release. A notification icon switches the swimming-pool triggers in
 * SetupTriggerManager, whose callback refreshes the icon, and the companion object builds those
 * triggers.
 */
package com.drarefen.app.devices.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.material.snackbar.Snackbar
import com.drarefen.app.R
import com.drarefen.app.devices.INSwimmingPoolRollerShutter
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.models.KizyAction
import com.drarefen.app.views.DefaultCircleView
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.listeners.SetupTriggerListener
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Effects
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.models.SetupTrigger.TriggerMode
import com.drarefen.epos.models.StaticDeviceStateCondition

import fr.drarefen.boxconnection.BoxConnection

import io.nlopez.smartlocation.SmartLocation

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as a device view, a platform location listener, the click listener for the notification
 * icon, and a SetupTriggerManager listener while attached to a window.
 */
class INSwimmingPoolRollerShutterView : KizyDeviceView<INSwimmingPoolRollerShutter>, LocationListener,
    View.OnClickListener, SetupTriggerListener {
    /**
     * True from a trigger toggle in onClick until the next onSetupTriggerEvent, so taps in between
     * are ignored.
     */
    private var isLoading: Boolean = false
    /**
     * True only when every swimming-pool trigger is active; an empty filtered list also gives
     * true, because all() on no items is true, while a null list from the manager gives false.
     */
    private var isNotificationEnable: Boolean = false
    /**
     * Created at most once, on the first out-of-range fix, and then reused: shown while out of
     * range and dismissed back in range.
     */
    private var snackbar: Snackbar? = null

    /**
     * Written only by onLocationChanged, so it stays false until a fix arrives while a stored user
     * position exists.
     */
    internal var canSteering: Boolean = false

    /**
     * Set by requestLocation and never cleared in this class; until then a close press starts
     * location updates instead of moving the shutter.
     */
    internal var hasRequest: Boolean = false

    /**
     * True only when both the coarse and the fine location permissions are granted.
     */
    internal var permissionAccept: Boolean = false

    /**
     * True only when permission is granted and GPS is on; the close button's touch listener
     * recomputes it on each touch.
     */
    internal var location: Boolean = false
    private lateinit var mNotification: AppCompatImageView
    private lateinit var mNotificationProgress: ProgressBar
    private lateinit var mBftWarning: TextView
    internal lateinit var mBtnClose: View
    private lateinit var mBtnOpen: View
    private lateinit var mBtnStop: Button
    private lateinit var mCommandLabel: TextView
    private lateinit var mDeviceIconCircleView: DefaultCircleView
    /**
     * Passed to the fused provider in requestLocation to receive its periodic updates.
     */
    private val callback: LocationCallback = INSwimmingPoolRollerShutterViewCallbackClosure(this)

    /**
     * Runs on every assignment. With a null activity the dialog is skipped and
     * requestLocationPermission asks for nothing, but the permission and GPS checks still run
     * against the view's context.
     */
    override var activity: Activity? = null
        set(value) {
            field = value
            activity?.let {
                AlertDialog.Builder(it).setMessage(R.string.check_in_front_of_pool)
                    .setNegativeButton(android.R.string.no, INSwimmingPoolRollerShutterViewFinishClosure(it))
                    .setPositiveButton(android.R.string.yes, INSwimmingPoolRollerShutterViewDismissClosure)
                    .show()
            }
            // Both permissions must be granted; with only coarse granted, permissionAccept is
            // false and the permission is requested again.
            this.permissionAccept = (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
            if (this.permissionAccept) {
                if (BoxConnection.isGPSEnabled(this.context)) {
                    requestLocation()
                    this.location = true
                    // Returning here skips the fallback below, which would otherwise reset
                    // location to false.
                    return
                }
            }
            // GPS off sends the user to system location settings; otherwise permission is missing
            // and is requested through requestLocationPermission.
            if (!BoxConnection.isGPSEnabled(this.context)) {
                Toast.makeText(this.context, R.string.enable_location_to_pilot_your_swimming_pool, Toast.LENGTH_SHORT).show()
                this.context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                // Left false so the next close press checks GPS again instead of trusting this
                // attempt.
                this.location = false
            } else {
                this.location = false
                requestLocationPermission()
            }
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Built when the view is constructed; the open and stop actions come from these objects, while
     * closing is handled by the touch listener set in onFinishInflate.
     */
    private val mOpenCloseClickListener: View.OnClickListener =
        INSwimmingPoolRollerShutterViewOpenCloseClickListenerClosure(this)
    private val mStopClickListener: View.OnClickListener =
        INSwimmingPoolRollerShutterViewStopClickListenerClosure(this)

    /**
     * Views must be bound before listeners are attached. The close button gets a touch listener
     * rather than a click listener so that it can act on press and release separately.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        this.mBtnOpen = findViewById(R.id.btn_open)
        this.mBtnClose = findViewById(R.id.btn_close)
        this.mBtnStop = findViewById(R.id.btn_stop)
        this.mCommandLabel = findViewById(R.id.command_label)
        this.mDeviceIconCircleView = findViewById(R.id.fragment_steering_device_icon)
        this.mBftWarning = findViewById(R.id.bft_warning)
        this.mNotification = findViewById(R.id.notification)
        this.mNotificationProgress = findViewById(R.id.notificationProgress)

        this.mBftWarning.movementMethod = ScrollingMovementMethod()
        this.mBtnOpen.setOnClickListener(this.mOpenCloseClickListener)
        this.mBtnStop.setOnClickListener(this.mStopClickListener)
        this.mNotification.setOnClickListener(this)

        val triggerList = SetupTriggerManager.getInstance().allIfThenTriggers?.filter { it.isSwimmingPoolTrigger() }
        // The same rule as onSetupTriggerEvent: all active means enabled, and a null list means
        // disabled.
        this.isNotificationEnable = triggerList?.all { it.mode == SetupTrigger.TriggerMode.active } ?: false

        this.mNotification.setImageResource(if (this.isNotificationEnable) R.drawable.ic_notification_enable else R.drawable.ic_notification_disable)

        this.mBtnClose.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // A press while the device is already moving stops it instead of starting a new
                // movement, whatever the location state.
                if (event.actionMasked == MotionEvent.ACTION_DOWN && this@INSwimmingPoolRollerShutterView.device?.isExecuting == true) {
                    this@INSwimmingPoolRollerShutterView.device?.stop(
                        this@INSwimmingPoolRollerShutterView.resources.getString(
                            R.string.stop
                        )
                    )
                    // Returning false leaves this touch to the button's own handling instead of
                    // consuming it here.
                    return false
                }
                // Location is recomputed on every touch because permission or GPS may have changed
                // since the activity was set. Without permission it stays false even when GPS is
                // on, and the permission is asked for instead of opening the settings screen.
                this@INSwimmingPoolRollerShutterView.location =
                    if (this@INSwimmingPoolRollerShutterView.permissionAccept) {
                        BoxConnection.isGPSEnabled(this@INSwimmingPoolRollerShutterView.context)
                    } else false
                if (!this@INSwimmingPoolRollerShutterView.location) {
                    if (!BoxConnection.isGPSEnabled(this@INSwimmingPoolRollerShutterView.context)) {
                        Toast.makeText(
                            this@INSwimmingPoolRollerShutterView.context,
                            R.string.enable_location_to_pilot_your_swimming_pool,
                            Toast.LENGTH_SHORT
                        ).show()
                        this@INSwimmingPoolRollerShutterView.context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } else {
                        this@INSwimmingPoolRollerShutterView.requestLocationPermission()
                    }
                    return false
                }
                // The first press after permission and GPS are ready only starts location updates
                // and is dropped, so the user has to press again once a fix has arrived.
                if (!this@INSwimmingPoolRollerShutterView.hasRequest) {
                    this@INSwimmingPoolRollerShutterView.requestLocation()
                    return false
                }
                // When out of range, the press is dropped and location is requested again, so a
                // newer fix can permit a later press.
                if (!this@INSwimmingPoolRollerShutterView.canSteering) {
                    this@INSwimmingPoolRollerShutterView.requestLocation()
                    return false
                }
                if (event.actionMasked == MotionEvent.ACTION_DOWN && this@INSwimmingPoolRollerShutterView.device?.isExecuting == true) {
                    this@INSwimmingPoolRollerShutterView.device?.stop(
                        this@INSwimmingPoolRollerShutterView.resources.getString(
                            R.string.stop
                        )
                    )
                    return false
                }
                // Closing runs only while the button is held down
                when (event.actionMasked) {
                    // Darkens the button and sends a close only when the device reports that it is
                    // not executing; if device is null, isExecuting == false is false and nothing
                    // is sent. Returning true consumes the press.
                    MotionEvent.ACTION_DOWN -> {
                        this@INSwimmingPoolRollerShutterView.mBtnClose.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    this@INSwimmingPoolRollerShutterView.context,
                                    R.color.gradient_main_dark
                                )
                            )
                        if (this@INSwimmingPoolRollerShutterView.device?.isExecuting == false) {
                            this@INSwimmingPoolRollerShutterView.sendCommands(false)
                        }
                        return true
                    }
                    // Releasing restores the white tint and stops the device, so the shutter moves
                    // only while the button is held. Other actions, such as moves, change nothing
                    // and are consumed by the final return.
                    MotionEvent.ACTION_UP -> {
                        this@INSwimmingPoolRollerShutterView.mBtnClose.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    this@INSwimmingPoolRollerShutterView.context,
                                    android.R.color.white
                                )
                            )
                        this@INSwimmingPoolRollerShutterView.device?.stop(
                            this@INSwimmingPoolRollerShutterView.context.getString(
                                R.string.stop
                            )
                        )
                    }
                }
                return true
            }
        })
    }

    /**
     * Needs at least one argument: true opens, false closes, and a null or non-Boolean first
     * argument does nothing. An empty call fails on params[0].
     */
    override fun sendCommands(vararg params: Any?) {
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                this.device?.open(this.resources.getString(R.string.cmd_open))
            } else {
                this.device?.close(this.resources.getString(R.string.cmd_close))
            }
        }
    }

    /**
     * Registration here pairs with unregistration in onDetachedFromWindow, so trigger events reach
     * only an attached view. The icon is set only when viewType is not commandSet.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SetupTriggerManager.getInstance().registerListener(this)
        if (this.viewType != ViewType.commandSet) {
            if (this.device != null) {
                this.mDeviceIconCircleView.setImageResource(this.device!!.getIcon())
                this.mDeviceIconCircleView.setBackgroundCircleDrawable(
                    this.device?.getBackgroundAtState(
                        this.context,
                        null, false
                    )
                )
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SetupTriggerManager.getInstance().unregisterListener(this)
    }

    /**
     * A null action leaves the label as it was. A non-null action turns into readable text through
     * CommandHelper, which requires device to be a Device.
     */
    override fun setAction(action: Action?) {
        if (action != null) {
            val kizyAction = KizyAction(action)
            val command = CommandHelper.getExplicitCommand(this.context, kizyAction, this.device as Device)
            mCommandLabel.text = command
            this.mCommandLabel.visibility = VISIBLE
        }
    }

    /**
     * Sets the same icon and background as onAttachedToWindow, but without that method's viewType
     * check.
     */
    override fun refresh() {
        if (device != null) {
            mDeviceIconCircleView.setImageResource(this.device!!.getIcon())
            mDeviceIconCircleView.setBackgroundCircleDrawable(
                this.device?.getBackgroundAtState(
                    this.context,
                    null, false
                )
            )
        }
    }

    /**
     * Mirrors sendCommands: true gives one open command and false one close command; a non-Boolean
     * first argument gives an empty list.
     */
    override fun getCommands(vararg params: Any?): List<Command> {
        val commands: MutableList<Command> = ArrayList()
        if (params[0] is Boolean) {
            commands.add(if (params[0] as Boolean) DeviceCommandUtils.getOpenCommand() else DeviceCommandUtils.getCloseCommand())
        }
        return commands
    }

    /**
     * Clears location first, so a close press cannot pass until the permission is granted and GPS
     * is confirmed again. With no activity, nothing is requested.
     */
    private fun requestLocationPermission() {
        this.location = false
        activity?.let {
            ActivityCompat.requestPermissions(
                it, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), REQUEST_LOCATION
            )
        }
    }

    @SuppressLint("MissingPermission")
    override fun onPermissionGranted(permissions: Array<String>, results: IntArray) {
        // all() over an empty results array is true, so empty results take the granted branch.
        if (results.all { it == PackageManager.PERMISSION_GRANTED }) {
            this.permissionAccept = true
            // GPS still has to be enabled; if it is off, location stays as it was, and a later
            // close press recomputes it.
            if (!BoxConnection.isGPSEnabled(this.context)) {
                Toast.makeText(this.context, R.string.enable_location_to_pilot_your_swimming_pool, Toast.LENGTH_SHORT)
                    .show()
                this.context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } else {
                requestLocation()
                this.location = true
            }
        } else {
            // A new local snackbar is made on each denial, separate from the distance snackbar
            // field, and its OK action asks for the permission again.
            val snackbar = Snackbar.make(this, R.string.enable_location_to_pilot_your_swimming_pool, Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(R.string.ok, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requestLocationPermission()
                }
            })
            snackbar.show()
        }
    }

    /**
     * Every source started in requestLocation reports here. A null fix, or a missing stored user
     * position, changes nothing, and canSteering keeps its previous value.
     */
    override fun onLocationChanged(location: Location?) {
        location?.let {
            val position = EPSetupManager.instance.currentUserLocation
            position?.let {
                val home = Location("")
                home.latitude = position.latitude.toDouble()
                home.longitude = position.longitude.toDouble()
                // Steering is only allowed within 50 meters of the home location
                this.canSteering = location.distanceTo(home) <= 50f
                if (!this.canSteering && this.snackbar == null) {
                    this.snackbar = Snackbar.make(this, R.string.get_closer_to_your_swimming_pool, Snackbar.LENGTH_INDEFINITE)
                    this.snackbar?.view?.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.red
                        )
                    )
                }
                // Back in range with the warning visible: it is dismissed, and the checks below
                // decide whether anything else happens.
                if (this.canSteering && this.snackbar != null && this.snackbar!!.isShown) {
                    this.snackbar!!.dismiss()
                }
                // In range with the warning hidden: nothing more to do.
                if (this.canSteering && this.snackbar != null && !this.snackbar!!.isShown) {
                    return
                }
                // Still out of range and the warning is already shown, so it is not shown a second
                // time.
                if (!this.canSteering && this.snackbar != null && this.snackbar!!.isShown) {
                    return
                }
                // Out of range with a hidden warning, either just created or dismissed on an
                // earlier in-range fix: it is shown again.
                if (!this.canSteering && this.snackbar != null && !this.snackbar!!.isShown) {
                    this.snackbar!!.show()
                }
            }
        }
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    /**
     * Starts several independent sources, all feeding onLocationChanged: a single SmartLocation
     * fix, continuous SmartLocation updates, platform GPS updates, the last known GPS fix, the
     * fused provider's last location and its periodic updates. Only the SmartLocation part runs
     * without an activity, yet hasRequest is still set.
     */
    internal fun requestLocation() {
        SmartLocation.with(context).location().oneFix().start { onLocationChanged(it) }
        SmartLocation.with(context).location().start { onLocationChanged(it) }
        activity?.let {
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(it)
            val request = LocationRequest()
            // The fused request asks for high-accuracy fixes about every 1000 ms, batched for at
            // most 10000 ms, and sets no minimum displacement.
            request.setInterval(1000L)
                .setMaxWaitTime(10000L)
                .setSmallestDisplacement(0f)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // GPS updates come at most every 1000 ms and only after at least 1 m of movement,
            // delivered to this view's onLocationChanged.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000,
                1.0f, this
            )
            // Gives an immediate answer from a cached fix, so steering need not wait for the first
            // new update.
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let {
                onLocationChanged(it)
            }
            fusedLocationClient.lastLocation?.addOnSuccessListener {
                onLocationChanged(it)
            }
            fusedLocationClient.requestLocationUpdates(request, callback, null)
        }
        this.hasRequest = true
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    /**
     * Status values that the device reports in core:StatusState; value is the exact text matched
     * by trigger conditions, and error defaults to true for all but the four movement and position
     * states.
     */
    enum class State(val value: String, val error: Boolean = true) {
        EngineSensorError("engine/sensor error"),
        MaxIntensityExceeding("max intensity exceeding"),
        Missing24V("24V missing"),
        DefecrTemperatureBox("defect temperature box"),
        IntensityExceedingInOpening("intensity exceeding in opening"),
        IntensityExceedingInClosure("intensity exceeding in closure"),
        MainsFailure("mains failure"),
        BadEngineSerialNumber("bad engine serial number"),
        BeginningOpening("beginning opening", error = false),
        Open("open", error = false),
        BeginningClosure("beginning closure", error = false),
        Closed("closed", error = false),
    }

    /**
     * Flips every swimming-pool trigger to the opposite of the combined state: if all are active,
     * all become inactive; otherwise all become active, including those already active. The
     * spinner and isLoading remain until the manager calls onSetupTriggerEvent, even when the
     * filtered list is null or empty.
     */
    override fun onClick(view: View) {
        if (!this.isLoading) {
            val triggers = SetupTriggerManager.getInstance().allIfThenTriggers?.filter { it.isSwimmingPoolTrigger() }
            triggers?.forEach { trigger ->
                trigger.mode = if (this.isNotificationEnable) TriggerMode.inactive else TriggerMode.active
                SetupTriggerManager.getInstance().updateSetupTrigger(trigger)
            }
            this.isLoading = true
            mNotificationProgress.visibility = VISIBLE
        }
    }

    /**
     * Recomputes the combined state from the manager's current triggers instead of assuming the
     * toggle succeeded, then clears the loading state so the icon can be tapped again.
     */
    override fun onSetupTriggerEvent() {
        val triggers = SetupTriggerManager.getInstance().allIfThenTriggers?.filter { it.isSwimmingPoolTrigger() }
        this.isNotificationEnable = triggers?.all { it.mode == TriggerMode.active } ?: false
        this.mNotificationProgress.visibility = GONE
        this.mNotification.setImageResource(if (this.isNotificationEnable) R.drawable.ic_notification_enable else R.drawable.ic_notification_disable)
        this.isLoading = false
    }

    override fun onSetupTriggerCreatedEvent() {
    }

    override fun onSetupTriggerUpdatedEvent() {
    }

    override fun onSetupTriggerDeletedEvent() {
    }

    companion object {

        /**
         * Builds five triggers for the device: two on core:RollerShutterClosureState (opening and
         * closed) and three on core:StatusState for the engine/sensor error and the two intensity
         * errors, each with its own localized message.
         */
        @Throws(JSONException::class)
        @JvmStatic
        fun createTrigger(device: Device, context: Context): List<SetupTrigger> {
            return listOf(
                createTrigger(
                    device,
                    "core:RollerShutterClosureState",
                    "opening",
                    context.getString(R.string.push_notification_begin_open)
                ),
                createTrigger(
                    device,
                    "core:RollerShutterClosureState",
                    "closed",
                    context.getString(R.string.push_notification_closed)
                ),
                createTrigger(
                    device,
                    "core:StatusState",
                    State.EngineSensorError.value,
                    context.getString(R.string.push_notification_engine_error)
                ),
                createTrigger(
                    device,
                    "core:StatusState",
                    State.IntensityExceedingInClosure.value,
                    context.getString(R.string.push_notification_intensity_close_error)
                ),
                createTrigger(
                    device,
                    "core:StatusState",
                    State.IntensityExceedingInOpening.value,
                    context.getString(R.string.push_notification_intensity_open_error)
                ),
            )
        }

        /**
         * Each trigger sends a push notification with the given message when the device state
         * named by state equals value. It starts active and is tagged in its metadata so that
         * isSwimmingPoolTrigger and this view's toggle can find it.
         */
        @Throws(JSONException::class)
        private fun createTrigger(
            device: Device,
            state: String,
            value: String,
            message: String
        ): SetupTrigger {
            val effect = Effects(Effects.EffectType.CustomTriggerEffect)
            // Setting pushIds to null leaves the push targets unset on this effect.
            effect.pushIds = null
            effect.addNotificationType(Effects.NotificationType.PUSH)
            effect.notificationTitle = "Coveo Easy"
            effect.notificationText = message

            val condition = StaticDeviceStateCondition(
                device.deviceUrl,
                listOf(value),
                StaticDeviceStateCondition.Operator.EQUALS,
                state
            )
            val trigger = SetupTrigger("", condition, emptyList(), emptyList())
            val metaData = JSONObject()
            // Only the presence of this key is tested by isSwimmingPoolTrigger; the value true is
            // not read.
            metaData.put("is_swimming_pool_trigger", true)
            trigger.mode = TriggerMode.active
            trigger.metaData = metaData.toString()
            trigger.effects = listOf(effect)
            return trigger
        }
    }
}

/**
 * Metadata that is not valid JSON counts as not a trigger. Only the key's presence matters, not its
 * value.
 */
fun SetupTrigger.isSwimmingPoolTrigger(): Boolean {
    return try {
        val json = JSONObject(metaData)
        json.has("is_swimming_pool_trigger")
    } catch (e: JSONException) {
        false
    }
}
