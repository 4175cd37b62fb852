/*
 * Turns a device's JSON fields into strings and model lists, each method taking a nullable JSON
 * value and returning "" or an empty list when it is null. String fields come from optString, so a
 * missing key also gives "", and widget and uiClass fall back to the nested definition object. The
 * list methods size their ArrayList to the array length and build one model per entry, with
 * parseDeviceAttributes skipping entries that are not objects.
 */
package com.drarefen.epos.extension.device

import android.text.TextUtils
import com.drarefen.epos.enums.DeviceClassifier
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceCommandDefinition
import com.drarefen.epos.models.DeviceState
import org.json.JSONArray
import org.json.JSONObject

/**
 *   解析 device 的 json 数据。
 */
object DeviceParser {
    @JvmStatic
    fun parseDeviceUrl(jsonObject: JSONObject?): String {
        // optString returns "" for a missing key, so a null object and an absent deviceURL both
        // give an empty string.
        return jsonObject?.optString("deviceURL") ?: ""
    }

    @JvmStatic
    fun parseControllable(jsonObject: JSONObject?): String {
        return jsonObject?.optString("controllableName") ?: ""
    }

    @JvmStatic
    fun parseWidgetName(jsonObject: JSONObject?): String {
        if (jsonObject == null) {
            return ""
        }

        // The top-level widget wins, and definition.widgetName is read only when it is empty or
        // missing.
        var widget = jsonObject.optString("widget")
        if (TextUtils.isEmpty(widget)) {
            val definition = jsonObject.optJSONObject("definition")
            if (definition != null) {
                widget = definition.optString("widgetName")
            }
        }
        return widget
    }

    @JvmStatic
    fun parseUiClassName(jsonObject: JSONObject?): String {
        if (jsonObject == null) {
            return ""
        }

        // Same fallback as parseWidgetName, reading definition.uiClass.
        var uiClass = jsonObject.optString("uiClass")
        if (TextUtils.isEmpty(uiClass)) {
            val definition = jsonObject.optJSONObject("definition")
            if (definition != null) {
                uiClass = definition.optString("uiClass")
            }
        }

        return uiClass
    }

    /**
     * 解析device 的 state 对象
     * @param jsonState state 的 json 对象
     */
    @JvmStatic
    fun parseDeviceStates(jsonState: JSONArray?): List<DeviceState> {
        if (jsonState == null) {
            return emptyList()
        }

        return ArrayList<DeviceState>(jsonState.length()).apply {
            val length = jsonState.length()
            for (index in 0 until length) {
                // optJSONObject yields null for an entry that is not an object, and that null is
                // passed to DeviceState as is.
                add(DeviceState(jsonState.optJSONObject(index)))
            }
        }
    }

    /**
     * 解析device 的 attribute 对象
     * @param jsonAttributes attribute 的 json 数组
     */
    @JvmStatic
    fun parseDeviceAttributes(jsonAttributes: JSONArray?): List<DeviceAttribute> {
        if (jsonAttributes == null) {
            return emptyList()
        }

        return ArrayList<DeviceAttribute>(jsonAttributes.length()).also {
            val length = jsonAttributes.length()
            for (index in 0 until length) {
                val jsonObject = jsonAttributes.optJSONObject(index)
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (jsonObject != null) {
                    it.add(DeviceAttribute(jsonObject))
                }
            }
        }
    }

    /**
     * 解析device 的 command 的定义
     * @param jsonDefinition command 的 json 对象
     */
    @JvmStatic
    fun parseDeviceCommandDefinition(jsonDefinition: JSONObject?): List<DeviceCommandDefinition> {
        if (jsonDefinition == null) {
            return emptyList()
        }

        // A definition without a commands array gives an empty list, the same as a null
        // definition.
        val jsonCmd = jsonDefinition.optJSONArray("commands")
        return if (jsonCmd != null) {
            ArrayList<DeviceCommandDefinition>(jsonCmd.length()).apply {
                val length = jsonCmd.length()
                for (index in 0 until length) {
                    add(DeviceCommandDefinition(jsonCmd.optJSONObject(index)))
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * 解析device 的 DeviceClassifier
     * @param jsonDefinition command 的 json 对象
     */
    @JvmStatic
    fun parseDeviceClassifier(jsonDefinition: JSONObject?): List<DeviceClassifier> {
        if (jsonDefinition == null) {
            return emptyList()
        }

        val jsonCmd = jsonDefinition.optJSONArray("uiClassifiers")
        return if (jsonCmd != null) {
            ArrayList<DeviceClassifier>().apply {
                val length = jsonCmd.length()
                for (index in 0 until length) {
                    // Each entry is read as a string and mapped by DeviceClassifier.fromString,
                    // one classifier per entry.
                    add(DeviceClassifier.fromString(jsonCmd.optString(index)))
                }
            }
        } else {
            emptyList()
        }

    }

}
