/*
 * An abstract device that reads its features from the "ogp:Features" attribute and uses reflection
 * to predict device states from commands. setupDevice calls the base setup and then raises
 * needSync. The next call to getOGPFeatures then rebuilds the features cache from the attribute's
 * JSON array. hasFeature and getStateFromCommandList go through that cache. isFeatureCommandLess
 * and isFeatureStateLess read the field directly, so they only see what the last sync parsed. For
 * each cached feature, the agent's factory supplies a class, and that class's
 * DeviceStateFromCommand-annotated function is invoked on this device.
 */
package com.drarefen.epos.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.DiagnosisFeature
import com.drarefen.epos.device.feature.FirmwareFeature
import com.drarefen.epos.device.feature.IdentificationFeature
import com.drarefen.epos.enums.DeviceClassifier
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceCommandDefinition
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.memberFunctions
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class OGPDevice(jsonObject: JSONObject) : Device(jsonObject),
    IdentificationFeature, FirmwareFeature, DiagnosisFeature {
    /**
     * Starts false and is raised only by setupDevice, so features is not rebuilt from the
     * attribute until setupDevice has run.
     */
    var needSync = false
    var features: MutableList<Feature> = mutableListOf()

    override fun setupDevice(
        deviceUrl: String,
        controllable: String,
        widget: String,
        label: String,
        placeOid: String,
        uiClassName: String,
        metadata: String,
        available: Boolean,
        enabled: Boolean,
        synced: Boolean,
        creationTime: Long,
        lastUpdateTime: Long,
        deviceType: DeviceType,
        deviceStates: List<DeviceState>,
        deviceAttributes: List<DeviceAttribute>,
        commandDefinitions: List<DeviceCommandDefinition>,
        classifiers: List<DeviceClassifier>
    ) {
        super.setupDevice(
            deviceUrl,
            controllable,
            widget,
            label,
            placeOid,
            uiClassName,
            metadata,
            available,
            enabled,
            synced,
            creationTime,
            lastUpdateTime,
            deviceType,
            deviceStates,
            deviceAttributes,
            commandDefinitions,
            classifiers
        )

        // This is set after the base setup, so the next feature lookup reparses from the
        // attributes just stored.
        needSync = true
    }

    /**
     * Retrieves a list of device state from a command list.
     *
     * @param commandList The list of commands to retrieve the state from.
     * @return The list of device state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val result = mutableListOf<DeviceState>()

        val featureList = getOGPFeatures()
        featureList.forEach { feature ->
            val featureClass = EPOSAgent.getOGPFeatureFactory()?.getFeature(feature.name)
            if (featureClass != null) {
                // get stateFromCommand function
                val stateExtractor = featureClass.memberFunctions.firstOrNull { f -> f.annotations.any { it is DeviceStateFromCommand } }
                // The isInstance check makes sure this device can be the receiver for the call.
                // The call passes exactly one argument after the receiver, the command list.
                if (stateExtractor != null && featureClass.isInstance(this)) {
                    val resultAsAny = stateExtractor.call(this, commandList)
                    // A result that is not a List is ignored, and non-DeviceState elements are
                    // dropped. For example, a returned [stateA, "x"] adds only stateA.
                    when (resultAsAny) {
                        is List<*> -> result.addAll(resultAsAny.filterIsInstance<DeviceState>())
                    }
                }
            }
        }

        return result
    }

    fun isFeatureCommandLess(featureName: String): Boolean {
        // Reads features without syncing and is false when no feature has that name.
        return features.any { feature -> feature.name == featureName && feature.commandLess }
    }

    fun isFeatureStateLess(featureName: String): Boolean {
        return features.any { feature -> feature.name == featureName && feature.stateLess }
    }

    fun hasFeature(featureName: String): Boolean {
        // Unlike isFeatureCommandLess, this goes through getOGPFeatures and so can trigger a
        // reparse.
        return getOGPFeatures().any { it.name == featureName }
    }

    fun hasFeature(feature: Feature): Boolean {
        return hasFeature(feature.name)
    }

    private fun getOGPFeatures(): List<Feature> {
        // The flag is cleared before parsing, so a failed parse is not retried until setupDevice
        // runs again.
        if (needSync) {
            needSync = false

            features.clear()

            val value = "ogp:Features".attributeValue(this)
            val result = mutableListOf<Feature>()
            // If the attribute is not a JSON array, nothing is parsed. If a Feature constructor
            // throws a JSONException partway through, the features built before it are still kept.
            try {
                val jsonArray = JSONArray(value)
                val len = jsonArray.length()
                for (i in 0 until len) {
                    val jsonObject = jsonArray.optJSONObject(i)
                    result.add(Feature(jsonObject))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            features.addAll(result)
        }

        // Returns a copy, so callers iterating it are unaffected when a later sync clears the
        // field.
        return features.toList()
    }
}
