/*
 * Keeps an in-memory cache of calendar rules, indexed by oid and split into per-type lists, and
 * sends create, update and delete requests for them. Each request is either sent directly through
 * EPCalendarRequest, keeping only the returned request id, or wrapped in an async operation that
 * later runs a caller's callback. Server events for created, deleted or updated rules start a full
 * rule fetch. When that fetch completes and InitParserManager.processCalendarDayRules accepts the
 * data, the triggering event is passed to the registered listeners. Date lookups sort rules by
 * descending priority and return the first one covering the date; the priority helpers compute
 * what a new rule needs in order to outrank the rules it overlaps.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.CalendarRuleManagerListener;
import com.drarefen.epos.listeners.EPAsyncMassiveOperationListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.MassiveAsyncOperationRunnable;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleAnnually;
import com.drarefen.epos.models.CalendarRuleDaily;
import com.drarefen.epos.models.CalendarRuleMonthly;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarRuleCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarRuleDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarRuleUpdateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncMassiveCalendarRuleCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncMassiveCalendarRuleDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncMassiveCalendarRuleUpdateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncMassiveOperation;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lazily created singleton that receives three kinds of input: poll events through
 * onEventReceived, request results through onRequestComplete, and massive async operation outcomes
 * through onOperationSuccess and onOperationFail. initialize must run before the first two reach
 * it.
 */
public class CalendarRuleManager extends EPAsyncManager implements EPOSManager, EventListener, EPAsyncMassiveOperationListener, EPRequestManager.EPRequestManagerListener {

    private static final Class<CalendarRuleManager> TAG = CalendarRuleManager.class;

    /**
     * Sorts by descending priority, because compare returns rule2 minus rule. For priorities 5 and
     * 3, compare(5, 3) gives 3 - 5 = -2, so the priority-5 rule sorts first. Any null argument
     * yields 1.
     */
    public static Comparator<CalendarRule> PRIORITY_RULE_COMPARATOR = new Comparator<CalendarRule>() {
        @Override
        public int compare(CalendarRule rule, CalendarRule rule2) {
            if (rule2 == null || rule == null) {
                return 1;
            } else {
                return rule2.getPriority() - rule.getPriority();
            }
        }
    };

    /**
     * Set only inside getInstance.
     */
    private static CalendarRuleManager sInstance;
    /**
     * Massive operations in flight. Each is added before it starts and removed in
     * onOperationSuccess or onOperationFail.
     */
    protected List<EPAsyncMassiveOperation> massiveOperations = new ArrayList();
    /**
     * Callbacks keyed by operation UUID. An entry exists only when the caller passed a non-null
     * runnable, and it is removed right after the runnable runs once.
     */
    private Map<String,MassiveAsyncOperationRunnable> massiveOperationRunnableByOperationUUID = new HashMap<>();


