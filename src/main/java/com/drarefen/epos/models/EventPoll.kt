/*
 * Holds the fields of one polled event as mutable properties, all starting at defaults: empty
 * strings, -1, zero, false, UNKNOWN enum values or null lists. A caller can tell an unset field
 * from a set one only by comparing it with these defaults. The media renderer's current actions
 * are kept private and reached only through getCurrentActions and setCurrentAction, so reads
 * always get a non-null list.
 */
package com.drarefen.epos.models

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.enums.EPExecutionState

class EventPoll {
    var enabled: String = ""
    /**
     * Starts at -1 rather than 0, so a zero timestamp still differs from the unset value.
     */
    var eventTime: Long = -1L
    var execId: String = ""
    var failureType: String = ""
    var failureName: String = ""
    var functionType: String = ""
    var gatewayId: String = ""
    var isGatewayEnabled: Boolean = false
    var mode: String = ""
    var placeOID: String = ""
    var preferenceName: String = ""
    var preferenceOID: String = ""
    var preferenceValue: String = ""
    var protocolType: Protocol = Protocol.UNKNOWN
    var accessToken: String = ""
    var actionGroupOID: String = ""
    var calendarDayOid: String = ""
    var calendarRuleid: String = ""
    var calendarRuleOid: String = ""
    var conditionGroupOID: String = ""
    var eventName: String = ""
    var eventNewState: EPExecutionState = EPExecutionState.UNKNOWN
    var eventOldState: EPExecutionState = EPExecutionState.UNKNOWN
    var deviceUrl: String = ""
    var refreshToken: String = ""
    var requestId: String = ""
    var serviceId: String = ""
    var setupOID: String = ""
    var sensorTriggerOID: String = ""
    var sensorTriggerType: String = ""
    var setupTriggerOID: String = ""
    var siteId: String = ""
    var siteLabel: String = ""
    /**
     * Null until assigned, so callers must null-check it, unlike the current actions list, which
     * has a non-null getter.
     */
    var states: List<DeviceState>? = null
    var subType: String = ""
    var tokenUUID: String = ""
    var theNewEnabledState: String = ""
    var timeToNextState: String = ""
    var type: String = ""
    var url: String = ""
    var userId: String = ""
    var triggerID: String = ""
    var album: String = ""
    var albumArtURI: String = ""
    var bftGateways: List<EPBFTGateway>? = null
    var creator: String = ""
    var currentURI: String = ""
    var currentTransportState: EPOSDevicesStates.MediaRendererTransportState = EPOSDevicesStates.MediaRendererTransportState.UNKNOWN
    /**
     * Private, so reads go through getCurrentActions and never see null.
     */
    private var mediaRendererCurrentAction: List<EPOSDevicesStates.MediaRendererCurrentAction>? = null
    var isMute: Boolean = false
    var mediaDuration: String = ""
    var mediaRendererFavourites: List<MediaRendererFavourite>? = null
    var numberOfTracks: Int = 0
    var openDoorsDeviceCandidates: List<OpenDoorsDeviceCandidate>? = null
    var playMedium: String = ""
    var failedCommands: List<FailedCommand>? = null
    var streamContent: String = ""
    var trackDuration: String = ""
    var trackURI: String = ""
    var trackRealTime: String = ""
    var deviceStateHistoryValues: List<DeviceStateHistoryValue>? = null
    var title: String = ""
    var trackNumber: Int = 0
    var volume: String = ""

    /**
     * Returns the stored list, or an empty list while none has been set.
     */
    fun getCurrentActions(): List<EPOSDevicesStates.MediaRendererCurrentAction> {
        return mediaRendererCurrentAction ?: emptyList()
    }

    /**
     * Replaces the whole list and stores the given reference without copying it.
     */
    fun setCurrentAction(currentActions: List<EPOSDevicesStates.MediaRendererCurrentAction>) {
        mediaRendererCurrentAction = currentActions
    }
}
