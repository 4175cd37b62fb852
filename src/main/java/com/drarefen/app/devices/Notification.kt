/*
 * Manages push-alert triggers for a device that implements this interface, using the list of
 * if-then triggers from the shared SetupTriggerManager. A trigger matches when its condition
 * block's device URL equals the device's URL and its metadata JSON has an "is_push_alert" key.
 * hasTrigger, isActivated and activate all use that same pair of tests. The companion's create
 * builds such a trigger in inactive mode. activate sets the mode of every matching trigger and
 * saves each one through updateSetupTriggerRx.
 */
package com.drarefen.app.devices

import android.content.Context

import com.drarefen.epos.device.Device
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Effects
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.models.StaticDeviceStateCondition

import fr.drarefen.epos_plus.extension.updateSetupTriggerRx

import io.reactivex.Completable
import io.reactivex.CompletableSource

import org.json.JSONException
import org.json.JSONObject

interface Notification {

    @Throws(JSONException::class)
    fun create(context: Context): Completable

    fun hasTrigger(): Boolean {
        val setupTriggerManager = SetupTriggerManager.getInstance()
        // A null trigger list means there is no trigger, so the method returns false.
        val triggers = setupTriggerManager.allIfThenTriggers ?: return false
        return triggers.any {
            val deviceUrl = it.conditionBlock?.getDeviceUrl()
            deviceUrl  == (this as Device).deviceUrl && it.isPushAlert()
        }
    }

    fun getHasBoth(): Boolean = true

    fun isActivated(): Boolean {
        val setupTriggerManager = SetupTriggerManager.getInstance()
        val triggers = setupTriggerManager.allIfThenTriggers ?: return false
        // If no trigger matches, all is evaluated over an empty list and returns true.
        return triggers.filter {
            it.conditionBlock?.getDeviceUrl() == (this as Device).deviceUrl && it.isPushAlert()
        }.all {
            it.mode == SetupTrigger.TriggerMode.active
        }
    }

    fun activate(activate: Boolean): Completable {
        val setupTriggerManager = SetupTriggerManager.getInstance()
        val triggersList = setupTriggerManager.allIfThenTriggers?.filter {
            // Modes are set on the manager's own trigger objects before any update is sent.
            it.conditionBlock?.getDeviceUrl() == (this as? Device)?.deviceUrl }?.filter { it.isPushAlert() }?.also {
            it.forEach { t ->
                t.mode = if (activate) SetupTrigger.TriggerMode.active else SetupTrigger.TriggerMode.inactive
            }
        }
        val completables: Array<CompletableSource> = triggersList?.map {
            SetupTriggerManager.getInstance().updateSetupTriggerRx(it)
        }?.toTypedArray() ?: arrayOf()
        // All updates run, and any errors are reported only after every update ends; with no
        // matches the result completes at once.
        return Completable.mergeArrayDelayError(*completables)
    }

    companion object {
        fun SetupTrigger.isPushAlert(): Boolean {
            return try {
                // Only the presence of the key matters, not its value; metadata that fails to
                // parse counts as not a push alert.
                JSONObject(metaData).has("is_push_alert")
            } catch (e: JSONException) {
                false
            }
        }

        @Throws(JSONException::class)
        fun create(deviceUrl: String, trigger: String, expectedState: String, expectedValue: String): SetupTrigger {
            val triggerEffects = Effects(Effects.EffectType.CustomTriggerEffect)
            triggerEffects.pushIds = null
            triggerEffects.addNotificationType(Effects.NotificationType.PUSH)
            triggerEffects.notificationTitle = "Coveo Easy"
            triggerEffects.notificationText = trigger

            val condition = StaticDeviceStateCondition(deviceUrl, listOf(expectedValue), StaticDeviceStateCondition.Operator.EQUALS, expectedState)
            val setupTrigger = SetupTrigger("", condition, listOf(), listOf())
            val metaData = JSONObject().apply { put("is_push_alert", true) }
            // New triggers start inactive until activate(true) is called.
            setupTrigger.setMode(SetupTrigger.TriggerMode.inactive)
            setupTrigger.metaData = metaData.toString()
            setupTrigger.setEffects(listOf(triggerEffects))
            return setupTrigger
        }
    }

}
