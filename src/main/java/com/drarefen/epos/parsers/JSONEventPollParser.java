/*
 * Turns each JSON object in the top-level response array into an EventPoll and appends it to
 * mEvents, which callers read through getEventsPoll. parse first lets JSONDefaultParser read the
 * stream. It returns true without adding events when the base reports an error or finds no array;
 * it returns false only when the base parse fails. Flat fields are copied with opt getters, so
 * missing keys give empty strings, zero or the listed defaults, and nested arrays become typed
 * lists. mEvents keeps growing across parse calls until clearHandler empties it.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.EPBFTGateway;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.MediaRendererFavourite;
import com.drarefen.epos.models.OpenDoorsDeviceCandidate;
import com.drarefen.epos.models.Protocol;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONEventPollParser extends JSONDefaultParser {

    /**
     * Only ever appended to, never replaced, so a caller holding this list sees later parses and
     * clearHandler.
     */
    public List<EventPoll> mEvents = new ArrayList<EventPoll>();

    @Override
    public boolean parse(InputStream pStream) {
        // The base parse fills mResponseArray or mResponseObject; false here means the stream
        // could not be read, and nothing is added.
        if (!super.parse(pStream)) {
            return false;
        }
        JSONObject element;
        JSONObject element2;
        JSONArray jsonArray;
        EventPoll event;

        // An error response counts as a successful parse that yields no events, so callers must
        // check hasError themselves.
        if (hasError()) {
            return true;
        }
        if (mResponseArray == null) {
            return true;
        }
        // Entries that are not objects are skipped by the null check below instead of failing the
        // whole poll.
        for (int i = 0; i < mResponseArray.length(); i++) {
            element = mResponseArray.optJSONObject(i);
            if (element != null) {
                event = new EventPoll();
                event.setEventName(element.optString("name"));
                event.setDeviceUrl(element.optString("deviceURL"));
                event.setExecId(element.optString("execId"));

                // Both states are built from string codes; what an empty or unknown code maps to
                // is decided by EPExecutionState.fromString.
                event.setEventNewState(EPExecutionState.fromString(element.optString("newState")));
                event.setEventOldState(EPExecutionState.fromString(element.optString("oldState")));
                event.setEnabled(element.optString("enabled"));
                // Falls back to "timestamp" when "eventTime" is absent. For example,
                // {"timestamp":1200} gives 1200, and with neither key the inner optLong yields 0.
                event.setEventTime(element.optLong("eventTime", element.optLong("timestamp")));

                event.setFailureName(element.optString("failureName"));
                event.setFailureType(element.optString("failureType"));
                event.setGatewayId(element.optString("gatewayId"));

                event.setSetupOID(element.optString("setupOID"));
                event.setActionGroupOID(element.optString("actionGroupOID"));
                event.setAlbum(element.optString("album"));
                event.setAlbumArtURI(element.optString("albumArtURI"));
                event.setCalendarRuleOid(element.optString("calendarRuleOID"));
                event.setCalendarRuleid(element.optString("calendarRuleId"));
                event.setCalendarDayOid(element.optString("calendarDayOID"));
                event.setConditionGroupOID(element.optString("conditionGroupOID"));
                event.setCreator(element.optString("creator"));
                event.setCurrentTransportState(EPOSDevicesStates.MediaRendererTransportState.fromString(element.optString("currentTransportState")));
                event.setCurrentURI(element.optString("currentURI"));
                event.setMediaDuration(element.optString("mediaDuration"));
                event.setMode(element.optString("mode"));
                // A missing or non-boolean "mute" gives false, and a missing "numberOfTracks"
                // gives 0.
                event.setMute(element.optBoolean("mute", false));
                event.setNumberOfTracks(element.optInt("numberOfTracks", 0));
                event.setFunctionType(element.optString("functionType"));
                event.setPlaceOID(element.optString("placeOID"));
                event.setPlayMedium(element.optString("playMedium"));
                event.setPreferenceOID(element.optString("preferenceOID"));
                event.setPreferenceName(element.optString("preferenceName"));
                event.setPreferenceValue(element.optString("preferenceValue"));
                event.setSensorTriggerOID(element.optString("sensorTriggerOID"));
                event.setSensorTriggerType(element.optString("sensorTriggerType"));
                event.setSetupTriggerOID(element.optString("setupTriggerOID"));
                event.setAccessToken(element.optString("accessToken"));
                event.setRefreshToken(element.optString("refreshToken"));
                event.setStreamContent(element.optString("streamContent"));
                event.setSubType(element.optString("subType"));
                event.setTimeToNextState(element.optString("timeToNextState"));
                event.setTitle(element.optString("title"));
                event.setTheNewEnabledState(element.optString("enabled"));
                event.setTheNewEnabledState(element.optString("newEnabledState"));
                event.setTrackDuration(element.optString("trackDuration"));
                // optInt is called without a default here, so a missing trackNumber becomes 0.
                event.setTrackNumber(element.optInt("trackNumber"));
                event.setTrackRealTime(element.optString("trackRealTime"));
                event.setTrackURI(element.optString("trackURI"));
                event.setType(element.optString("type"));
                event.setTriggerID(element.optString("triggerId"));
                event.setVolume(element.optString("volume"));
                event.setTokenUUID(element.optString("tokenUUID"));
                event.setRequestId(element.optString("requestId"));
                event.setServiceId(element.optString("serviceId"));
                event.setUrl(element.optString("url"));
                event.setSiteId(element.optString("siteId"));
                event.setSiteLabel(element.optString("siteLabel"));
                // -1 is passed when "protocolType" is absent, so Protocol.fromId decides what a
                // missing protocol maps to.
                event.setProtocolType(Protocol.fromId(element.optInt("protocolType", -1)));
                event.setUserId(element.optString("userId"));
                event.setTriggerID(element.optString("triggerId"));

                // History values are built only when both the "deviceStateHistory" object and its
                // "historyValues" array exist. Every value gets the shared deviceUnit and the
                // historizationMethod of the enclosing object, which is 0 when that key is
                // missing.
                if ((element2 = element.optJSONObject("deviceStateHistory")) != null) {
                    if ((jsonArray = element2.optJSONArray("historyValues")) != null) {
                        String dUnit = element2.optString("deviceUnit");
                        List<DeviceStateHistoryValue> deviceStateHistoryValues = new ArrayList<DeviceStateHistoryValue>(jsonArray.length());
                        for (int j = 0; j < jsonArray.length(); j++) {
                            DeviceStateHistoryValue v = new DeviceStateHistoryValue(jsonArray.optJSONObject(j), dUnit);
                            v.setHistorizationType(element2.optInt("historizationMethod"));
                            deviceStateHistoryValues.add(v);
                        }
                        event.setDeviceStateHistoryValues(deviceStateHistoryValues);
                    }
                }

                // Each "deviceStates" entry is wrapped as a DeviceState, in array order.
                if ((jsonArray = element.optJSONArray("deviceStates")) != null) {
                    List<DeviceState> state = new ArrayList<DeviceState>(jsonArray.length());
                    for (int j = 0; j < jsonArray.length(); j++) {
                        DeviceState v = new DeviceState(jsonArray.optJSONObject(j));
                        state.add(v);
                    }
                    event.setStates(state);
                }

                // "failedCommands" may arrive as an array or as a single object, and both forms
                // end up as a list; the single object becomes a one-element list. Every command
                // inherits the failureName read earlier, so that setter must run before this
                // block.
                if ((jsonArray = element.optJSONArray("failedCommands")) != null) {
                    List<FailedCommand> failedCommands = new ArrayList<FailedCommand>(jsonArray.length());
                    for (int k = 0; k < jsonArray.length(); k++) {
                        FailedCommand failedCommand = FailedCommand.getFromJSON(jsonArray.optJSONObject(k));
                        failedCommand.setFailureName(event.getFailureName());
                        failedCommands.add(failedCommand);
                    }
                    event.setFailedCommands(failedCommands);
                } else if ((element2 = element.optJSONObject("failedCommands")) != null) {
                    FailedCommand failedCommand = FailedCommand.getFromJSON(element2);
                    failedCommand.setFailureName(event.getFailureName());
                    List<FailedCommand> failedCommands = new ArrayList<FailedCommand>(1);
                    failedCommands.add(failedCommand);
                    event.setFailedCommands(failedCommands);
                }

                // Candidates are tied to the gateway id already read from "gatewayId", so that
                // assignment must stay above this block.
                if ((jsonArray = element.optJSONArray("candidates")) != null) {
                    List<OpenDoorsDeviceCandidate> candidates = new ArrayList<OpenDoorsDeviceCandidate>(jsonArray.length());
                    for (int j = 0; j < jsonArray.length(); j++) {
                        OpenDoorsDeviceCandidate candidate = new OpenDoorsDeviceCandidate(jsonArray.optJSONObject(j), event.getGatewayId());
                        candidates.add(candidate);
                    }
                    event.setOpenDoorsDeviceCandidates(candidates);
                }

                // Each favourite gets the event's device URL and the raw "timestamp" field, which
                // is 0 when absent; it does not get the eventTime fallback chosen above.
                if ((jsonArray = element.optJSONArray("favorites")) != null) {
                    List<MediaRendererFavourite> favourites = new ArrayList<MediaRendererFavourite>(jsonArray.length());
                    for (int k = 0; k < jsonArray.length(); k++) {
                        MediaRendererFavourite favourite = new MediaRendererFavourite(jsonArray.optJSONObject(k), event.getDeviceUrl(), element.optLong("timestamp"));
                        favourites.add(favourite);
                    }
                    event.setMediaRendererFavourites(favourites);
                }

                // Each action is read as a string, empty when missing, and then mapped through
                // MediaRendererCurrentAction.fromString.
                if ((jsonArray = element.optJSONArray("currentActions")) != null) {
                    List<EPOSDevicesStates.MediaRendererCurrentAction> actions = new ArrayList<EPOSDevicesStates.MediaRendererCurrentAction>(jsonArray.length());
                    for (int w = 0; w < jsonArray.length(); w++) {
                        EPOSDevicesStates.MediaRendererCurrentAction action = EPOSDevicesStates.MediaRendererCurrentAction.fromString(jsonArray.optString(w, ""));
                        actions.add(action);
                    }
                    event.setCurrentAction(actions);
                }

                // Unlike the other lists, this one uses getJSONObject, which throws on non-object
                // entries. Such an entry is logged and skipped, so the list can be shorter than
                // the JSON array. Only id, name and mac are kept for each gateway.
                if ((jsonArray = element.optJSONArray("gateways")) != null) {
                    List<EPBFTGateway> gateways = new ArrayList<EPBFTGateway>();
                    for (int n = 0; n < jsonArray.length(); n++) {
                        try {
                            JSONObject gatewayJSON = jsonArray.getJSONObject(n);
                            EPBFTGateway gateway = new EPBFTGateway(gatewayJSON.optString("id"), gatewayJSON.optString("name"), gatewayJSON.optString("mac"));
                            gateways.add(gateway);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    event.setBftGateways(gateways);
                }

                // Added whether or not any optional block matched, so every object entry yields
                // exactly one event.
                mEvents.add(event);
            }
        }
        return true;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<EventPoll> getEventsPoll() { return mEvents; }

    @Override
    public void clearHandler() {
        // Resets the base parser state before emptying the events; this is needed between polls
        // because parse only appends.
        super.clearHandler();
        mEvents.clear();
    }
}
