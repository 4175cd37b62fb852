/*
 * Stand-in for the cloud server's data and routes (part of the cloud-server stand-in, see
 * CloudServer): the seed of cloud/seed.json kept in memory, the answers in the shapes the app's
 * parsers read, and the events the app waits for after each change.
 *
 * Paths below are relative to enduser-mobile-web/enduserAPI/ (and enduser-mobile-web/1/enduserAPI/
 * for the box's local API, which serves the same routes).
 * - login, logout; enduser/mainAccount (GET, POST = account creation), enduser/account,
 *   enduser/password (change), enduser/password/reset, enduser/password/check,
 *   enduser/{userId}/validation[/{code}], enduser/preferences[...], enduser/secondaryAccounts,
 *   enduser/jwt/createToken
 * - setup, setup/gateways[/{id}/version|availableProtocols|activeProtocols|partnerOffers|...],
 *   setup/interactiveNotifications[/history|/{oid}/{mask}], setup/calendar/days|rules[/{oid}],
 *   setup/calendar/ruleSet[/_delete], setup/options, setup/quotas/smsCredit, setup/duskTime,
 *   setup/dawnTime, setup/location, setup/metadata, setup/places, setup/zones,
 *   setup/subscribe/notification/..., setup/devices/{deviceURL}[/{label}|/states/...|/metadata|
 *   /relocate/{place}|/_delete|/states/.../history/...], setup/devices/states/refresh
 * - actionGroups[/{oid}], conditionGroups[/{oid}], triggers[/{type}/{oid}[/activation/{mode}]]
 * - exec/apply[/highPriority|/internal], exec/{actionGroupOID}, exec/current[/{execId}],
 *   exec/current/setup[/{execId}] (stop), exec/schedule[...], exec/delayedTriggerSchedule[...]
 * - events/register, events/{id}/fetch
 * - history, history/executions, history/notificationEvents, history/devicesEvent
 * - config/{gatewayId}/...: RT channels, local tokens, device creation; any other call answers an
 *   execId whose execution is reported COMPLETED on a later fetch.
 * - config/bft/...: BFT account login (refused unless it is the seed's "bftAccount"), gateway
 *   discovery, gateway add and device discovery, each answered by its Bft...Event.
 * Discoveries (Z-Wave inclusion, learn and discover calls, BFT device discovery) create the seed's
 * "discoveredDevices" entry of their protocol, if any, and report it with DeviceCreatedEvent before
 * they complete; setDiscoveryFinds(false) makes them find nothing. A learn command that finds
 * nothing sends EnOceanLearnModeTimeoutEvent once its time-out (last parameter, seconds) passes.
 * removeFailedNode takes the node it names out of the setup, a Z-Wave exclusion the last node
 * (none when discoveries find nothing), each device reported by DeviceRemovedEvent.
 * Calendar rules are answered with the day they point to embedded as "localCalendarDay"; a run
 * of a stored scenario (exec/{oid}) is recorded as ACTION_GROUP, other runs as MANUAL_CONTROL.
 * An account with "locked": true is refused at login as locked; a seed with "unavailable": true
 * answers every call 503, as a server down.
 * Seed times: history entries and notifications get their time from the start of the server.
 */
package cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CloudData {

    static final class Reply {
        final int status;
        final String body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    static Reply ok(Object json) {
        return new Reply(200, json.toString());
    }

    static Reply error(int status, String code, String message) {
        return new Reply(status, "{\"errorCode\":" + JSONObject.quote(code) + ",\"error\":" + JSONObject.quote(message) + "}");
    }

    private static Reply notFound(String what) {
        return error(404, "RESOURCE_NOT_FOUND", "Unknown " + what);
    }

    /** How long an event waits after the answer of the request that caused it before a fetch gets it. */
    private static final long EVENT_DELAY_MS = 1000;

    private static final Pattern DEVICE_URL = Pattern.compile("^([a-z0-9]+://[^/]+/[^/]+)(/.*)?$");

    private final JSONArray accounts;
    private final String resetPassword;
    private final JSONObject setup;
    private final String gatewayVersion;
    private final JSONArray availableProtocols;
    private final JSONArray activeProtocols;
    private final JSONArray actionGroups;
    private final JSONArray calendarDays;
    private final JSONArray calendarRules;
    private final JSONArray triggers;
    private final JSONArray conditionGroups;
    private final JSONArray scheduled;
    private final JSONArray history;
    private final JSONArray notifications;
    private final Set<String> readNotifications = new HashSet<>();
    private final JSONArray preferences;
    private final JSONArray setupOptions;
    private final JSONObject smsQuota;
    private final JSONObject dawn;
    private final JSONObject dusk;
    private final JSONObject historyValues;
    private final JSONObject discoveredDevices;
    private final JSONArray bftGateways;
    private final JSONObject bftAccount;
    private boolean discoveryFinds = true;
    final boolean unavailable;
    private final JSONArray pushDevices = new JSONArray();
    private final JSONObject adHocWifi = new JSONObject();

    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> localTokens = new HashSet<>();
    private final Map<String, List<JSONObject>> eventQueues = new LinkedHashMap<>();
    private final List<JSONObject> pendingEvents = new ArrayList<>();
    /** When each queued event may be fetched (by identity: one event object sits in every queue). */
    private final Map<JSONObject, Long> releaseTimes = new IdentityHashMap<>();
    /** The events not yet out, in order: a listener registered meanwhile gets them too. */
    private final List<JSONObject> comingEvents = new ArrayList<>();
    private final Map<String, JSONObject> currentExecutions = new LinkedHashMap<>();
    private int nextChannel = 1;

    CloudData(JSONObject seed) throws JSONException {
        accounts = seed.getJSONArray("accounts");
        unavailable = seed.optBoolean("unavailable");
        resetPassword = seed.getString("resetPassword");
        setup = seed.getJSONObject("setup");
        gatewayVersion = seed.optString("gatewayVersion");
        availableProtocols = seed.optJSONArray("availableProtocols");
        activeProtocols = seed.optJSONArray("activeProtocols");
        actionGroups = seed.getJSONArray("actionGroups");
        calendarDays = seed.getJSONArray("calendarDays");
        calendarRules = seed.getJSONArray("calendarRules");
        triggers = seed.getJSONArray("triggers");
        conditionGroups = seed.getJSONArray("conditionGroups");
        scheduled = seed.getJSONArray("scheduledExecutions");
        history = seed.getJSONArray("history");
        notifications = seed.getJSONArray("interactiveNotifications");
        preferences = seed.getJSONArray("userPreferences");
        setupOptions = seed.getJSONArray("setupOptions");
        smsQuota = seed.getJSONObject("smsQuota");
        dawn = seed.getJSONObject("dawn");
        dusk = seed.getJSONObject("dusk");
        historyValues = seed.getJSONObject("historyValues");
        discoveredDevices = seed.optJSONObject("discoveredDevices") != null ? seed.getJSONObject("discoveredDevices") : new JSONObject();
        bftGateways = seed.optJSONArray("bftGateways") != null ? seed.getJSONArray("bftGateways") : new JSONArray();
        bftAccount = seed.optJSONObject("bftAccount") != null ? seed.getJSONObject("bftAccount") : new JSONObject();

        long now = System.currentTimeMillis();
        for (int i = 0; i < history.length(); i++) {
            inner(history.getJSONObject(i)).put("eventTime", now - (history.length() - i) * 3600000L);
        }
        for (int i = 0; i < notifications.length(); i++) {
            notifications.getJSONObject(i).put("date", now - (notifications.length() - i) * 3600000L)
                    .put("expirationDate", now + 30L * 24 * 3600000L);
        }
    }

    // ------------------------------------------------------------------ sessions and tokens

    /** Calls answered without a session: login and the account calls made before it. */
    static boolean isOpen(String method, String rest) {
        return rest.equals("apiVersion")
                || (rest.equals("enduser/mainAccount") && method.equals("POST"))
                || rest.equals("enduser/password/reset")
                || rest.equals("enduser/password/check")
                || rest.matches("enduser/[^/]+/validation(/[^/]+)?");
    }

    Reply login(String form) throws JSONException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(decode(kv[0]), decode(kv[1]));
            }
        }
        JSONObject account = account(fields.get("userId"));
        if (account != null && account.optBoolean("locked")) {
            // getErrorFromContent gives errorAccountLock for this text.
            return error(401, "AUTHENTICATION_ERROR", "User account is locked");
        }
        if (account == null || !passwordMatches(account, fields.get("userPassword"))) {
            // InitManager.getErrorFromContent reads "error"; this text gives errorBadCredentials.
            return error(401, "AUTHENTICATION_ERROR", "Bad credentials");
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, account.getJSONObject("endUser").getString("userId"));
        Reply reply = ok(new JSONObject().put("success", true).put("version", "stand-in")
                .put("roles", new JSONArray().put(new JSONObject().put("name", "ENDUSER"))));
        reply.headers.put("Set-Cookie", CloudServer.SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
        return reply;
    }

    /** The account's password, or the temporary one sent by a password reset. */
    private static boolean passwordMatches(JSONObject account, String password) throws JSONException {
        return account.getString("password").equals(password)
                || (account.has("temporaryPassword") && account.getString("temporaryPassword").equals(password));
    }

    void logout(String session) {
        if (session != null) {
            sessions.remove(session);
        }
    }

    String userForSession(String session) {
        return session == null ? null : sessions.get(session);
    }

    String mainUserId() throws JSONException {
        return accounts.getJSONObject(0).getJSONObject("endUser").getString("userId");
    }

    boolean isLocalToken(String token) {
        return token != null && localTokens.contains(token);
    }

    Reply registerLocalToken(String token) throws JSONException {
        localTokens.add(decode(token));
        return ok(new JSONObject().put("success", true));
    }

    private JSONObject account(String userId) throws JSONException {
        if (userId == null) {
            return null;
        }
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject endUser = accounts.getJSONObject(i).getJSONObject("endUser");
            if (userId.equalsIgnoreCase(endUser.optString("userId")) || userId.equalsIgnoreCase(endUser.optString("email"))) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ events

    private void emit(String name, String key, String value) throws JSONException {
        emit(new JSONObject().put("name", name).put(key, value));
    }

    private void emit(JSONObject event) throws JSONException {
        pendingEvents.add(event.put("timestamp", System.currentTimeMillis()));
    }

    /** Hands the events of the last request to every registered listener of events. */
    void flushEvents() {
        if (eventQueues.isEmpty()) {
            // Nobody fetches events: the executions of this request are over at once.
            for (JSONObject event : pendingEvents) {
                currentExecutions.remove(event.optString("execId"));
            }
        }
        // A fetch sent while the answer was on its way could otherwise bring the event before the
        // app has read the id it names (an execId of a config call, say): events wait a second, as
        // a device takes to carry out a command.
        long release = System.currentTimeMillis() + EVENT_DELAY_MS;
        for (JSONObject event : pendingEvents) {
            releaseTimes.put(event, release);
        }
        for (List<JSONObject> queue : eventQueues.values()) {
            queue.addAll(pendingEvents);
        }
        comingEvents.addAll(pendingEvents);
        pendingEvents.clear();
    }

    private Reply events(String method, String[] s) throws JSONException {
        if (s.length == 2 && s[1].equals("register") && method.equals("POST")) {
            String id = UUID.randomUUID().toString();
            long now = System.currentTimeMillis();
            comingEvents.removeIf(event -> releaseTimes.get(event) <= now);
            eventQueues.put(id, new ArrayList<>(comingEvents));
            return ok(new JSONObject().put("id", id));
        }
        if (s.length == 3 && s[2].equals("fetch") && method.equals("POST")) {
            List<JSONObject> queue = eventQueues.get(s[1]);
            if (queue == null) {
                return error(400, "UNSPECIFIED_ERROR", "Invalid registration ID");
            }
            JSONArray out = new JSONArray();
            long now = System.currentTimeMillis();
            for (Iterator<JSONObject> events = queue.iterator(); events.hasNext(); ) {
                JSONObject event = events.next();
                if (releaseTimes.getOrDefault(event, 0L) > now) {
                    // This one and those after it are fetched next time, in order.
                    break;
                }
                out.put(event);
                events.remove();
                if (event.getString("name").equals("ExecutionStateChangedEvent")) {
                    currentExecutions.remove(event.getString("execId"));
                }
            }
            return ok(out);
        }
        return notFound("events call");
    }

    // ------------------------------------------------------------------ routes

    Reply api(String method, String rest, String body, String userId) throws JSONException {
        String[] s = segments(rest);
        switch (s[0]) {
            case "apiVersion":
                return ok(new JSONObject().put("protocolVersion", "stand-in"));
            case "enduser":
                return enduser(method, s, body, userId);
            case "setup":
                return setup(method, s, rest, body);
            case "actionGroups":
                return oidCrud(method, s, body, actionGroups, "actionGroupOID", "ActionGroup");
            case "conditionGroups":
                return oidCrud(method, s, body, conditionGroups, "conditionGroupOID", "ConditionGroup");
            case "triggers":
                return triggers(method, s, body);
            case "exec":
                return exec(method, s, body, userId);
            case "events":
                return events(method, s);
            case "history":
                return history(method, s);
            case "config":
                return config(method, s, body);
            default:
                return notFound("resource " + rest);
        }
    }

    private Reply enduser(String method, String[] s, String body, String userId) throws JSONException {
        String path = String.join("/", s);
        if (path.equals("enduser/mainAccount")) {
            if (method.equals("GET")) {
                return ok(account(userId).getJSONObject("endUser"));
            }
            if (method.equals("POST")) {
                JSONObject request = new JSONObject(body);
                JSONObject endUser = request.getJSONObject("endUser");
                if (account(endUser.optString("userId")) != null || account(endUser.optString("email")) != null) {
                    return error(400, "UNSPECIFIED_ERROR", "User already exists");
                }
                endUser.put("oid", UUID.randomUUID().toString()).put("emailValidated", false);
                if (!endUser.has("email")) {
                    endUser.put("email", endUser.optString("userId"));
                }
                accounts.put(new JSONObject().put("password", request.optString("password"))
                        .put("validationCode", accounts.getJSONObject(0).optString("validationCode"))
                        .put("endUser", endUser));
                return ok(new JSONObject());
            }
        }
        if (path.equals("enduser/account") && method.equals("PUT")) {
            JSONObject endUser = account(userId).getJSONObject("endUser");
            JSONObject update = new JSONObject(body);
            for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
                String key = keys.next();
                endUser.put(key, update.get(key));
            }
            emit("MainAccountUpdatedEvent", "userId", userId);
            return ok(new JSONObject());
        }
        if (path.equals("enduser/password/reset") && method.equals("POST")) {
            JSONObject account = account(new JSONObject(body).optString("email"));
            if (account == null) {
                return error(400, "UNSPECIFIED_ERROR", "Unknown user");
            }
            // The "mail" holds this temporary password, the same for every reset.
            account.put("temporaryPassword", resetPassword);
            return ok(new JSONObject());
        }
        if (path.equals("enduser/password/check") && method.equals("POST")) {
            String password = new JSONObject(body).optString("userPassword");
            int score = Math.min(100, password.length() * 10);
            return ok(new JSONObject().put("score", score).put("qualityClass", score < 50 ? "VeryWeak" : "Medium")
                    .put("weaknesses", new JSONArray()));
        }
        if (path.equals("enduser/password") && method.equals("POST")) {
            JSONObject request = new JSONObject(body);
            JSONObject account = account(userId);
            if (!passwordMatches(account, request.optString("oldPassword"))) {
                return error(400, "AUTHENTICATION_ERROR", "Bad credentials");
            }
            account.put("password", request.optString("newPassword"));
            account.remove("temporaryPassword");
            return ok(new JSONObject());
        }
        if (s.length >= 3 && s[2].equals("validation") && method.equals("POST")) {
            JSONObject account = account(s[1]);
            if (account == null) {
                return error(400, "UNSPECIFIED_ERROR", "Unknown user");
            }
            if (s.length == 3) {
                return ok(new JSONObject());
            }
            boolean valid = s.length == 4 && s[3].equals(account.optString("validationCode"));
            if (valid) {
                account.getJSONObject("endUser").put("emailValidated", true);
            }
            return ok(new JSONObject().put("emailAndAccountValidated", valid));
        }
        if (s.length >= 2 && s[1].equals("preferences")) {
            return preferences(method, s);
        }
        if (path.equals("enduser/secondaryAccounts") && method.equals("GET")) {
            return ok(new JSONArray());
        }
        if (path.equals("enduser/jwt/createToken") && method.equals("POST")) {
            return ok(new JSONObject().put("jwt", UUID.randomUUID().toString()));
        }
        return notFound("enduser call");
    }

    private Reply preferences(String method, String[] s) throws JSONException {
        if (s.length == 2 && method.equals("GET")) {
            return ok(preferences);
        }
        if (s.length == 4 && method.equals("POST")) {
            JSONObject preference = new JSONObject().put("oid", UUID.randomUUID().toString()).put("name", s[2]).put("value", s[3]);
            preferences.put(preference);
            emit(preferenceEvent("EndUserPreferenceCreatedEvent", preference));
            return ok(new JSONObject().put("preferenceOID", preference.getString("oid")));
        }
        int index = indexOf(preferences, s.length > 2 ? s[2] : "");
        if (index < 0) {
            return notFound("preference");
        }
        JSONObject preference = preferences.getJSONObject(index);
        if (s.length == 4 && method.equals("PUT")) {
            preference.put("value", s[3]);
            emit(preferenceEvent("EndUserPreferenceUpdatedEvent", preference));
            return ok(new JSONObject());
        }
        if (s.length == 3 && method.equals("DELETE")) {
            preferences.remove(index);
            emit(preferenceEvent("EndUserPreferenceDeletedEvent", preference));
            return ok(new JSONObject());
        }
        return notFound("preference call");
    }

    private static JSONObject preferenceEvent(String name, JSONObject preference) throws JSONException {
        return new JSONObject().put("name", name).put("preferenceOID", preference.getString("oid"))
                .put("preferenceName", preference.getString("name")).put("preferenceValue", preference.getString("value"));
    }

    private Reply setup(String method, String[] s, String rest, String body) throws JSONException {
        boolean get = method.equals("GET");
        if (s.length == 1 && get) {
            return ok(setup);
        }
        switch (s[1]) {
            case "devices":
                return devices(method, rest.length() > "setup/devices/".length() ? rest.substring("setup/devices/".length()) : "", body);
            case "gateways":
                return gateways(method, s);
            case "interactiveNotifications":
                return interactiveNotifications(method, s);
            case "calendar":
                return calendar(method, s, body);
            case "options":
                return get ? ok(setupOptions) : notFound("setup call");
            case "quotas":
                return get ? ok(smsQuota) : notFound("setup call");
            case "dawnTime":
                return get ? ok(twilight(dawn)) : notFound("setup call");
            case "duskTime":
                return get ? ok(twilight(dusk)) : notFound("setup call");
            case "location":
                if (get) {
                    return ok(setup.getJSONObject("location"));
                }
                if (method.equals("PUT")) {
                    setup.put("location", new JSONObject(body));
                    emit(new JSONObject().put("name", "LocationUpdatedEvent"));
                    return ok(new JSONObject());
                }
                break;
            case "metadata":
                if (method.equals("PUT")) {
                    setup.put("metadata", new JSONObject(body).optString("metadata"));
                    return ok(new JSONObject());
                }
                break;
            case "places":
                return get && s.length == 2 ? ok(setup.getJSONObject("rootPlace")) : notFound("place call");
            case "zones":
                return get && s.length == 2 ? ok(setup.getJSONArray("zones")) : notFound("zone call");
            case "subscribe":
                return subscribe(method, s, body);
            default:
                break;
        }
        return notFound("setup call " + rest);
    }

    private static JSONObject twilight(JSONObject time) throws JSONException {
        long utc = LocalDate.now().atTime(time.getInt("hours"), time.getInt("minutes"))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new JSONObject().put("hours", time.getInt("hours")).put("minutes", time.getInt("minutes")).put("utc", utc);
    }

    private Reply gateways(String method, String[] s) throws JSONException {
        JSONArray gateways = setup.getJSONArray("gateways");
        if (s.length == 2 && method.equals("GET")) {
            return ok(gateways);
        }
        if (s.length >= 4 && method.equals("GET")) {
            switch (s[3]) {
                case "version":
                    return ok(new JSONObject().put("result", gatewayVersion));
                case "availableProtocols":
                    return ok(availableProtocols);
                case "activeProtocols":
                    return ok(activeProtocols);
                case "partnerOffers":
                    return ok(new JSONArray());
                default:
                    break;
            }
        }
        if (s.length >= 4 && !method.equals("GET")) {
            // update, attach, detach, functions, modules, partner offers, states refresh
            return ok(new JSONObject());
        }
        return notFound("gateway call");
    }

    private Reply interactiveNotifications(String method, String[] s) throws JSONException {
        if (s.length == 2 && method.equals("GET")) {
            JSONArray unread = new JSONArray();
            for (int i = 0; i < notifications.length(); i++) {
                if (!readNotifications.contains(notifications.getJSONObject(i).getString("oid"))) {
                    unread.put(notifications.getJSONObject(i));
                }
            }
            return ok(unread);
        }
        // The history holds the notifications already handled (read); the unread ones are above.
        if (s.length == 3 && s[2].equals("history") && method.equals("GET")) {
            JSONArray read = new JSONArray();
            for (int i = 0; i < notifications.length(); i++) {
                if (readNotifications.contains(notifications.getJSONObject(i).getString("oid"))) {
                    read.put(notifications.getJSONObject(i));
                }
            }
            return ok(read);
        }
        if (s.length == 4 && method.equals("POST")) {
            if (indexOf(notifications, s[2]) < 0) {
                return notFound("interactive notification");
            }
            readNotifications.add(s[2]);
            return ok(new JSONObject());
        }
        return notFound("interactive notification call");
    }

    // ------------------------------------------------------------------ calendar

    private Reply calendar(String method, String[] s, String body) throws JSONException {
        if (s.length < 3) {
            return notFound("calendar call");
        }
        if (s[2].equals("days")) {
            return oidCrud(method, new String[]{"days", s.length > 3 ? s[3] : null}, s.length > 3 ? 2 : 1,
                    body, calendarDays, "calendarDayOID", "CalendarDay", false);
        }
        if (s[2].equals("rules")) {
            // Each rule that points to a day is answered with that day, as it is now, embedded.
            for (int i = 0; i < calendarRules.length(); i++) {
                JSONObject rule = inner(calendarRules.getJSONObject(i));
                int day = indexOf(calendarDays, rule.optString("calendarDayOID"));
                if (day >= 0) {
                    rule.put("localCalendarDay", calendarDays.getJSONObject(day));
                }
            }
            return oidCrud(method, new String[]{"rules", s.length > 3 ? s[3] : null}, s.length > 3 ? 2 : 1,
                    body, calendarRules, "calendarRuleOID", "CalendarRule", true);
        }
        if (s[2].equals("ruleSet")) {
            JSONArray list = new JSONArray(body);
            JSONArray oids = new JSONArray();
            boolean delete = s.length == 4 && s[3].equals("_delete") && method.equals("POST");
            for (int i = 0; i < list.length(); i++) {
                String oid;
                if (delete) {
                    oid = list.getString(i);
                    int index = indexOfWrapped(calendarRules, oid);
                    if (index >= 0) {
                        calendarRules.remove(index);
                    }
                    emit("CalendarRuleDeletedEvent", "calendarRuleOID", oid);
                } else if (method.equals("POST")) {
                    oid = create(list.getJSONObject(i), calendarRules, true);
                    emit("CalendarRuleCreatedEvent", "calendarRuleOID", oid);
                } else {
                    oid = update(list.getJSONObject(i), calendarRules, true);
                    if (oid == null) {
                        return notFound("calendar rule");
                    }
                    emit("CalendarRuleUpdatedEvent", "calendarRuleOID", oid);
                }
                oids.put(oid);
            }
            return ok(new JSONObject().put("calendarRulesOIDs", oids));
        }
        return notFound("calendar call");
    }

    // ------------------------------------------------------------------ generic CRUD

    /** CRUD on a collection whose items carry their "oid" at top level (action groups, condition groups). */
    private Reply oidCrud(String method, String[] s, String body, JSONArray list, String oidKey, String eventPrefix) throws JSONException {
        return oidCrud(method, s, s.length, body, list, oidKey, eventPrefix, false);
    }

    /**
     * GET list, GET /{oid}, POST (create, answers {oidKey: oid}), PUT (update by the oid in the body),
     * DELETE /{oid}; each change emits {eventPrefix}Created|Updated|DeletedEvent naming the oid.
     * Wrapped items ({"weeklyCalendarRule": {...}}) carry their oid in the inner object.
     */
    private Reply oidCrud(String method, String[] s, int length, String body, JSONArray list, String oidKey,
                          String eventPrefix, boolean wrapped) throws JSONException {
        if (length == 1) {
            switch (method) {
                case "GET":
                    return ok(list);
                case "POST": {
                    String oid = create(new JSONObject(body), list, wrapped);
                    emit(eventPrefix + "CreatedEvent", oidKey, oid);
                    return ok(new JSONObject().put(oidKey, oid));
                }
                case "PUT": {
                    String oid = update(new JSONObject(body), list, wrapped);
                    if (oid == null) {
                        return notFound(eventPrefix);
                    }
                    emit(eventPrefix + "UpdatedEvent", oidKey, oid);
                    return ok(new JSONObject().put(oidKey, oid));
                }
                default:
                    break;
            }
        } else if (length == 2) {
            int index = wrapped ? indexOfWrapped(list, s[1]) : indexOf(list, s[1]);
            if (index < 0) {
                return notFound(eventPrefix);
            }
            if (method.equals("GET")) {
                return ok(list.getJSONObject(index));
            }
            if (method.equals("DELETE")) {
                list.remove(index);
                emit(eventPrefix + "DeletedEvent", oidKey, s[1]);
                return ok(new JSONObject());
            }
        }
        return notFound(eventPrefix + " call");
    }

    private static String create(JSONObject item, JSONArray list, boolean wrapped) throws JSONException {
        String oid = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        (wrapped ? inner(item) : item).put("oid", oid).put("creationTime", now).put("lastUpdateTime", now);
        list.put(item);
        return oid;
    }

    /** Replaces the item with the same oid; returns that oid, or null when there is none. */
    private static String update(JSONObject item, JSONArray list, boolean wrapped) throws JSONException {
        String oid = (wrapped ? inner(item) : item).optString("oid");
        int index = wrapped ? indexOfWrapped(list, oid) : indexOf(list, oid);
        if (index < 0) {
            return null;
        }
        JSONObject old = wrapped ? inner(list.getJSONObject(index)) : list.getJSONObject(index);
        (wrapped ? inner(item) : item).put("creationTime", old.optLong("creationTime")).put("lastUpdateTime", System.currentTimeMillis());
        list.put(index, item);
        return oid;
    }

    private static int indexOf(JSONArray list, String oid) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("oid").equals(oid)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfWrapped(JSONArray list, String oid) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (inner(list.getJSONObject(i)).optString("oid").equals(oid)) {
                return i;
            }
        }
        return -1;
    }

    /** The object inside a one-key wrapper such as {"ifThenSetupTrigger": {...}}. */
    private static JSONObject inner(JSONObject wrapper) throws JSONException {
        for (Iterator<String> keys = wrapper.keys(); keys.hasNext(); ) {
            JSONObject value = wrapper.optJSONObject(keys.next());
            if (value != null) {
                return value;
            }
        }
        return wrapper;
    }

    // ------------------------------------------------------------------ triggers

    private Reply triggers(String method, String[] s, String body) throws JSONException {
        if (s.length == 1) {
            return oidCrud(method, s, 1, body, triggers, "setupTriggerOID", "SetupTrigger", true);
        }
        if (s[1].equals("test")) {
            return ok(new JSONObject());
        }
        int index = s.length >= 3 ? indexOfWrapped(triggers, s[2]) : -1;
        if (index < 0) {
            return notFound("trigger");
        }
        if (s.length == 3 && method.equals("DELETE")) {
            triggers.remove(index);
            emit("SetupTriggerDeletedEvent", "setupTriggerOID", s[2]);
            return ok(new JSONObject());
        }
        if (s.length == 5 && s[3].equals("activation") && method.equals("PUT")) {
            inner(triggers.getJSONObject(index)).put("mode", Integer.parseInt(s[4]));
            emit("SetupTriggerUpdatedEvent", "setupTriggerOID", s[2]);
            return ok(new JSONObject());
        }
        return notFound("trigger call");
    }

    // ------------------------------------------------------------------ executions

    private Reply exec(String method, String[] s, String body, String userId) throws JSONException {
        if (s.length < 2) {
            return notFound("exec call");
        }
        switch (s[1]) {
            case "apply":
                return method.equals("POST") ? run(new JSONObject(body), userId, "MANUAL_CONTROL") : notFound("exec call");
            case "current":
                if (method.equals("GET")) {
                    if (s.length == 2) {
                        return ok(new JSONArray(currentExecutions.values()));
                    }
                    JSONObject execution = currentExecutions.get(s[2]);
                    return ok(execution != null ? execution : new JSONArray());
                }
                if (method.equals("DELETE") && s.length >= 3 && s[2].equals("setup")) {
                    List<String> ids = new ArrayList<>(s.length == 4 ? List.of(s[3]) : currentExecutions.keySet());
                    for (String id : ids) {
                        if (currentExecutions.remove(id) != null) {
                            cancelled(id);
                        }
                    }
                    return ok(new JSONObject());
                }
                return notFound("exec call");
            case "schedule":
                if (method.equals("GET")) {
                    return s.length == 2 ? ok(scheduled) : scheduledOne(s[2]);
                }
                if (method.equals("POST") && s.length == 4) {
                    int index = indexOf(actionGroups, s[2]);
                    if (index < 0) {
                        return notFound("action group");
                    }
                    String triggerId = UUID.randomUUID().toString();
                    scheduled.put(new JSONObject().put("triggerId", triggerId).put("actionGroupOID", s[2])
                            .put("label", actionGroups.getJSONObject(index).optString("label"))
                            .put("utcTime", Long.parseLong(s[3])).put("executionType", "Scheduled execution")
                            .put("executionSubType", "DELAYED"));
                    emit(new JSONObject().put("name", "DelayedTriggerSetEvent").put("triggerId", triggerId).put("actionGroupOID", s[2]));
                    return ok(new JSONObject().put("triggerId", triggerId));
                }
                return notFound("exec call");
            case "delayedTriggerSchedule":
                if (method.equals("GET")) {
                    return s.length == 2 ? ok(scheduled) : scheduledOne(s[2]);
                }
                if (method.equals("DELETE") && s.length == 3) {
                    for (int i = 0; i < scheduled.length(); i++) {
                        if (scheduled.getJSONObject(i).getString("triggerId").equals(s[2])) {
                            scheduled.remove(i);
                            emit("DelayedTriggerCancelledEvent", "triggerId", s[2]);
                            return ok(new JSONObject());
                        }
                    }
                    return notFound("scheduled execution");
                }
                return notFound("exec call");
            default:
                if (s.length == 2 && method.equals("POST")) {
                    int index = indexOf(actionGroups, s[1]);
                    if (index < 0) {
                        return notFound("action group");
                    }
                    return run(actionGroups.getJSONObject(index), userId, "ACTION_GROUP");
                }
                return notFound("exec call");
        }
    }

    private Reply scheduledOne(String triggerId) throws JSONException {
        for (int i = 0; i < scheduled.length(); i++) {
            if (scheduled.getJSONObject(i).getString("triggerId").equals(triggerId)) {
                return ok(scheduled.getJSONObject(i));
            }
        }
        return notFound("scheduled execution");
    }

    /**
     * Registers an execution, records it in the history with its sub-type (ACTION_GROUP: a stored
     * scenario run) and reports it COMPLETED on a later fetch.
     */
    private Reply run(JSONObject actionGroup, String userId, String subType) throws JSONException {
        String execId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        currentExecutions.put(execId, new JSONObject().put("id", execId).put("owner", userId).put("startTime", now)
                .put("state", "IN_PROGRESS").put("type", "Immediate execution").put("subType", subType)
                .put("actionGroup", actionGroup));

        JSONArray commands = new JSONArray();
        JSONArray actions = actionGroup.optJSONArray("actions");
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i);
            JSONArray actionCommands = action.optJSONArray("commands");
            for (int j = 0; actionCommands != null && j < actionCommands.length(); j++) {
                JSONObject command = actionCommands.getJSONObject(j);
                String name = command.optString("name");
                JSONArray parameters = command.optJSONArray("parameters") != null ? command.getJSONArray("parameters") : new JSONArray();
                Matcher matcher = DEVICE_URL.matcher(action.optString("deviceURL"));
                if (matcher.matches()) {
                    String url = matcher.group(1);
                    String gatewayId = url.substring(url.indexOf("//") + 2, url.lastIndexOf('/'));
                    // A transceiver's inclusion or learn mode is a discovery; a learn that finds
                    // nothing times out after its last parameter, in seconds.
                    if ((name.startsWith("startInclusion") || name.startsWith("learn"))
                            && !discover(url.substring(0, url.indexOf(':')), gatewayId) && name.startsWith("learn")) {
                        learnTimeout(gatewayId, parameters.optInt(parameters.length() - 1));
                    }
                    // A failed node's removal takes out the node it names; an exclusion, the node it finds.
                    if (name.equals("removeFailedNode") || name.startsWith("startExclusion")) {
                        exclude(gatewayId, name.equals("removeFailedNode") ? parameters.optString(0) : null);
                    }
                }
                commands.put(new JSONObject().put("deviceURL", action.optString("deviceURL"))
                        .put("command", name).put("parameters", parameters).put("failureType", "NO_FAILURE"));
            }
        }
        history.put(new JSONObject().put("execution", new JSONObject().put("id", execId).put("eventTime", now)
                .put("state", "COMPLETED").put("executionType", "Immediate execution").put("executionSubType", subType)
                .put("label", actionGroup.optString("label")).put("actionGroupOID", actionGroup.optString("oid"))
                .put("commands", commands)));

        emit(new JSONObject().put("name", "ExecutionStateChangedEvent").put("execId", execId)
                .put("oldState", "IN_PROGRESS").put("newState", "COMPLETED").put("ownerKey", userId));
        return ok(new JSONObject().put("execId", execId));
    }

    /** A stopped execution is reported FAILED (cancelled) instead of COMPLETED. */
    private void cancelled(String execId) throws JSONException {
        for (List<JSONObject> queue : eventQueues.values()) {
            for (JSONObject event : queue) {
                if (execId.equals(event.optString("execId"))) {
                    event.put("newState", "FAILED").put("failureType", "CMDCANCELLED");
                }
            }
        }
    }

    // ------------------------------------------------------------------ history

    private Reply history(String method, String[] s) throws JSONException {
        if (!method.equals("GET")) {
            return notFound("history call");
        }
        String kind = s.length == 1 ? null
                : s[1].equals("executions") ? "execution"
                : s[1].equals("notificationEvents") ? "notificationEvent"
                : s[1].equals("devicesEvent") ? "deviceEvent" : "";
        JSONArray out = new JSONArray();
        for (int i = 0; i < history.length(); i++) {
            if (kind == null || history.getJSONObject(i).has(kind)) {
                out.put(history.getJSONObject(i));
            }
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ devices

    private JSONArray devices() throws JSONException {
        return setup.getJSONArray("devices");
    }

    private int deviceIndex(String deviceUrl) throws JSONException {
        for (int i = 0; i < devices().length(); i++) {
            if (devices().getJSONObject(i).getString("deviceURL").equals(deviceUrl)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * rest is what follows setup/devices/: the device URL, encoded as one segment or sent as is
     * (io://box/id), then the call.
     */
    private Reply devices(String method, String rest, String body) throws JSONException {
        String path = decode(rest);
        if (path.equals("states/refresh") && method.equals("PUT")) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < devices().length(); i++) {
                JSONObject device = devices().getJSONObject(i);
                out.put(new JSONObject().put("deviceURL", device.getString("deviceURL")).put("states", device.getJSONArray("states")));
            }
            return ok(new JSONObject().put("devices", out));
        }
        String deviceUrl = null;
        for (int i = 0; i < devices().length(); i++) {
            String url = devices().getJSONObject(i).getString("deviceURL");
            if ((path.equals(url) || path.startsWith(url + "/")) && (deviceUrl == null || url.length() > deviceUrl.length())) {
                deviceUrl = url;
            }
        }
        if (deviceUrl == null) {
            Matcher matcher = DEVICE_URL.matcher(path);
            if (!matcher.matches()) {
                return notFound("device call");
            }
            deviceUrl = matcher.group(1);
        }
        String tail = path.length() > deviceUrl.length() ? path.substring(deviceUrl.length() + 1) : "";
        String[] t = tail.isEmpty() ? new String[0] : tail.split("/");
        int index = deviceIndex(deviceUrl);
        if (t.length >= 3 && t[0].equals("states") && method.equals("GET") && tail.contains("/history")) {
            return historyValues(deviceUrl, t);
        }
        if (index < 0) {
            return notFound("device " + deviceUrl);
        }
        JSONObject device = devices().getJSONObject(index);
        if (t.length == 0) {
            if (method.equals("GET")) {
                return ok(device);
            }
            if (method.equals("DELETE")) {
                return deleteDevice(index, deviceUrl);
            }
        } else if (t.length == 1 && t[0].equals("_delete") && method.equals("POST")) {
            return deleteDevice(index, deviceUrl);
        } else if (t[0].equals("states") && t.length == 4 && method.equals("PUT")) {
            JSONObject state = new JSONObject().put("name", t[1]).put("type", Integer.parseInt(t[2])).put("value", t[3]);
            JSONArray states = device.getJSONArray("states");
            int at = states.length();
            for (int i = 0; i < states.length(); i++) {
                if (states.getJSONObject(i).getString("name").equals(t[1])) {
                    at = i;
                }
            }
            states.put(at, state);
            emit(new JSONObject().put("name", "DeviceStateChangedEvent").put("deviceURL", deviceUrl)
                    .put("deviceStates", new JSONArray().put(state)));
            return ok(new JSONObject());
        } else if (t[0].equals("metadata") && t.length == 1 && method.equals("PUT")) {
            device.put("metadata", new JSONObject(body).optString("metadata"));
            return ok(new JSONObject());
        } else if (t[0].equals("relocate") && t.length == 2 && method.equals("PUT")) {
            device.put("placeOID", t[1]);
            return ok(new JSONObject());
        } else if (t[0].equals("alternativeControllables")) {
            return method.equals("GET") ? ok(new JSONArray()) : ok(new JSONObject());
        } else if (t[0].equals("deviceType") && method.equals("PUT")) {
            return ok(new JSONObject());
        } else if (method.equals("PUT")) {
            // rename: the rest of the path is the new label
            device.put("label", tail).put("lastUpdateTime", System.currentTimeMillis());
            return ok(new JSONObject());
        }
        return notFound("device call");
    }

    private Reply deleteDevice(int index, String deviceUrl) throws JSONException {
        devices().remove(index);
        emit("DeviceRemovedEvent", "deviceURL", deviceUrl);
        return ok(new JSONObject());
    }

    /**
     * states/{state}/history[/stacked][/daily|monthly|annual]/{from}/{to} or
     * states/history[/stacked][/daily|monthly|annual]/{from}/{to}: the seed values of the state,
     * spread evenly over the period asked.
     */
    private Reply historyValues(String deviceUrl, String[] t) throws JSONException {
        boolean allStates = t[1].equals("history");
        boolean stacked = List.of(t).contains("stacked");
        long from = Long.parseLong(t[t.length - 2]);
        long to = Long.parseLong(t[t.length - 1]);
        JSONObject states = historyValues.optJSONObject(deviceUrl);
        if (allStates) {
            JSONArray out = new JSONArray();
            for (Iterator<String> keys = states != null ? states.keys() : List.<String>of().iterator(); keys.hasNext(); ) {
                String state = keys.next();
                out.put(stateHistory(state, states.getJSONObject(state), stacked, from, to));
            }
            return ok(out);
        }
        JSONObject values = states != null ? states.optJSONObject(t[1]) : null;
        return ok(stateHistory(t[1], values != null ? values : new JSONObject(), stacked, from, to));
    }

    private static JSONObject stateHistory(String state, JSONObject seed, boolean stacked, long from, long to) throws JSONException {
        JSONArray values = seed.optJSONArray("values") != null ? seed.getJSONArray("values") : new JSONArray();
        JSONArray out = new JSONArray();
        for (int i = 0; i < values.length(); i++) {
            long when = from + (to - from) * (i + 1) / (values.length() + 1);
            Object value = values.get(i);
            out.put(stacked
                    ? new JSONObject().put("when", when).put("values", new JSONArray().put(value))
                            .put("minValues", new JSONArray().put(value)).put("maxValues", new JSONArray().put(value))
                            .put("samples", new JSONArray().put(1))
                    : new JSONObject().put("when", when).put("value", value));
        }
        JSONObject result = new JSONObject().put("stateName", state).put("deviceUnit", seed.optString("deviceUnit"))
                .put("historizationMethod", seed.optInt("historizationMethod"));
        if (stacked) {
            return result.put("stackedHistoryValues", out).put("stackLevels", new JSONArray().put("0"))
                    .put("deviceCounts", new JSONArray().put(1));
        }
        return result.put("historyValues", out);
    }

    // ------------------------------------------------------------------ push subscriptions

    private Reply subscribe(String method, String[] s, String body) throws JSONException {
        // setup/subscribe/notification/android[/fcm]/{appId}[/{deviceId}], .../devices/{appId}, .../{oid}
        if (s.length < 3 || !s[2].equals("notification")) {
            return notFound("subscribe call");
        }
        if (method.equals("GET") && s.length >= 4 && s[3].equals("devices")) {
            JSONArray gcm = new JSONArray();
            JSONArray fcm = new JSONArray();
            for (int i = 0; i < pushDevices.length(); i++) {
                JSONObject device = pushDevices.getJSONObject(i);
                (device.optBoolean("fcm") ? fcm : gcm).put(device);
            }
            // An array of one entry, as the app's parser reads it; it takes "androidDevices" when the
            // key is there and "androidFcmDevices" otherwise, so the first is left out when empty.
            JSONObject devices = new JSONObject().put("androidFcmDevices", fcm).put("appleDevices", new JSONArray());
            if (gcm.length() > 0) {
                devices.put("androidDevices", gcm);
            }
            return ok(new JSONArray().put(new JSONObject().put("devices", devices)));
        }
        if (method.equals("POST") && s.length >= 5 && s[3].equals("android")) {
            JSONObject request = new JSONObject(body);
            String oid = UUID.randomUUID().toString();
            pushDevices.put(new JSONObject().put("subscriberOID", oid).put("creationTime", System.currentTimeMillis())
                    .put("fcm", s[4].equals("fcm")).put("device", request.optJSONObject("device"))
                    .put("registrationId", request.optString("registrationId")));
            emit("PushSubscriptionCreatedEvent", "deviceOID", oid);
            return ok(new JSONObject().put("subscriberOID", oid));
        }
        if (method.equals("DELETE")) {
            String oid = s[s.length - 1];
            for (int i = 0; i < pushDevices.length(); i++) {
                if (pushDevices.getJSONObject(i).getString("subscriberOID").equals(oid)) {
                    pushDevices.remove(i);
                    break;
                }
            }
            return ok(new JSONObject());
        }
        if (method.equals("PUT") || method.equals("GET")) {
            return ok(new JSONObject());
        }
        return notFound("subscribe call");
    }

    // ------------------------------------------------------------------ pairing (config/{gatewayId}/...)

    private Reply config(String method, String[] s, String body) throws JSONException {
        String gatewayId = s.length > 1 ? s[1] : "";
        String call = String.join("/", List.of(s).subList(Math.min(2, s.length), s.length));
        if (gatewayId.equals("bft") && method.equals("POST")) {
            return bft(s, body);
        }
        if (method.equals("GET") && (call.equals("rts/channel") || call.equals("rtw/channel") || call.equals("rtl/channel"))) {
            return ok(new JSONObject().put(s[2] + "ChannelId", String.valueOf(nextChannel++)));
        }
        if (method.equals("GET") && call.equals("rtd/deviceAddress")) {
            return ok(new JSONObject().put("deviceAddress", String.valueOf(nextChannel++)));
        }
        if (call.equals("local/tokens/generate") || (call.equals("hlrrwifi/tokens") && method.equals("GET"))) {
            return ok(new JSONObject().put("token", UUID.randomUUID().toString().replace("-", "").substring(0, 20)));
        }
        if ((call.equals("local/tokens") || call.equals("hlrrwifi/tokens")) && method.equals("POST")) {
            String requestId = UUID.randomUUID().toString();
            String tokenUUID = UUID.randomUUID().toString();
            localTokens.add(new JSONObject(body).optString("token"));
            emit(new JSONObject().put("name", "TokenCreatedEvent").put("requestId", requestId)
                    .put("tokenUUID", tokenUUID).put("gatewayId", gatewayId));
            return ok(new JSONObject().put("requestId", requestId));
        }
        if (call.startsWith("local/tokens/") && method.equals("DELETE")) {
            emit(new JSONObject().put("name", "TokenRemovedEvent").put("tokenUUID", s[s.length - 1]).put("gatewayId", gatewayId));
            return ok(new JSONObject());
        }
        if (s.length == 7 && s[2].equals("devices") && method.equals("POST")) {
            // config/{gatewayId}/devices/{channel}/{protocol}/{deviceType}/{label}: an RTS-like device
            String deviceUrl = "rts://" + gatewayId + "/" + s[3];
            long now = System.currentTimeMillis();
            devices().put(new JSONObject().put("deviceURL", deviceUrl).put("label", s[6])
                    .put("controllableName", "rts:GenericRTSComponent").put("widget", "RTSGeneric").put("uiClass", "Generic")
                    .put("type", 1).put("placeOID", setup.getJSONObject("rootPlace").getString("oid"))
                    .put("available", true).put("enabled", true).put("synced", true)
                    .put("creationTime", now).put("lastUpdateTime", now)
                    .put("states", new JSONArray()).put("attributes", new JSONArray())
                    .put("definition", new JSONObject().put("widgetName", "RTSGeneric").put("uiClass", "Generic")
                            .put("type", "ACTUATOR").put("commands", new JSONArray()
                                    .put(new JSONObject().put("commandName", "my").put("nparams", 0))
                                    .put(new JSONObject().put("commandName", "identify").put("nparams", 0)))));
            emit("DeviceCreatedEvent", "deviceURL", deviceUrl);
            return ok(new JSONObject().put("deviceURL", deviceUrl));
        }
        // discover, inclusion/exclusion, transfer keys, learn modes...: an execution that completes
        // config/{gatewayId}/{protocol}/[pairing/]inclusion/start..., .../discover..., .../learn...
        boolean inclusion = call.contains("inclusion/") && !call.endsWith("/stop");
        if (s.length >= 4 && (inclusion || s[3].equals("discover") || s[3].equals("learn"))) {
            discover(s[2], gatewayId);
        }
        if (call.startsWith("zwave/exclusion/start")) {
            exclude(gatewayId, null);
        }
        String execId = UUID.randomUUID().toString();
        emit(new JSONObject().put("name", "ExecutionStateChangedEvent").put("execId", execId)
                .put("oldState", "IN_PROGRESS").put("newState", "COMPLETED").put("gatewayId", gatewayId));
        return ok(new JSONObject().put("execId", execId));
    }

    /** config/bft/...: the BFT account's gateways and their devices, reported by events. */
    private Reply bft(String[] s, String body) throws JSONException {
        if (s.length == 3 && s[2].equals("tokensFromCredentials")) {
            JSONObject credentials = new JSONObject(body);
            if (!credentials.optString("userName").equals(bftAccount.optString("userName"))
                    || !credentials.optString("userPassword").equals(bftAccount.optString("userPassword"))) {
                return error(400, "UNSPECIFIED_ERROR", "Bad BFT credentials");
            }
            emit(new JSONObject().put("name", "BftGenerateOAuthTokensCompletedEvent"));
            return ok(new JSONObject());
        }
        if (s.length == 3 && s[2].equals("discoverGateways")) {
            emit(new JSONObject().put("name", "BftDiscoverGatewaysCompletedEvent").put("gateways", bftGateways));
            return ok(new JSONObject());
        }
        if (s.length == 4 && s[2].equals("discoverGateways")) {
            emit(new JSONObject().put("name", "BftDiscoverGatewayCompletedEvent").put("gatewayId", s[3]));
            return ok(new JSONObject());
        }
        if (s.length == 4 && s[3].equals("discoverDevices")) {
            discover("bft", mainGatewayId());
            emit(new JSONObject().put("name", "DiscoverCompleteEvent"));
            return ok(new JSONObject());
        }
        return notFound("bft call");
    }

    /** Switches what the next discoveries find: the seed's device of their protocol, or nothing. */
    void setDiscoveryFinds(boolean finds) {
        discoveryFinds = finds;
    }

    /**
     * A discovery on the box: the seed's "discoveredDevices" entry of the protocol (none: nothing
     * found) becomes a new device of the box, reported by DeviceCreatedEvent. Whether it found one.
     */
    private boolean discover(String protocol, String gatewayId) throws JSONException {
        JSONObject template = discoveredDevices.optJSONObject(protocol);
        if (!discoveryFinds || template == null) {
            return false;
        }
        String deviceUrl = protocol + "://" + gatewayId + "/" + (100 + nextChannel++);
        long now = System.currentTimeMillis();
        devices().put(new JSONObject(template.toString()).put("deviceURL", deviceUrl)
                .put("placeOID", setup.getJSONObject("rootPlace").getString("oid"))
                .put("creationTime", now).put("lastUpdateTime", now));
        emit("DeviceCreatedEvent", "deviceURL", deviceUrl);
        return true;
    }

    /** A learn mode that found nothing ends with EnOceanLearnModeTimeoutEvent once its time-out has passed. */
    private void learnTimeout(String gatewayId, int seconds) {
        CompletableFuture.delayedExecutor(seconds, TimeUnit.SECONDS).execute(() -> {
            synchronized (this) {
                try {
                    emit(new JSONObject().put("name", "EnOceanLearnModeTimeoutEvent").put("gatewayId", gatewayId));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                flushEvents();
            }
        });
    }

    /**
     * The box takes a Z-Wave node out: the devices of that node (null: of the last node the box
     * holds, as an exclusion finds it, when discoveries find) leave the setup as on _delete.
     */
    private void exclude(String gatewayId, String node) throws JSONException {
        String prefix = "zwave://" + gatewayId + "/";
        for (int i = devices().length() - 1; i >= 0; i--) {
            JSONObject device = devices().getJSONObject(i);
            String url = device.getString("deviceURL");
            String at = url.startsWith(prefix) ? url.substring(prefix.length()).replaceAll("#.*", "") : null;
            if (node == null && at != null && discoveryFinds && !device.optString("uiClass").equals("ProtocolGateway")) {
                node = at;
            }
            if (at != null && at.equals(node)) {
                deleteDevice(i, url);
            }
        }
    }

    private String mainGatewayId() throws JSONException {
        return setup.getJSONArray("gateways").getJSONObject(0).getString("gatewayId");
    }

    // ------------------------------------------------------------------ ad hoc box

    /** The web page of a box in ad hoc mode: POST/GET /wifiConnection, POST /reboot. */
    Reply adHoc(String method, String path, String body) throws JSONException {
        if (path.equals("/wifiConnection") && method.equals("POST")) {
            JSONObject request = new JSONObject(body);
            adHocWifi.put("ssid", request.optString("ssid")).put("pass", request.optString("pass"));
            return ok(new JSONObject());
        }
        if (path.equals("/wifiConnection") && method.equals("GET")) {
            return ok(new JSONObject().put("ssid", adHocWifi.optString("ssid")));
        }
        if (path.equals("/reboot") && method.equals("POST")) {
            return ok(new JSONObject());
        }
        return notFound("ad hoc call");
    }

    // ------------------------------------------------------------------ helpers

    private static String[] segments(String rest) {
        String[] raw = rest.split("/");
        String[] out = new String[raw.length];
        for (int i = 0; i < raw.length; i++) {
            out[i] = decode(raw[i]);
        }
        return out;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
