/*
 * Turns raw JSON responses from the init and refresh requests into state held by the app's
 * singleton managers, and can keep each raw payload in a cache first. Nearly every feature has a
 * process method and a parse method that work as a pair. The process method stores the bytes
 * through saveData under one of the FILE_NAME_ keys, wraps them in a ByteArrayInputStream and
 * hands that stream to the parse method. The parse method builds a fresh parser and, if parse()
 * succeeds, pushes the parsed values into one or more managers; it then usually reports success as
 * the absence of a parser error. The cache type set on InitManager controls whether saveData and
 * getFile use preferences, disk files or nothing.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DawnDuskTime;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.Picture;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.parsers.JSONAccountParser;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.parsers.JSONCalendarDayParser;
import com.drarefen.epos.parsers.JSONCalendarRuleParser;
import com.drarefen.epos.parsers.JSONConditionGroupParser;
import com.drarefen.epos.parsers.JSONDawnDuskTimeParser;
import com.drarefen.epos.parsers.JSONEventPollParser;
import com.drarefen.epos.parsers.JSONGatewayVersionParser;
import com.drarefen.epos.parsers.JSONGatewaysParser;
import com.drarefen.epos.parsers.JSONHistoryParser;
import com.drarefen.epos.parsers.JSONInteractiveNotificationParser;
import com.drarefen.epos.parsers.JSONLoginParser;
import com.drarefen.epos.parsers.JSONPartnerOfferParser;
import com.drarefen.epos.parsers.JSONPictureRangeParser;
import com.drarefen.epos.parsers.JSONProtocolsParser;
import com.drarefen.epos.parsers.JSONRegistrationIdParser;
import com.drarefen.epos.parsers.JSONRegistrationLocalTokenParser;
import com.drarefen.epos.parsers.JSONScheduledExecutionParser;
import com.drarefen.epos.parsers.JSONSecretsParser;
import com.drarefen.epos.parsers.JSONServiceParser;
import com.drarefen.epos.parsers.JSONSetupOptionParser;
import com.drarefen.epos.parsers.JSONSetupOptionQuotaParser;
import com.drarefen.epos.parsers.JSONSetupParser;
import com.drarefen.epos.parsers.JSONSetupTriggerParser;
import com.drarefen.epos.parsers.JSONUserPreferencesParser;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.requests.init.EPInitCacheManager;
import com.drarefen.epos.requests.init.EPInitCacheRequester;
import com.drarefen.epos.utils.FileUtils;
import com.drarefen.epos.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import kotlin.text.Charsets;

public class InitParserManager {

    /**
     * These names are the cache keys for the preference cache and the base names of the ".json"
     * files written to disk, so renaming one orphans any data already saved under the old name.
     */
    public static final String FILE_NAME_ACTION_GROUP = "actionGroup";
    public static final String FILE_NAME_ACTIVE_PROTOCOLS = "active_protocols";
    public static final String FILE_NAME_AVAILABLE_PROTOCOLS = "available_protocols";
    public static final String FILE_NAME_CALENDAR_DAY_LIST = "calendarDayList";
    public static final String FILE_NAME_CALENDAR_DAY_RULES = "calendarDayRules";
    public static final String FILE_NAME_CONDITION_GROUPS = "conditionGroups";
    public static final String FILE_NAME_CONDITION_GROUP_EVALUATION_STATUS = "ConditionGroupEvaluationStatus";
    public static final String FILE_NAME_DAWN_TIME = "dawn";
    public static final String FILE_NAME_DUSK_TIME = "dusk";
    public static final String FILE_NAME_ENDUSER = "enduser";
    public static final String FILE_NAME_EVENT_POLL = "eventPoll";
    public static final String FILE_NAME_GATEWAYS = "gateways";
    public static final String FILE_NAME_GET_PICTURE_RANGE = "getPicturesRange";
    public static final String FILE_NAME_HISTORY = "history";
    public static final String FILE_NAME_HISTORY_VALUES = "historyValues";
    public static final String FILE_NAME_INTERACTIVE_NOTIFICATIONS = "interactiveNotifications";
    public static final String FILE_NAME_INTERACTIVE_NOTIFICATIONS_HISTORY = "interactiveNotificationsHistory";
    public static final String FILE_NAME_LOGIN = "login";
    public static final String FILE_NAME_PARTNER_OFFER = "partnerOffer";
    public static final String FILE_NAME_SCHEDULED = "scheduled";
    public static final String FILE_NAME_SCHEDULE_ACTION = "scheduleAction";
    public static final String FILE_NAME_SECONDARY_ACCOUNT = "secondaryAccount";
    public static final String FILE_NAME_SECRETS = "secrets";
    public static final String FILE_NAME_SENSOR_TRIGGER = "sensorTrigger";
    public static final String FILE_NAME_SERVICES = "services";
    public static final String FILE_NAME_SETUP = "setup";
    public static final String FILE_NAME_SETUP_OPTION = "setupOption";
    public static final String FILE_NAME_SETUP_OPTION_QUOTA = "setupOptionQuota";
    public static final String FILE_NAME_SETUP_TRIGGERS = "setupTriggers";
    public static final String FILE_NAME_USER_PREFERENCE = "userPreference";
    public static final String FILE_NAME_VERSION = "version";

    /**
     * Holds the single lazily created instance returned by getInstance; the constructor is public,
     * so other instances can still be made directly.
     */
    private static InitParserManager sInstance;
    /**
     * Base directory for disk caching, read once at construction; saveData adds the file name and
     * ".json" directly to it, so it must already end with a path separator.
     */
    private String mSdPath = null;


    public InitParserManager() {
        this.mSdPath = FileUtils.getSomfyFileStoragePath();
    }

    /**
     * Double-checked locking: the first null test skips the lock once an instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static InitParserManager getInstance() {
        if (sInstance == null) {
            synchronized (InitParserManager.class) {
                if (sInstance == null) {
                    sInstance = new InitParserManager();
                }
            }
        }
        return sInstance;
    }

    //region File

    public static byte[] getFile(String fileName) {
        // Only the preference cache is read back here, and its stored string is re-encoded as
        // UTF-8, the same charset saveData used to decode it. For DISK and any other cache type
        // the method returns a zero-length array, and nothing is read from the storage path.
        switch (InitManager.getInstance().getInitCacheType()) {
            case PREFERENCE:
                return EPInitCacheManager.getInstance().getCache(fileName).getBytes(Charsets.UTF_8);
            case DISK:
            default:
                return "".getBytes(Charsets.UTF_8);
        }
    }

    /**
     * Caches a raw payload only when EPInitCacheRequester allows that file name. With PREFERENCE
     * the bytes are decoded as UTF-8 and stored as a string under the key. With DISK they are
     * written unchanged, so "setup" becomes the storage path plus "setup.json". Any other cache
     * type, such as NONE, matches no case and nothing is stored.
     */
    void saveData(String fileName, byte[] iData) {
        if (EPInitCacheRequester.getInstance().canCacheForFileName(fileName)) {
            switch (InitManager.getInstance().getInitCacheType()) {
                case PREFERENCE: {
                    String data = new String(iData, Charsets.UTF_8);
                    EPInitCacheManager.getInstance().setCache(fileName, data);
                    break;
                }
                case DISK: {
                    try {
                        FileUtils.saveFile(this.mSdPath + fileName + ".json", iData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //endregion

    //region ACTION GROUPS

    public boolean processActionGroup(byte[] data, Map<String, String> headers) {
        // Saving comes before parsing, so the raw bytes are cached even when the parse that
        // follows fails or reports errors.
        saveData(InitParserManager.FILE_NAME_ACTION_GROUP, data);
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        return parseActionGroup(stream, headers);
    }

    /**
     * Replaces the whole action-group collection in two forms, a list and a map by id. Both are
     * set before the error flag is checked, so a parse that flags an error still overwrites the
     * manager's groups with whatever was parsed.
     */
    public boolean parseActionGroup(InputStream stream, Map<String, String> headers) {

        JSONActionGroupParser iParser = new JSONActionGroupParser();

        if (iParser.parse(stream)) {
            ActionGroupManager.getInstance().setActionGroups(iParser.getActionGroups());
            ActionGroupManager.getInstance().setActionGroupsByIdMap(iParser.getActionGroupsById());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    public boolean processSingleActionGroup(byte[] data, Map<String, String> headers) {
        // The payload is stored under the same cache key as the full action-group list, so it
        // replaces whatever list was cached there.
        saveData(InitParserManager.FILE_NAME_ACTION_GROUP, data);
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        return parseSingleActionGroup(stream, headers);
    }

    /**
     * Unlike parseActionGroup, this merges: each parsed group is added to the manager one at a
     * time, and groups already held are not cleared first.
     */
    public boolean parseSingleActionGroup(InputStream stream, Map<String, String> headers) {

        JSONActionGroupParser iParser = new JSONActionGroupParser();

        if (iParser.parse(stream)) {

            for (ActionGroup actionGroup : iParser.getActionGroups()) {
                ActionGroupManager.getInstance().addActionGroupToManager(actionGroup);
            }

            return !iParser.hasError();
        } else {
            return false;
        }

    }

    //endregion

    //region PROTOCOLS

    public boolean processAvailableProtocols(byte[] data) {
        this.saveData(InitParserManager.FILE_NAME_AVAILABLE_PROTOCOLS, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseAvailableProtocols(stream);
    }

    /**
     * The parsed list is attached to the current gateway and also recorded in the configuration
     * manager's available-protocol map under that gateway's id. With no current gateway nothing is
     * stored, yet the method can still return true.
     */
    public boolean parseAvailableProtocols(InputStream stream) {

        JSONProtocolsParser iParser = new JSONProtocolsParser();

        if (iParser.parse(stream)) {
            Gateway currentGateway = GatewayManager.getInstance().getCurrentGateWay();
            if (null != currentGateway) {
                currentGateway.setAvailableProtocols(iParser.getProtocols());
                EPConfigurationManager.getInstance().getListAvailableProtocol().put(currentGateway.getGateWayId(), iParser.getProtocols());
            }
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    public boolean processActiveProtocols(byte[] data) {
        this.saveData(InitParserManager.FILE_NAME_ACTIVE_PROTOCOLS, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseActiveProtocols(stream);
    }

    /**
     * Records the parsed list in the configuration manager's active-protocol map under the current
     * gateway's id. As with available protocols, nothing is stored when there is no current
     * gateway, and the result then depends only on the parser.
     */
    public boolean parseActiveProtocols(InputStream stream) {

        JSONProtocolsParser iParser = new JSONProtocolsParser();

        if (iParser.parse(stream)) {
            Gateway currentGateway = GatewayManager.getInstance().getCurrentGateWay();
            if (null != currentGateway) {
                currentGateway.setAvailableProtocols(iParser.getProtocols());
                EPConfigurationManager.getInstance().getListActiveProtocol().put(currentGateway.getGateWayId(), iParser.getProtocols());
            }
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region CALENDAR DAY

    public boolean processCalendarDayList(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_CALENDAR_DAY_LIST, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseCalendarDayList(stream, headers);
    }

    /**
     * Replaces the calendar manager's day list with the parsed days; the returned flag only
     * reports parser errors after the replacement has been made.
     */
    public boolean parseCalendarDayList(InputStream stream, Map<String, String> headers) {

        JSONCalendarDayParser iParser = new JSONCalendarDayParser();

        if (iParser.parse(stream)) {
            CalendarDayManager.getInstance().setDayList(iParser.getCalendarDays());
            return !iParser.hasError();
        } else {
            return false;
        }

    }

    public boolean processCalendarDayRules(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_CALENDAR_DAY_RULES, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseCalendarDayRules(stream, headers);
    }

    /**
     * The single rules response holds three kinds of rule (weekly, specific-day and daily), and
     * each is set on the rule manager separately. All three are replaced whenever parse()
     * succeeds.
     */
    public boolean parseCalendarDayRules(InputStream stream, Map<String, String> headers) {

        JSONCalendarRuleParser iParser = new JSONCalendarRuleParser();

        if (iParser.parse(stream)) {
            CalendarRuleManager.getInstance().setWeeklyRules(iParser.getParsedCalendarWeeklyRule());
            CalendarRuleManager.getInstance().setSpecificRules(iParser.getParsedCalendarSpecificDayRule());
            CalendarRuleManager.getInstance().setDailyRules(iParser.getParsedCalendarDailyRule());
            return !iParser.hasError();
        } else {
            return false;
        }

    }

    //endregion

    //region Condition

    public boolean processConditionGroups(byte data[], Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_CONDITION_GROUPS, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseConditionGroups(stream, headers);
    }

    /**
     * Replaces the condition groups held by ConditionGroupManager with the parsed set.
     */
    public boolean parseConditionGroups(InputStream stream, Map<String, String> headers) {

        JSONConditionGroupParser iParser = new JSONConditionGroupParser();

        if (iParser.parse(stream)) {
            ConditionGroupManager.getInstance().setConditions(iParser.getParsedConditionGroups());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region DAWN DUSK

    public boolean processDawnDuskTime(byte data[], Map<String, String> headers, boolean isDawnRequest) {

        // The flag picks the cache key, so dawn and dusk responses are stored apart and one does
        // not overwrite the other.
        if (isDawnRequest) {
            saveData(InitParserManager.FILE_NAME_DAWN_TIME, data);
        } else {
            saveData(InitParserManager.FILE_NAME_DUSK_TIME, data);
        }
        InputStream stream = new ByteArrayInputStream(data);
        return parseDawnDuskTime(stream, headers, isDawnRequest);
    }

    /**
     * The same parser handles both responses, and the flag alone decides whether the result
     * becomes the setup's dawn time or its dusk time. The caller must pass the same flag to both
     * process and parse, or the time is filed under the wrong one.
     */
    public boolean parseDawnDuskTime(InputStream stream, Map<String, String> headers, boolean isDawnRequest) {

        JSONDawnDuskTimeParser iParser = new JSONDawnDuskTimeParser();

        if (iParser.parse(stream)) {

            DawnDuskTime iDawnDuskTime = iParser.getTime();

            if (isDawnRequest) {
                EPSetupManager.getInstance().setDawnTime(iDawnDuskTime);
            } else {
                EPSetupManager.getInstance().setDuskTime(iDawnDuskTime);
            }

            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region PARTNER OFFER

    public boolean processPartnerOffers(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_PARTNER_OFFER, data);
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        return parsePartnerOffer(stream, headers);
    }

    /**
     * Replaces the partner offers held by PartnerOfferManager with the parsed list.
     */
    public boolean parsePartnerOffer(InputStream stream, Map<String, String> headers) {

        JSONPartnerOfferParser iParser = new JSONPartnerOfferParser();
        if (iParser.parse(stream)) {
            PartnerOfferManager.getInstance().setPartnerOffers(iParser.getPartnerOffers());
            return !iParser.hasError();
        } else {
            return false;
        }

    }

    //endregion

    //region ENDUSER

    public boolean processEndUser(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_ENDUSER, data);
        ByteArrayInputStream stream = new ByteArrayInputStream(data);

        return parseEndUser(stream, headers);
    }

    /**
     * Reads the whole stream into a String before parsing. Whatever the parse outcome it returns
     * true, so a failed parse cannot be seen by the caller. In that case setEndUser is simply not
     * called.
     */
    public boolean parseEndUser(InputStream stream, Map<String, String> headers) {
        JSONAccountParser iParser = new JSONAccountParser();
        if (iParser.parse(StringUtils.convertStreamToString(stream))) {
            AccountManager.getInstance().setEndUser(iParser.getEndUser());
        }

        return true;
    }
    //endregion

    //region POLL

    public boolean processPollRequest(byte[] data, Map<String, String> headers) {

        // Unlike the other handlers, poll events are dispatched only when the parse succeeds and
        // reports no error. A response with errors therefore notifies no listener at all, rather
        // than passing on a partial list.
        saveData(InitParserManager.FILE_NAME_EVENT_POLL, data);
        JSONEventPollParser iParser = new JSONEventPollParser();

        if (iParser.parse(new ByteArrayInputStream(data))) {
            if (!iParser.hasError()) {
                PollManager.getInstance().notifyListener(iParser.getEventsPoll());
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    //endregion

    //region GATEWAY

    public boolean processGateways(byte[] data, Map<String, String> headers) {
        this.saveData(InitParserManager.FILE_NAME_GATEWAYS, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseGateways(stream, headers);
    }

    /**
     * Replaces the gateway list in GatewayManager. parseSetup also sets gateways, so whichever of
     * the two runs last decides the list that is kept.
     */
    public boolean parseGateways(InputStream stream, Map<String, String> headers) {

        JSONGatewaysParser iParser = new JSONGatewaysParser();

        if (iParser.parse(stream)) {
            GatewayManager.getInstance().setGateways(iParser.getGateways());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    public boolean processGatewayVersion(byte[] data, Map<String, String> headers) {
        this.saveData(InitParserManager.FILE_NAME_VERSION, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseGatewayVersion(stream, headers);

    }

    /**
     * The parsed version goes onto whichever gateway is current when the response arrives. If
     * there is none the version is dropped, and the method can still return true.
     */
    public boolean parseGatewayVersion(InputStream stream, Map<String, String> headers) {

        JSONGatewayVersionParser iParser = new JSONGatewayVersionParser();

        if (iParser.parse(stream)) {
            Gateway iGateway = GatewayManager.getInstance().getCurrentGateWay();
            if (iGateway != null) {
                iGateway.setGatewayVersion(iParser.getGatewayVersion());
            }
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region  CAMERA

    public boolean processGetPicturesRange(byte[] data, Map<String, String> headers) {
        this.saveData(InitParserManager.FILE_NAME_GET_PICTURE_RANGE, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parsePictureRange(stream, headers);
    }

    /**
     * Each picture is added to the camera named by the single camera id in the response, so one
     * response only ever fills one camera. Pictures are appended, and the camera's existing
     * pictures are not cleared.
     */
    public boolean parsePictureRange(InputStream stream, Map<String, String> headers) {

        JSONPictureRangeParser iParser = new JSONPictureRangeParser();

        if (iParser.parse(stream)) {

            List<Picture> pictures = iParser.getPictures();
            for (Picture iPicture : pictures) {
                CameraManager.getInstance().addPictureToCamera(iParser.getCameraId(), iPicture);
            }
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region HISTORY

    public boolean processHistory(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_HISTORY, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseHistory(stream, headers);
    }

    /**
     * Replaces the dashboard's execution history with the parsed executions.
     */
    public boolean parseHistory(InputStream stream, Map<String, String> headers) {

        JSONHistoryParser iParser = new JSONHistoryParser();

        if (iParser.parse(stream)) {
            DashboardManager.getInstance().setHistory(iParser.getExecutions());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region INTERACTIVE NOTIFICATIONS

    public boolean processInteractiveNotifications(byte[] data, Map<String, String> headers) {
        this.saveData(InitParserManager.FILE_NAME_INTERACTIVE_NOTIFICATIONS, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseInteractiveNotifications(stream, headers);
    }

    /**
     * Both notification responses use the same parser. This one stores the result as the unread
     * set, while the history variant stores it as the full notification list.
     */
    public boolean parseInteractiveNotifications(InputStream stream, Map<String, String> headers) {

        JSONInteractiveNotificationParser iParser = new JSONInteractiveNotificationParser();

        if (iParser.parse(stream)) {
            InteractiveNotificationManager.getInstance().setUnreadInteractiveNotifications(iParser.getNotifications());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    public boolean processInteractiveNotificationsHistory(byte[] data, Map<String, String> headers) {
        this.saveData(InitParserManager.FILE_NAME_INTERACTIVE_NOTIFICATIONS_HISTORY, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseInteractiveNotificationsHistory(stream, headers);
    }

    /**
     * Stores the parsed notifications as the manager's complete list, separate from the unread set
     * filled by parseInteractiveNotifications.
     */
    public boolean parseInteractiveNotificationsHistory(InputStream stream, Map<String, String> headers) {

        JSONInteractiveNotificationParser iParser = new JSONInteractiveNotificationParser();

        if (iParser.parse(stream)) {
            InteractiveNotificationManager.getInstance().setInteractiveNotifications(iParser.getNotifications());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region LOGIN

    public boolean processLogin(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_LOGIN, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseLogin(stream, headers);
    }

    /**
     * The server version is stored whenever the response parses, even if the login itself was
     * refused. Success needs both the login flag in the response and the absence of a parser
     * error.
     */
    public boolean parseLogin(InputStream stream, Map<String, String> headers) {

        JSONLoginParser iParser = new JSONLoginParser();

        if (iParser.parse(stream)) {
            GatewayManager.getInstance().setServerVersion(iParser.getVersionServer());
            return iParser.isLoginSuccess() && !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region REGISTER

    public boolean processRegisterId(byte[] data, Map<String, String> headers) {
        // Pas de cache pour les id !

        InputStream stream = new ByteArrayInputStream(data);
        // Skips saveData, so registration ids are never put into either cache type.
        return parseRegisterId(stream, headers);
    }

    /**
     * Hands the registration id from the response to PollManager.
     */
    public boolean parseRegisterId(InputStream stream, Map<String, String> headers) {

        JSONRegistrationIdParser iParser = new JSONRegistrationIdParser();

        if (iParser.parse(stream)) {
            PollManager.getInstance().setRegistrationId(iParser.getRegistrationId());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    public boolean processRegisterLocalToken(byte[] data, String token) {
        // Pas de cache pour les registerLocalToken !

        InputStream stream = new ByteArrayInputStream(data);

        // Skips saveData, so this response is never cached.
        return parseRegisterLocalToken(stream, token);
    }

    /**
     * The token stored is the one passed in by the caller, not a value read from the response. The
     * parser's job is only to confirm that the response parses, and the token is set only when it
     * does.
     */
    public boolean parseRegisterLocalToken(InputStream stream, String token) {

        JSONRegistrationLocalTokenParser iParser = new JSONRegistrationLocalTokenParser();

        if (iParser.parse(stream)) {
            LocalGatewayManager.getInstance().setToken(token);
            return !iParser.hasError();
        } else {
            return false;
        }
    }


    //endregion

    //region SCHEDULE

    public boolean processScheduled(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SCHEDULED, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseScheduled(stream, headers);
    }

    /**
     * A null list from the parser leaves both the dashboard and the scheduled-request store as
     * they were. A non-null list, even an empty one, is passed to both.
     */
    public boolean parseScheduled(InputStream stream, Map<String, String> headers) {

        JSONScheduledExecutionParser iParser = new JSONScheduledExecutionParser();

        if (iParser.parse(stream)) {
            List<ScheduledActionGroup> scheduleds = iParser.getScheduleds();
            if (scheduleds != null) {
                DashboardManager.getInstance().setScheduledActionGroup(scheduleds);
                EPScheduledActionGroupRequest.getInstance().addScheduledActionGroup(scheduleds);
            }
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    public boolean processScheduleAction(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SCHEDULE_ACTION, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseScheduleAction(stream, headers);
    }

    /**
     * Runs the same steps as parseScheduled; only the cache key used by processScheduleAction is
     * different.
     */
    public boolean parseScheduleAction(InputStream stream, Map<String, String> headers) {

        JSONScheduledExecutionParser iParser = new JSONScheduledExecutionParser();

        if (iParser.parse(stream)) {
            List<ScheduledActionGroup> scheduleds = iParser.getScheduleds();
            if (scheduleds != null) {
                DashboardManager.getInstance().setScheduledActionGroup(scheduleds);
                EPScheduledActionGroupRequest.getInstance().addScheduledActionGroup(scheduleds);
            }
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region SETUP

    public boolean processSetup(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SETUP, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseSetup(stream, headers);
    }

    /**
     * Loads the main setup, which holds devices, places, zones, the user's location, gateways,
     * features and the delegation type.
     */
    public boolean parseSetup(InputStream stream, Map<String, String> headers) {

        JSONSetupParser iParser = new JSONSetupParser();

        if (iParser.parse(stream)) {

            PlaceManager iPM = PlaceManager.getInstance();
            DeviceManager iDM = DeviceManager.getInstance();
            // When some cache is in use, the device and UI-class data are cleared first, so a
            // repeated setup load replaces them rather than adding duplicates. With NONE nothing
            // is cleared before the new devices are added.
            if (InitManager.getInstance().getInitCacheType() != InitManager.InitCache.NONE) {
                iDM.clearOnlyData();
                UiClassManager.getInstance().clearOnlyData();
            }

            iDM.addDevicesToManagers(iParser.getParsedDevices());
            // Unknown devices can be absent from the response, so a null list is skipped. Each
            // device found is registered with DeviceManager on its own.
            if (iParser.getParsedUnknownDevices() != null) {
                for (Device device : iParser.getParsedUnknownDevices()) {
                    iDM.addUnknownDevice(device);
                }
            }
            // The same root place and place list are given to several place managers in turn. A
            // new place holder must be fed here too, or it will stay empty after setup.
            DeviceAreaManager.getInstance().setRootPlace(iParser.getRootPlace());
            DeviceAreaManager.getInstance().setAllPlaces(iParser.getParsedPlaces());
            EPPlaceManager.getInstance().setRootPlace(iParser.getRootPlace());
            EPPlacesManager.getInstance().setRootPlace(iParser.getRootPlace());
            EPPlaceManager.getInstance().setAllPlaces(iParser.getParsedPlaces());
            EPPlacesManager.getInstance().setAllPlaces(iParser.getParsedPlaces());
            iPM.setRootPlace(iParser.getRootPlace());

            iPM.addPlacesToManager(iParser.getParsedPlaces());
            ZoneManager.getInstance().addZonesToManager(iParser.getParsedZone());
            EPSetupManager.getInstance().setCurrentUserLocation(iParser.getCurrentUser());
            EPSetupManager.getInstance().setCurrentSetup(iParser.getCurrentSetup());
            // Overwrites the gateway list set by parseGateways, and sets the gateway feature list
            // as well.
            GatewayManager.getInstance().setGateways(iParser.getGateways());
            GatewayManager.getInstance().setFeatures(iParser.getFeatures());
            String delegationType = iParser.getDelegationType();
            EPSetupManager.getInstance().setDelegationType(delegationType);
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    public boolean processSetupOption(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SETUP_OPTION, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseSetupOption(stream, headers);
    }

    /**
     * Stores the parsed setup options as account parameters in AccountManager.
     */
    public boolean parseSetupOption(InputStream stream, Map<String, String> headers) {

        JSONSetupOptionParser iParser = new JSONSetupOptionParser();

        if (iParser.parse(stream)) {
            AccountManager.getInstance().setParameters(iParser.getParameters());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    public boolean processSetupOptionQuota(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SETUP_OPTION_QUOTA, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseSetupOptionQuota(stream, headers);
    }

    /**
     * Stores the parsed quota on AccountManager.
     */
    public boolean parseSetupOptionQuota(InputStream stream, Map<String, String> headers) {

        JSONSetupOptionQuotaParser iParser = new JSONSetupOptionQuotaParser();

        if (iParser.parse(stream)) {
            AccountManager.getInstance().setQuota(iParser.getQuota());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region SETUP TRIGGER

    public boolean processSetupTrigger(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SETUP_TRIGGERS, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseSetupTrigger(stream, headers);
    }

    /**
     * The setup-trigger response fills four trigger categories on SetupTriggerManager: if-then,
     * discrete, delayed-command scheduling and generic-command scheduling. Each is set separately.
     */
    public boolean parseSetupTrigger(InputStream stream, Map<String, String> headers) {

        JSONSetupTriggerParser iParser = new JSONSetupTriggerParser();

        if (iParser.parse(stream)) {

            SetupTriggerManager.getInstance().setIfThenTriggers(iParser.getAllIfThenTriggers());
            SetupTriggerManager.getInstance().setDiscreteTriggers(iParser.getAllDiscreteTriggers());
            SetupTriggerManager.getInstance().setDelayedCommandsSchedulingTriggers(iParser.getAllDelayedCommandSchedulingTrigger());
            SetupTriggerManager.getInstance().setGenericCommandsSchedulingTriggers(iParser.getAllGenericCommandSchedulingTrigger());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region USER PREFERENCE

    public boolean processUserPreference(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_USER_PREFERENCE, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseUserPreference(stream, headers);
    }

    /**
     * Replaces the user preferences with a map keyed by object id.
     */
    public boolean parseUserPreference(InputStream stream, Map<String, String> headers) {

        JSONUserPreferencesParser iParser = new JSONUserPreferencesParser();

        if (iParser.parse(stream)) {
            UserPreferencesManager.getInstance().setUserPreferenceByOidMap(iParser.getUserPreferenceById());
            return !iParser.hasError();
        } else {
            return false;
        }

    }


    //endregion

    //region services

    public boolean processExternalService(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SERVICES, data);
        InputStream stream = new ByteArrayInputStream(data);

        return parseExternalService(stream, headers);
    }

    /**
     * The service list is cleared and refilled in place, not swapped for a new list. Anything
     * holding a reference to the list sees the new contents, and nothing from an earlier load is
     * kept.
     */
    public boolean parseExternalService(InputStream stream, Map<String, String> headers) {
        JSONServiceParser iParser = new JSONServiceParser();

        if (iParser.parse(stream)) {
            EPConfigurationManager.getInstance().getListService().clear();
            EPConfigurationManager.getInstance().getListService().addAll(iParser.getServices());
            return !iParser.hasError();
        } else {
            return false;
        }
    }

    //endregion

    //region SECONDARY ACCOUNT

    public boolean processSecondaryAccount(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SECONDARY_ACCOUNT, data);
        ByteArrayInputStream stream = new ByteArrayInputStream(data);

        return parseSecondaryAccount(stream, headers);
    }

    /**
     * Parses from a String, like parseEndUser. It returns true as soon as parse succeeds, with no
     * check of a separate error flag, so the secondary accounts are set and reported as success
     * together.
     */
    public boolean parseSecondaryAccount(ByteArrayInputStream stream, Map<String, String> headers) {
        JSONAccountParser iParser = new JSONAccountParser();
        if (iParser.parse(StringUtils.convertStreamToString(stream))) {
            AccountManager.getInstance().setSecondaryAccounts(iParser.getSecondaryAccount());
            return true;
        }

        return false;
    }
    //endregion

    //region Secret

    public boolean processSecrets(byte[] data, Map<String, String> headers) {
        saveData(InitParserManager.FILE_NAME_SECRETS, data);
        InputStream stream = new ByteArrayInputStream(data);
        return parseSecrets(stream, headers);
    }

    /**
     * Replaces the secrets held by EPSecretsManager with the parsed ones.
     */
    public boolean parseSecrets(InputStream stream, Map<String, String> headers) {

        JSONSecretsParser iParser = new JSONSecretsParser();

        if (iParser.parse(stream)) {
            EPSecretsManager.getInstance().setSecrets(iParser.getSecrets());
            return !iParser.hasError();
        } else {
            return false;
        }
    }
    //endregion

}