    /**
     * Double-checked creation. The outer null test avoids locking once the instance exists. The
     * inner test stops two threads that both passed the outer test from creating two instances.
     */
    public static CalendarRuleManager getInstance() {
        if (sInstance == null) {
            synchronized (CalendarRuleManager.class) {
                if (sInstance == null) {
                    sInstance = new CalendarRuleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * oid index over the cached rules. setDailyRules, setSpecificRules, setWeeklyRules, the
     * addOrUpdate methods and localDeleteRule update it together with the matching list.
     */
    public Map<String, CalendarRule> rulesById = new HashMap<String, CalendarRule>();
    public List<CalendarRuleSpecificDay> specificRules = new ArrayList<CalendarRuleSpecificDay>();
    public List<CalendarRuleWeekly> weeklyRules = new ArrayList<CalendarRuleWeekly>();
    public List<CalendarRuleMonthly> monthlyRules = new ArrayList<CalendarRuleMonthly>();
    public List<CalendarRuleAnnually> annualyRules = new ArrayList<CalendarRuleAnnually>();
    public List<CalendarRuleDaily> dailyRules = new ArrayList<CalendarRuleDaily>();

    /**
     * Used as a concurrent set: the key and the value are the same listener, so registering the
     * same listener twice keeps one entry. Iterating keySet while another thread registers or
     * unregisters does not throw ConcurrentModificationException.
     */
    public ConcurrentHashMap<CalendarRuleManagerListener, CalendarRuleManagerListener> mListeners = new ConcurrentHashMap<CalendarRuleManagerListener, CalendarRuleManagerListener>();
    /**
     * Hold the id returned by the most recent direct create, delete or update call. Each is -1
     * until such a call is made.
     */
    private int mCreateReq = -1;
    private int mDeleteReq = -1;
    private int mUpdateReq = -1;
    /**
     * Id of the latest refetch. The map below links each refetch request id to the event that
     * caused it, so onRequestComplete can relay that exact event.
     */
    private int mReqGetCalendarRuleId = -1;
    private HashMap<Integer, EventPoll> mReqGetCalendarRuleMap = new HashMap<>();

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private CalendarRuleManager() {
        super();
    }

    @Override
    public void initialize() {
        // Without these two registrations no server event would start a refetch, and no refetch
        // result would reach onRequestComplete.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    public void registerListener(CalendarRuleManagerListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(CalendarRuleManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Each listener gets the callback matching the event name, then always onCalendarRuleEvent,
     * even when the name matches none of the three. A null event returns before any listener is
     * called.
     */
    public void notifyListeners(EventPoll event) {
        if (event == null) {
            return;
        }
        for (CalendarRuleManagerListener listener : mListeners.keySet()) {
            if ("CalendarRuleCreatedEvent".equals(event.getEventName())) {
                listener.onCalendarRuleCreatedEvent(event.getCalendarRuleOid());
            } else if ("CalendarRuleDeletedEvent".equals(event.getEventName())) {
                listener.onCalendarRuleDeletedEvent(event.getCalendarRuleOid());
            } else if ("CalendarRuleUpdatedEvent".equals(event.getEventName())) {
                listener.onCalendarRuleUpdatedEvent(event.getCalendarRuleOid());
            }
            listener.onCalendarRuleEvent();
        }
    }

    /**
     * This and the next three helpers call a single callback on every registered listener, in no
     * defined order.
     */
    public void notifyCalendarRuleCreatedListener(String calendarrule) {
        for (CalendarRuleManagerListener listener : mListeners.keySet()) {
            listener.onCalendarRuleCreatedEvent(calendarrule);
        }
    }

    public void notifyCalendarRuleDeletedListener(String calendarrule) {
        for (CalendarRuleManagerListener listener : mListeners.keySet()) {
            listener.onCalendarRuleDeletedEvent(calendarrule);
        }
    }

    public void notifyCalendarRuleUpdatedListener(String calendarrule) {
        for (CalendarRuleManagerListener listener : mListeners.keySet()) {
            listener.onCalendarRuleUpdatedEvent(calendarrule);
        }
    }


    public void notifyCalendarRuleEventListener() {
        for (CalendarRuleManagerListener listener : mListeners.keySet()) {
            listener.onCalendarRuleEvent();
        }
    }

    /**
     * Fills ruleWeekly with a start of today and an end effectiveInYears later on the same month
     * and day. For example, today's day D, month M and year Y with effectiveInYears 2 give an end
     * of D, M, Y+2. It then sets the day mask and a period of 1.
     */
    public void setDefaultCalendarRuleWeeklyForYearAndDayMask(int effectiveInYears, CalendarRuleWeekly.DayMask dayMask, CalendarRuleWeekly ruleWeekly) {
        // The calendar comes from the zone id "UTC+1" as given, and the start fields are read from
        // its current time.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC+1"));
        ruleWeekly.setStartYear(cal.get(Calendar.YEAR));
        // The +1 turns Calendar's 0-based month into the 1-based month the rule stores; every
        // reader in this class subtracts 1 again.
        ruleWeekly.setStartMonth(cal.get(Calendar.MONTH) + 1);
        ruleWeekly.setStartDay(cal.get(Calendar.DAY_OF_MONTH));

        // Passing DATE_INFINIT as the year count makes all three end fields DATE_INFINIT, which
        // the range checks in this class treat as an open end.
        if (effectiveInYears == CalendarRule.DATE_INFINIT) {
            ruleWeekly.setEndYear(CalendarRule.DATE_INFINIT);
            ruleWeekly.setEndMonth(CalendarRule.DATE_INFINIT);
            ruleWeekly.setEndDay(CalendarRule.DATE_INFINIT);
        } else {
            // Only the year changes, so the end keeps today's month and day.
            cal.set(Calendar.YEAR, ruleWeekly.getStartYear() + effectiveInYears);
            ruleWeekly.setEndYear(cal.get(Calendar.YEAR));
            ruleWeekly.setEndMonth(cal.get(Calendar.MONTH) + 1);
            ruleWeekly.setEndDay(cal.get(Calendar.DAY_OF_MONTH));
        }
        ruleWeekly.setDayMask(dayMask);
        ruleWeekly.setPeriod(1);
    }

    /**
     * Dispatches only weekly, specific-day and daily rules to their direct create methods. A
     * monthly or annual rule, or null, matches no branch and sends no request.
     */
    public void createCalendarRule(CalendarRule rule) {
        if (rule instanceof CalendarRuleWeekly) {
            createCalendarRuleWeekly((CalendarRuleWeekly) rule);
        } else if (rule instanceof CalendarRuleSpecificDay) {
            createCalendarRuleSpecific((CalendarRuleSpecificDay)rule);
        } else if (rule instanceof CalendarRuleDaily) {
            createCalendarRuleDaily((CalendarRuleDaily) rule);
        }
    }

    /**
     * Returns the priority already in force where the rule would apply; setHighestPriorityForRule
     * adds one to it. The starting value is the rule's own priority, or 0 when it is DISABLED. A
     * specific-day rule takes the priority of the cached rule that getCalendarRuleForDate returns
     * for its date, or keeps the starting value when none covers it. A weekly rule is checked
     * against its whole date range. A daily rule uses the maximum over all rules. Any other type
     * keeps the starting value.
     */
    private int getPresentHighestPriority(CalendarRule rule) {
        int highestPriority = 0;
        if (rule.getPriority() == CalendarRule.DISABLED) {
            highestPriority = 0;
        } else {
            highestPriority = rule.getPriority();
        }

        // clear() empties every field, so only the fields set below count and the current time of
        // day does not leak in.
        Calendar calStart = Calendar.getInstance();
        calStart.clear();
        Calendar calEnd = Calendar.getInstance();
        calEnd.clear();

        if (rule instanceof CalendarRuleSpecificDay){
            CalendarRuleSpecificDay specificRule = (CalendarRuleSpecificDay)rule;
            // The month is converted back to Calendar's 0-based form.
            calStart.set(specificRule.getYear(),specificRule.getMonth()-1, specificRule.getDayOfMonth());
            CalendarRule presentRule = getCalendarRuleForDate(calStart.getTime());
            if (presentRule == null) {
                return highestPriority;
            } else {
                highestPriority = presentRule.getPriority();
            }
        } else if (rule instanceof CalendarRuleWeekly) {
            CalendarRuleWeekly weeklyRule = (CalendarRuleWeekly)rule;
            calStart.set(weeklyRule.getStartYear(),weeklyRule.getStartMonth()-1, weeklyRule.getStartDay(),0,0,0);
            // Any one end field equal to DATE_INFINIT makes the end open.
            if (weeklyRule.getEndYear() == CalendarRule.DATE_INFINIT || weeklyRule.getEndMonth() == CalendarRule.DATE_INFINIT || weeklyRule.getEndDay() == CalendarRule.DATE_INFINIT) {
                // An open end is capped at the last second of 2099, so the overlap test can
                // compare finite millisecond values.
                calEnd.set(2099, Calendar.DECEMBER,31);
                calEnd.set(Calendar.YEAR,2099);
                calEnd.set(Calendar.MONTH,Calendar.DECEMBER);
                calEnd.set(Calendar.DAY_OF_MONTH,31);
                calEnd.set(Calendar.HOUR_OF_DAY,23);
                calEnd.set(Calendar.MINUTE,59);
                calEnd.set(Calendar.SECOND,59);

            } else {
                // The end is taken at 23:59:59, so a date on the last day still falls inside the
                // range.
                calEnd.set(weeklyRule.getEndYear(),weeklyRule.getEndMonth()-1, weeklyRule.getEndDay(),23,59,59);
            }
            highestPriority = getPriorityForWeeklyRule(calStart,calEnd,weeklyRule);
        } else if (rule instanceof CalendarRuleDaily) {
            highestPriority = getAllRuleHighestPriority();
        }
        return highestPriority;
    }

    /**
     * Scans all cached rules in descending priority and returns the priority of the first one that
     * clashes with the weekly range. Because of the sort, that is the highest-priority clash. With
     * no clash, it returns the rule's own priority, or 0 when DISABLED. Specific-day rules clash
     * when their date lies in the range and its weekday is in the mask. Other weekly rules clash
     * on any date overlap, without comparing masks. Daily, monthly and annual rules are skipped.
     * If weeklyRule is itself cached, its own range overlaps and its own priority can be returned.
     */
    private int getPriorityForWeeklyRule(Calendar calStart,Calendar calEnd, CalendarRuleWeekly weeklyRule) {
        int highestPriority = 0;
        // if we count itself
        if (weeklyRule.getPriority() == CalendarRule.DISABLED) {
            highestPriority = 0;
        } else {
            highestPriority = weeklyRule.getPriority();
        }

        // getAllRules builds a new list, so this sort does not reorder the cached lists.
        List<CalendarRule> rules = getAllRules();
        Collections.sort(rules,PRIORITY_RULE_COMPARATOR);
        for (CalendarRule rule : rules) {
            if(rule instanceof CalendarRuleSpecificDay) {
                CalendarRuleSpecificDay specificRule = (CalendarRuleSpecificDay) rule;
                Calendar currDate = Calendar.getInstance();
                currDate.clear();

                // The specific day is taken at midnight, so a date equal to the range start day
                // counts as inside.
                currDate.set(specificRule.getYear(),specificRule.getMonth()-1,specificRule.getDayOfMonth(),0,0,0);
                currDate.set(Calendar.HOUR_OF_DAY,0);
                currDate.set(Calendar.MINUTE,0);
                currDate.set(Calendar.SECOND,0);

                long calStartTime = calStart.getTimeInMillis();
                long calEndTime = calEnd.getTimeInMillis();
                long currDateTime = currDate.getTimeInMillis();
                if (calStartTime <= currDateTime && currDateTime <= calEndTime) {
                    CalendarRuleWeekly.DayMask intersectDayMask = CalendarRuleWeekly.DayMask.fromCalendarDay(currDate.get(Calendar.DAY_OF_WEEK));
                    // When the weekly rule's mask is Unknow, the match uses getParsedDayMask
                    // instead of the bit test below.
                    if (weeklyRule.getDayMask() == CalendarRuleWeekly.DayMask.Unknow
                            && intersectDayMask.maskContainsDay(weeklyRule.getParsedDayMask())) {
                        highestPriority = rule.getPriority();
                        break;
                    }
                    // Matches when every bit of the day's mask is also set in the rule's mask,
                    // that is, when (ruleMask & dayMask) == dayMask. If the AND clears any bit of
                    // the day's mask, the rule does not cover that weekday.
                    if (intersectDayMask.getValue() == (weeklyRule.getDayMask().getValue() & intersectDayMask.getValue()) ) {
                        highestPriority = rule.getPriority();
                        break;
                    } else {
                        continue;
                    }

                } else {
                    continue;
                }

            } else if (rule instanceof CalendarRuleWeekly) {


                CalendarRuleWeekly weeklyRuleOther = (CalendarRuleWeekly)rule;
                Calendar calStart1 = Calendar.getInstance();
                calStart1.clear();
                // Only year, month and day are set after clear(), so the other rule starts at
                // midnight.
                calStart1.set(weeklyRuleOther.getStartYear(),weeklyRuleOther.getStartMonth()-1, weeklyRuleOther.getStartDay());
                Calendar calEnd1 = Calendar.getInstance();
                calEnd1.clear();
                if (weeklyRuleOther.getEndYear() == CalendarRule.DATE_INFINIT && weeklyRuleOther.getEndMonth() == CalendarRule.DATE_INFINIT && weeklyRuleOther.getEndYear() == CalendarRule.DATE_INFINIT) {
                    // An open end is capped at the last second of 2099, as for the rule being
                    // placed.
                    calEnd1.set(2099, Calendar.DECEMBER,31);
                    calEnd1.set(Calendar.YEAR,2099);
                    calEnd1.set(Calendar.MONTH,Calendar.DECEMBER);
                    calEnd1.set(Calendar.DAY_OF_MONTH,31);
                    calEnd1.set(Calendar.HOUR_OF_DAY,23);
                    calEnd1.set(Calendar.MINUTE,59);
                    calEnd1.set(Calendar.SECOND,59);
                } else {
                    calEnd1.set(weeklyRuleOther.getEndYear(), weeklyRuleOther.getEndMonth() - 1, weeklyRuleOther.getEndDay(), 23, 59, 59);
                }

                long calStartTime = calStart.getTimeInMillis();
                long calEndTime = calEnd.getTimeInMillis();
                long calStart1Time = calStart1.getTimeInMillis();
                long calEnd1Time = calEnd1.getTimeInMillis();

                // checking conflict
                if (calStart1Time <= calStartTime && calStartTime <= calEnd1Time) {
                    highestPriority = rule.getPriority();
                    break;
                } else if (calStart1Time <= calEndTime && calEndTime <= calEnd1Time) {
                    highestPriority = rule.getPriority();
                    break;
                } else if (calStart1Time <= calStartTime && calEndTime <= calEnd1Time) {
                    highestPriority = rule.getPriority();
                    break;
                } else if (calStartTime <= calStart1Time && calEnd1Time <= calEndTime) {
                    highestPriority = rule.getPriority();
                    break;
                } else {
                    continue;
                }
            }
        }

        return highestPriority;
    }



    /**
     * Returns a new list in fixed order: specific, daily, weekly, monthly, annual. Callers may
     * sort or change it without affecting the cache, though the rule objects are shared.
     */
    public List<CalendarRule> getAllRules() {
        List<CalendarRule> rules = new ArrayList<>();
        rules.addAll(specificRules);
        rules.addAll(dailyRules);
        rules.addAll(weeklyRules);
        rules.addAll(monthlyRules);
        rules.addAll(annualyRules);
        return rules;
    }


    /**
     * Maximum priority over all cached rules, with a floor of 0. An empty cache, or one whose
     * priorities are all 0 or below, gives 0.
     */
    public int getAllRuleHighestPriority() {
        int highestPriority = 0;
        for (CalendarRule rule : getAllRules()) {
            if (rule.getPriority() > highestPriority) {
                highestPriority = rule.getPriority();
            }
        }
        return highestPriority;
    }


    /**
     * The new priority is one above the present highest; for example, a present highest of 4 gives
     * the rule 5.
     */
    public void setHighestPriorityForRule(CalendarRule rule) {
        rule.setPriority(getPresentHighestPriority(rule)+1);
    }

    /**
     * Direct create: the request id goes to mCreateReq, and the cache changes only through a later
     * server event and refetch.
     */
    public void createCalendarRuleSpecific(CalendarRuleSpecificDay rule) {
        rule.sendOID(false);
        mCreateReq = EPCalendarRequest.createRule(rule);
    }

    /**
     * Async create: the rule is wrapped in an operation identified by a fresh UUID and handed to
     * addOperation together with the callback.
     */
    public void createCalendarRuleSpecific(CalendarRuleSpecificDay rule, SingleAsyncOperationRunnable runnable) {
        rule.sendOID(false);
        // UUID.toString has 36 characters including four dashes; removing them leaves a
        // 32-character hex id.
        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarRuleCreateOperation operation = new EPAsyncCalendarRuleCreateOperation(operationUUID,rule,this);
        addOperation(operation,runnable);
    }

    /**
     * Batch create in a single request. Unlike the single create, this path passes true to sendOID
     * for each rule.
     */
    public void createCalendarRulesSpecific(List<CalendarRuleSpecificDay> rules) {
        for (CalendarRuleSpecificDay rule : rules) {
            rule.sendOID(true);
        }
        mCreateReq = EPCalendarRequest.createRules(rules);
    }

    /**
     * Direct update; passes true to sendOID and keeps the request id in mUpdateReq.
     */
    public void updateCalendarRuleSpecific(CalendarRuleSpecificDay rule) {
        rule.sendOID(true);
        mUpdateReq = EPCalendarRequest.updateRule(rule);
    }

    public void updateCalendarRuleSpecific(CalendarRuleSpecificDay rule, SingleAsyncOperationRunnable runnable) {
        rule.sendOID(true);
        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarRuleUpdateOperation operation = new EPAsyncCalendarRuleUpdateOperation(operationUUID,rule,this);
        addOperation(operation,runnable);
    }

    public void updateCalendarRuleWeekly(CalendarRuleWeekly rule) {
        rule.sendOID(true);
        mUpdateReq = EPCalendarRequest.updateRule(rule);
    }

    public void updateCalendarRuleWeekly(CalendarRuleWeekly rule, SingleAsyncOperationRunnable runnable) {
        rule.sendOID(true);
        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarRuleUpdateOperation operation = new EPAsyncCalendarRuleUpdateOperation(operationUUID,rule,this);
        addOperation(operation,runnable);
    }

    public void updateCalendarRulesWeekly(List<CalendarRuleWeekly> rules) {
        for (CalendarRuleWeekly rule : rules) {
            rule.sendOID(true);
        }
        mUpdateReq = EPCalendarRequest.updateRules(rules);
    }

    /**
     * Massive update. The operation is recorded in massiveOperations, and the callback stored,
     * before startOperation. That way a success or fail callback fired during the start can still
     * find both.
     */
    public void updateCalendarRulesWeekly(List<CalendarRuleWeekly> rules, MassiveAsyncOperationRunnable runnable) {
        for (CalendarRuleWeekly rule : rules) {
            rule.sendOID(true);
        }

        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        // The raw List cast lets the typed rule list pass to the operation constructor's parameter
        // type.
        EPAsyncMassiveCalendarRuleUpdateOperation operation = new EPAsyncMassiveCalendarRuleUpdateOperation(operationUUID,(List) rules,this);
        massiveOperations.add(operation);
        if (runnable != null) {
            massiveOperationRunnableByOperationUUID.put(operationUUID,runnable);
        }
        operation.startOperation();
    }


    public void createCalendarRuleWeekly(CalendarRuleWeekly rule) {
        rule.sendOID(false);
        mCreateReq = EPCalendarRequest.createRule(rule);
    }

    /**
     * sendOID is not called on this path, so the rule keeps whatever setting it already had.
     */
    public void createCalendarRuleWeekly(CalendarRuleWeekly rule, SingleAsyncOperationRunnable runnable) {
        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarRuleCreateOperation operation = new EPAsyncCalendarRuleCreateOperation(operationUUID,rule,this);
        addOperation(operation,runnable);
    }

    /**
     * Batch create in a single request, passing false to sendOID for each rule first.
     */
    public void createCalendarRulesWeekly(List<CalendarRuleWeekly> rules) {
        for (CalendarRuleWeekly rule : rules) {
            rule.sendOID(false);
        }
        mCreateReq = EPCalendarRequest.createRules(rules);
    }

    /**
     * Same record-then-start order as the massive update, here for creating weekly rules.
     */
    public void createCalendarRulesWeekly(List<CalendarRuleWeekly> rules, MassiveAsyncOperationRunnable runnable) {
        for (CalendarRuleWeekly rule : rules) {
            rule.sendOID(false);
        }

        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncMassiveCalendarRuleCreateOperation operation = new EPAsyncMassiveCalendarRuleCreateOperation(operationUUID,(List) rules,this);
        massiveOperations.add(operation);
        if (runnable != null) {
            massiveOperationRunnableByOperationUUID.put(operationUUID,runnable);
        }
        operation.startOperation();
    }

    public void createCalendarRuleDaily(CalendarRuleDaily rule) {
        rule.sendOID(false);
        mCreateReq = EPCalendarRequest.createRule(rule);
    }

    /**
     * As with the weekly async create, sendOID is not called here.
     */
    public void createCalendarRuleDaily(CalendarRuleDaily rule, SingleAsyncOperationRunnable runnable) {
        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarRuleCreateOperation operation = new EPAsyncCalendarRuleCreateOperation(operationUUID,rule,this);
        addOperation(operation,runnable);
    }

    public void updateCalendarRuleDaily(CalendarRuleDaily rule) {
        rule.sendOID(true);
        mUpdateReq = EPCalendarRequest.updateRule(rule);
    }

    /**
     * sendOID is not called here, unlike the direct daily update, which passes true.
     */
    public void updateCalendarRuleDaily(CalendarRuleDaily rule, SingleAsyncOperationRunnable runnable) {
        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarRuleUpdateOperation operation = new EPAsyncCalendarRuleUpdateOperation(operationUUID,rule,this);
        addOperation(operation,runnable);
    }

    public void deleteCalendarRule(String uid) {
        mDeleteReq = EPCalendarRequest.deleteRule(uid);
    }

    /**
     * Async delete of one rule by oid; the callback runs through addOperation.
     */
    public void deleteCalendarRule(String oid, SingleAsyncOperationRunnable runnable) {
        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarRuleDeleteOperation operation = new EPAsyncCalendarRuleDeleteOperation(operationUUID,oid,this);
        addOperation(operation,runnable);
    }

    /**
     * Massive delete. The operation is recorded and the callback stored before startOperation, as
     * in the other massive methods.
     */
    public void deleteCalendarRules(List<String> oids, MassiveAsyncOperationRunnable runnable) {
        String operationUUID = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncMassiveCalendarRuleDeleteOperation operation = new EPAsyncMassiveCalendarRuleDeleteOperation(operationUUID,(List) oids,this);
        massiveOperations.add(operation);
        if (runnable != null) {
            massiveOperationRunnableByOperationUUID.put(operationUUID,runnable);
        }
        operation.startOperation();
    }

    public void deleteCalendarRules(List<String> oids) {
        mDeleteReq = EPCalendarRequest.deleteRules(oids);
    }


    /**
     * Returns the first cached weekly rule whose mask value equals daymask exactly, not as a
     * subset, and whose range contains the server's current time. The range test needs a start
     * strictly before now, and either an end after now or an open end. A null daymask or no match
     * gives null. Rules with a null mask are skipped.
     */
    public CalendarRuleWeekly getWeeklyRuleByDayMask(CalendarRuleWeekly.DayMask daymask) {
        if (daymask == null) {
            return null;
        }
        CalendarRuleWeekly rule = null;
        Calendar currentDate = DateHelper.getServerCalendar();
        Calendar finishCal = DateHelper.getServerCalendar();
        Calendar startCal = DateHelper.getServerCalendar();
        for (CalendarRuleWeekly rwTest : weeklyRules) {
            // check is reset for each rule, so one match cannot carry over to the next rule.
            boolean check = false;
            if (rwTest.getDayMask() == null) {
                check = false;
            } else if (daymask.getValue() == rwTest.getDayMask().getValue()) {
                check = true;
            }

            if (check) {
                startCal.clear();
                startCal.set(rwTest.getStartYear(), rwTest.getStartMonth()-1, rwTest.getStartDay());

                finishCal.clear();
                // For an open end the dates set here are meaningless, but the DATE_INFINIT test in
                // the condition below still accepts the rule.
                finishCal.set(rwTest.getEndYear(), rwTest.getEndMonth()-1, rwTest.getEndDay(), 23, 59,59);
                if (startCal.before(currentDate) && (finishCal.after(currentDate) || (rwTest.getEndYear() == CalendarRule.DATE_INFINIT || rwTest.getEndMonth() == CalendarRule.DATE_INFINIT || rwTest.getEndDay() == CalendarRule.DATE_INFINIT))) {
                    rule = rwTest;
                    break;
                }
            }
        }
        return rule;
    }

    /**
     * A null rule counts as deprecated. A specific-day rule counts when its start lies before now.
     * Every other type counts when its end lies before now.
     */
    public boolean isRuleDeprecated(CalendarRule rule) {
        if (rule == null) {
            return true;
        }
        Calendar now = DateHelper.getServerCalendar();

        // Only day, month and year are overwritten; the time of day comes from the server calendar
        // each call returns.
        Calendar startDate = DateHelper.getServerCalendar();
        startDate.set(Calendar.DAY_OF_MONTH, rule.getStartDay());
        startDate.set(Calendar.MONTH, rule.getStartMonth() - 1);
        startDate.set(Calendar.YEAR, rule.getStartYear());

        Calendar endDate = DateHelper.getServerCalendar();
        endDate.set(Calendar.DAY_OF_MONTH, rule.getEndDay());
        endDate.set(Calendar.MONTH, rule.getEndMonth() - 1);
        endDate.set(Calendar.YEAR, rule.getEndYear());

        boolean deprecated = false;
        if (rule instanceof CalendarRuleSpecificDay) {
            deprecated = startDate.before(now);
        } else {
            deprecated = endDate.before(now);
        }

        return deprecated;
    }

    @Override
    public void clear() {
        rulesById.clear();
        specificRules.clear();
        weeklyRules.clear();
        monthlyRules.clear();
        annualyRules.clear();
        dailyRules.clear();
        mListeners.clear();
    }

    /**
     * Replace-all. The old daily oids are removed from the index first so no stale entries remain;
     * the new rules are then copied, sorted in their natural order and indexed. Null input leaves
     * the daily list empty. With duplicate oids, the later rule wins in the index while both stay
     * in the list.
     */
    public void setDailyRules(List<CalendarRuleDaily> rules) {
        for (CalendarRuleDaily rule : dailyRules) {
            rulesById.remove(rule.getOid());
        }
        dailyRules.clear();
        if (rules == null) {
            return;
        } else {
            dailyRules.addAll(rules);
            Collections.sort(dailyRules);
            for (CalendarRuleDaily rule : rules) {
                rulesById.put(rule.getOid(), rule);
            }
        }
    }

    /**
     * Same replace-all steps as setDailyRules, for specific-day rules.
     */
    public void setSpecificRules(List<CalendarRuleSpecificDay> rules) {
        for (CalendarRuleSpecificDay rule : specificRules) {
            rulesById.remove(rule.getOid());
        }
        specificRules.clear();
        if (rules == null) {
            return;
        } else {
            specificRules.addAll(rules);
            Collections.sort(specificRules);
            for (CalendarRuleSpecificDay rule : rules) {
                rulesById.put(rule.getOid(), rule);
            }
        }
    }

    /**
     * Same replace-all steps as setDailyRules, for weekly rules.
     */
    public void setWeeklyRules(List<CalendarRuleWeekly> rules) {
        for (CalendarRuleWeekly rule : weeklyRules) {
            rulesById.remove(rule.getOid());
        }
        weeklyRules.clear();
        if (rules == null) {
            return;
        } else {
            weeklyRules.addAll(rules);
            Collections.sort(weeklyRules);
            for (CalendarRuleWeekly rule : rules) {
                rulesById.put(rule.getOid(), rule);
            }
        }
    }

    /**
     * Returns null when the oid is null, unknown, or belongs to a rule that is not weekly.
     */
    public CalendarRuleWeekly getCalendarRuleWeeklyByOID(String ruleId) {
        CalendarRuleWeekly ruleWeekly = null;
        CalendarRule rule = getCalendarRuleByOID(ruleId);
        if (rule instanceof CalendarRuleWeekly){
            ruleWeekly = (CalendarRuleWeekly) rule;
        }
        return ruleWeekly;
    }

    /**
     * Masks one occurrence of a weekly rule by creating a specific-day rule on that date with
     * priority one higher. Date lookups sort by descending priority, so they then pick the new
     * rule first. The method returns without sending anything for null inputs, for a date before
     * now, or for a weekday outside the mask.
     */
    public void deleteOccurrenceOfCalendarRuleForDate(CalendarRuleWeekly calendarRule, Date date) {
        if (calendarRule == null || calendarRule.getDayMask() == null || date == null) {
            return;
        }

        Calendar dateCal = Calendar.getInstance();
        dateCal.clear();
        dateCal.setTime(date);

        // Any time earlier than now, including an earlier hour of today, is rejected.
        if (dateCal.before(Calendar.getInstance())) {
            return;
        }

        List<Integer> dayList = CalendarRuleWeekly.DayMask.weekCalendarDayfromDayMask(calendarRule.getDayMask());
        int dateDayOfWeek = dateCal.get(Calendar.DAY_OF_WEEK);
        boolean testDayOfWeek = false;
        // The loop breaks on the first equal day, so the flag ends true only when some day in the
        // mask matches the date's weekday.
        for (Integer day : dayList) {
            if (day == dateDayOfWeek) {
                testDayOfWeek = true;
            } else {
                testDayOfWeek = false;
            }
            if (testDayOfWeek) {
                break;
            }
        }

        if (!testDayOfWeek) {
            return;
        }

        // The constructor receives the day of month, Calendar.MONTH as read (0-based), the year,
        // and null.
        CalendarRuleSpecificDay rule = new CalendarRuleSpecificDay(dateCal.get(Calendar.DAY_OF_MONTH),dateCal.get(Calendar.MONTH), dateCal.get(Calendar.YEAR),null);
        rule.setPriority(calendarRule.getPriority()+1);

        rule.setFinalRule(true);
        // Uses the direct create path, so no callback runs and the request id lands in mCreateReq.
        getInstance().createCalendarRuleSpecific(rule);
    }


    /**
     * Sorts the given list in place by descending priority, then returns the first rule that
     * covers the date. Daily and weekly rules cover it when their start is not after the date and
     * their end, taken at 23:59:59, is after it or open; a weekly rule also needs the weekday in
     * its mask. Specific-day rules need an exact year, month and day match. Monthly and annual
     * rules never match. Null inputs or no match give null.
     */
    public CalendarRule getCalendarRuleForDateAndRules(Date date, List<? extends CalendarRule> tempRuleList) {
        if (date == null || tempRuleList == null) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        // The date keeps its time of day, while rule starts are taken at midnight. A rule starting
        // on the same day therefore counts, because midnight is not after the date.
        cal.setTime(date);
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);


        Collections.sort(tempRuleList,PRIORITY_RULE_COMPARATOR);


        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        for( CalendarRule r  : tempRuleList) {
            if (r instanceof CalendarRuleDaily) {
                startCal.clear();
                startCal.set(r.getStartYear(), r.getStartMonth()-1, r.getStartDay());
                if (!startCal.after(cal)) {
                    endCal.clear();
                    endCal.set(r.getEndYear(), r.getEndMonth()-1, r.getEndDay(), 23, 59,59);
                    if (endCal.after(cal) || (r.getEndYear() == CalendarRule.DATE_INFINIT || r.getEndMonth() == CalendarRule.DATE_INFINIT || r.getEndDay() == CalendarRule.DATE_INFINIT)) {
                        return r;
                    }
                }

            } else if (r instanceof CalendarRuleSpecificDay) {
                CalendarRuleSpecificDay ruleSpecific = (CalendarRuleSpecificDay) r;
                if (ruleSpecific.getYear() == y && ruleSpecific.getMonth()-1 == m && ruleSpecific.getDayOfMonth() == d) {
                    return ruleSpecific;
                }
            } else if (r instanceof CalendarRuleWeekly) {
                // Converts the date's weekday into a single-day mask for the tests below.
                CalendarRuleWeekly.DayMask dayMask = CalendarRuleWeekly.DayMask.fromCalendarDay(cal.get(Calendar.DAY_OF_WEEK));
                CalendarRuleWeekly ruleWeekly = (CalendarRuleWeekly) r;

                if (ruleWeekly.getDayMask() == CalendarRuleWeekly.DayMask.Unknow
                        && dayMask.maskContainsDay(ruleWeekly.getParsedDayMask())) {
                    startCal.clear();
                    startCal.set(ruleWeekly.getStartYear(), ruleWeekly.getStartMonth()-1, ruleWeekly.getStartDay());
                    if (!startCal.after(cal)) {
                        endCal.clear();
                        endCal.set(ruleWeekly.getEndYear(), ruleWeekly.getEndMonth()-1, ruleWeekly.getEndDay(), 23, 59,59);
                        if (endCal.after(cal) || (ruleWeekly.getEndYear() == CalendarRule.DATE_INFINIT || ruleWeekly.getEndMonth() == CalendarRule.DATE_INFINIT || ruleWeekly.getEndDay() == CalendarRule.DATE_INFINIT)) {
                            return ruleWeekly;
                        }
                    }
                } else {
                    // Same subset bit test as in getPriorityForWeeklyRule: the day's bits must all
                    // be set in the rule's mask.
                    if (dayMask.getValue() == (ruleWeekly.getDayMask().getValue() & dayMask.getValue())) {
                        startCal.clear();
                        startCal.set(ruleWeekly.getStartYear(), ruleWeekly.getStartMonth()-1, ruleWeekly.getStartDay());
                        if (!startCal.after(cal)) {
                            endCal.clear();
                            endCal.set(ruleWeekly.getEndYear(), ruleWeekly.getEndMonth()-1, ruleWeekly.getEndDay(), 23, 59,59);
                            if (endCal.after(cal) || (ruleWeekly.getEndYear() == CalendarRule.DATE_INFINIT || ruleWeekly.getEndMonth() == CalendarRule.DATE_INFINIT || ruleWeekly.getEndDay() == CalendarRule.DATE_INFINIT)) {
                                return ruleWeekly;
                            }
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * Searches every cached rule. getAllRules returns a new list, so the sort inside the lookup
     * leaves the cached lists in their order.
     */
    public CalendarRule getCalendarRuleForDate(Date date) {
        return getCalendarRuleForDateAndRules(date,getAllRules());
    }


    /**
     * These getters return the live lists. Changes made by a caller alter the cache directly and
     * do not update rulesById.
     */
    public List<CalendarRuleSpecificDay> getAllCalendarRuleSpecificDay() {
        return specificRules;
    }

    public List<CalendarRuleWeekly> getAllCalendarRuleWeekly() {
        return weeklyRules;
    }

    public List<CalendarRuleDaily> getAllCalendarRuleDaily() {
        return dailyRules;
    }

    public CalendarRule getCalendarRuleByOID(String oid) {
        CalendarRule rule = null;
        // A null oid returns null without a map lookup.
        if (oid != null) {
            rule = rulesById.get(oid);
        }
        return rule;
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Only these three event names start a refetch. Each accepted event sends its own full
        // fetch and is stored under that request id, so several events in a row cause several
        // fetches.
        if ("CalendarRuleCreatedEvent".equals(event.getEventName())
                || "CalendarRuleDeletedEvent".equals(event.getEventName())
                || "CalendarRuleUpdatedEvent".equals(event.getEventName())) {
            if (canHandleObjectOID(event.getCalendarRuleOid())) {
                mReqGetCalendarRuleId = EPCalendarRequest.getCalendarRules();
                mReqGetCalendarRuleMap.put(mReqGetCalendarRuleId, event);
            }
        }
    }

    @Override
    public void onRequestStarted(int id, String req) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String reason) {

    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error requestError, int code, String reason, byte[] data, Map<String, String> headers) {

    }

    /**
     * Handles only refetches started by onEventReceived. When processCalendarDayRules returns
     * false, listeners are not notified and the entry stays in the map. Failed requests go to the
     * empty error callbacks above, so their entries also stay.
     */
    @Override
    public void onRequestComplete(int requestId, byte[] data, String req, Map<String, String> headers) {
        if (mReqGetCalendarRuleMap.containsKey(requestId)) {
            if (InitParserManager.getInstance().processCalendarDayRules(data,headers)) {
                notifyListeners(mReqGetCalendarRuleMap.get(requestId));
                mReqGetCalendarRuleMap.remove(requestId);
            }
        }
    }

    /**
     * Upsert. Any rule cached under the same oid is removed from the weekly list, and the new rule
     * is appended at the end without re-sorting. If the earlier rule was of another type, the
     * remove finds nothing in the weekly list, while the index is still overwritten. Listeners
     * hear updated when an earlier rule existed, created otherwise.
     */
    public void addOrUpdateWeeklyRule(CalendarRuleWeekly rule) {
        CalendarRule prevRule = rulesById.get(rule.getOid());
        boolean update = false;
        if (prevRule != null) {
            update = true;
            weeklyRules.remove(prevRule);
        }
        rulesById.put(rule.getOid(),rule);

        weeklyRules.add(rule);
        if (update) {
            notifyCalendarRuleUpdatedListener(rule.getOid());
        } else {
            notifyCalendarRuleCreatedListener(rule.getOid());
        }
    }

    /**
     * Same upsert steps as addOrUpdateWeeklyRule, for specific-day rules.
     */
    public void addOrUpdateSpecificRule(CalendarRuleSpecificDay rule) {
        CalendarRule prevRule = rulesById.get(rule.getOid());
        boolean update = false;
        if (prevRule != null) {
            update = true;
            specificRules.remove(prevRule);
        }
        rulesById.put(rule.getOid(),rule);

        specificRules.add(rule);
        if (update) {
            notifyCalendarRuleUpdatedListener(rule.getOid());
        } else {
            notifyCalendarRuleCreatedListener(rule.getOid());
        }
    }

    /**
     * Same upsert steps as addOrUpdateWeeklyRule, for daily rules.
     */
    public void addOrUpdateDailyRule(CalendarRuleDaily rule) {
        CalendarRule prevRule = rulesById.get(rule.getOid());
        boolean update = false;
        if (prevRule != null) {
            update = true;
            dailyRules.remove(prevRule);
        }

        rulesById.put(rule.getOid(),rule);

        dailyRules.add(rule);
        if (update) {
            notifyCalendarRuleUpdatedListener(rule.getOid());
        } else {
            notifyCalendarRuleCreatedListener(rule.getOid());
        }
    }

    /**
     * Removes the rule from the weekly, daily and specific lists and from the index. Listeners are
     * notified of the deletion even when the oid was not cached.
     */
    public void localDeleteRule(String oid) {
        CalendarRule rule = rulesById.get(oid);
        if (rule != null) {
            weeklyRules.remove(rule);
            dailyRules.remove(rule);
            specificRules.remove(rule);
        }

        rulesById.remove(oid);
        notifyCalendarRuleDeletedListener(oid);
    }

    @Override
    public void onOperationSuccess(EPAsyncMassiveOperation operation, List<String> oids) {
        // Runs the stored callback once with success and the resulting oids, then drops both the
        // callback and the operation. Without a stored callback only the operation is dropped.
        MassiveAsyncOperationRunnable runnable = massiveOperationRunnableByOperationUUID.get(operation.getUUID());
        if (runnable != null) {
            runnable.run(true,oids,null);
            massiveOperationRunnableByOperationUUID.remove(operation.getUUID());
        }

        massiveOperations.remove(operation);
    }

    @Override
    public void onOperationFail(EPAsyncMassiveOperation operation, EPError error) {
        // Runs the stored callback once with failure, null oids and the error, then drops both the
        // callback and the operation.
        MassiveAsyncOperationRunnable runnable = massiveOperationRunnableByOperationUUID.get(operation.getUUID());
        if (runnable != null) {
            runnable.run(false,null,error);
            massiveOperationRunnableByOperationUUID.remove(operation.getUUID());
        }
        massiveOperations.remove(operation);
    }

    /**
     * Progress updates are ignored, so callers hear only the final success or failure.
     */
    @Override
    public void onOperationProgress(EPAsyncMassiveOperation operation, Object progress) {

    }
}
