/*
 * Simulates calendar server calls without a network. Each create, update and delete posts a
 * Runnable through a new Handler, which uses the calling thread's Looper. After 3000 ms, that
 * Runnable edits the in-memory lists held by the CalendarDayManager or CalendarRuleManager
 * singletons, then fires their notifications. Those methods return 0 at once, before any change is
 * applied, so callers learn the outcome only through the manager listeners. Reads are passed on to
 * the ICalendarRequest defaults, and the batch methods just loop over the single-item ones.
 */
package com.drarefen.epos.provider.calendar

import android.os.Handler
import com.drarefen.epos.manager.CalendarDayManager
import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.models.CalendarRuleDaily
import com.drarefen.epos.models.CalendarRuleSpecificDay
import com.drarefen.epos.models.CalendarRuleWeekly
import com.drarefen.epos.utils.StringUtils

/**
 * Offline request manager
 */
object CalendarRequestOffline : ICalendarRequest {
    /**
     * Reads are not simulated here; each getter returns whatever the ICalendarRequest default
     * gives for the same argument.
     */
    override fun getCalendarDay(oid: String): Int {
        return super.getCalendarDay(oid)
    }

    override fun getCalendarDays(): Int {
        return super.getCalendarDays()
    }

    override fun getCalendarRule(oid: String): Int {
        return super.getCalendarRule(oid)
    }

    override fun getCalendarRules(): Int {
        return super.getCalendarRules()
    }

    /**
     * The new day becomes visible only after the delay, so code that reads CalendarDayManager
     * right after this returns will not find it yet.
     */
    override fun createCalendarDay(day: CalendarDay): Int {
        // Simulate 3s of latence
        Handler().postDelayed({
            // The day's oid is set when the task runs, not at call time, so the caller cannot rely
            // on it until the created event fires.
            day.setOid(StringUtils.createUID())
            // The day is appended to the list read from the manager, that list is handed back
            // through setDayList, and only then are the created event and the general listeners
            // notified, in that order.
            CalendarDayManager.getInstance()
                    .allCalendarDay
                    .apply {
                        add(day)
                    }
                    .also {
                        CalendarDayManager
                                .getInstance()
                                .setDayList(it)
                    }
                    .also {
                        CalendarDayManager
                                .getInstance()
                                .notifyCalendarCreatedEvent()
                        CalendarDayManager
                                .getInstance()
                                .notifyListeners()
                    }
        }, 3000)

        // 0 is returned before the delayed task runs, so it says nothing about whether the
        // creation went through.
        return 0
    }

    override fun updateCalendarDay(day: CalendarDay): Int {

        Handler().postDelayed({
            // Replacement is by oid: every entry with the same oid is dropped and the new day is
            // appended. For example, [A, B, C] updated with B' becomes [A, C, B'], and a day whose
            // oid is absent is simply added.
            CalendarDayManager.getInstance()
                    .allCalendarDay
                    .filterNot {
                        it.getOid() == day.getOid()
                    }
                    .toMutableList()
                    .apply { this.add(day) }
                    .also { CalendarDayManager.getInstance().setDayList(it) }
                    .also {
                        CalendarDayManager
                                .getInstance()
                                .notifyCalendarUpdatedEvent()
                        CalendarDayManager
                                .getInstance()
                                .notifyListeners()
                    }
        }, 3000)

        return 0
    }

    override fun deleteCalendarDay(oid: String): Int {

        Handler().postDelayed({
            // Deleting an oid that no day has leaves the same days in the list, yet the deleted
            // event and the listeners still fire.
            CalendarDayManager.getInstance()
                    .allCalendarDay
                    .filterNot { it.getOid() == oid }
                    .also { CalendarDayManager.getInstance().setDayList(it) }
                    .also {
                        CalendarDayManager
                                .getInstance()
                                .notifyCalendarDeletedEvent()
                        CalendarDayManager
                                .getInstance()
                                .notifyListeners()
                    }
        }, 3000)
        return 0
    }

    override fun createRule(rule: CalendarRule): Int {
        Handler().postDelayed({
            // The oid is assigned inside the delayed task, and it is the value later passed to
            // notifyCalendarRuleCreatedListener.
            rule.setOid(StringUtils.createUID())
            // Only weekly, specific-day and daily rules are stored; any other subtype gets an oid
            // and triggers the created notifications but is never saved.
            if (rule is CalendarRuleWeekly) {
                CalendarRuleManager
                        .getInstance()
                        .allCalendarRuleWeekly
                        .toMutableList()
                        .also { it.add(rule) }
                        .also { CalendarRuleManager.getInstance().setWeeklyRules(it) }
            } else if (rule is CalendarRuleSpecificDay) {
                CalendarRuleManager
                        .getInstance()
                        .allCalendarRuleSpecificDay
                        .toMutableList()
                        .also { it.add(rule) }
                        .also { CalendarRuleManager.getInstance().setSpecificRules(it) }
            } else if (rule is CalendarRuleDaily) {
                // When allCalendarRuleDaily is null, the safe calls yield null and setDailyRules
                // is called with null.
                CalendarRuleManager
                        .getInstance()
                        .allCalendarRuleDaily
                        ?.toMutableList()
                        ?.also { it?.add(rule) }
                        .also { CalendarRuleManager.getInstance().setDailyRules(it) }
            }
            CalendarRuleManager.getInstance()
                    .notifyCalendarRuleCreatedListener(rule.getOid())
            CalendarRuleManager.getInstance()
                    .notifyCalendarRuleEventListener()
        }, 3000)
        return 0
    }

    override fun updateRule(rule: CalendarRule): Int {
        Handler().postDelayed({
            // Same replace-by-oid scheme as updateCalendarDay, applied to the list matching the
            // rule's subtype. A rule of any other subtype changes no list but still triggers the
            // updated notifications.
            if (rule is CalendarRuleWeekly) {
                CalendarRuleManager
                        .getInstance()
                        .allCalendarRuleWeekly
                        .filterNot { it.getOid() == rule.getOid() }
                        .toMutableList()
                        .also { it.add(rule) }
                        .also { CalendarRuleManager.getInstance().setWeeklyRules(it) }
            } else if (rule is CalendarRuleSpecificDay) {
                CalendarRuleManager
                        .getInstance()
                        .allCalendarRuleSpecificDay
                        .filterNot { it.getOid() == rule.getOid() }
                        .toMutableList()
                        .also { it.add(rule) }
                        .also { CalendarRuleManager.getInstance().setSpecificRules(it) }
            } else if (rule is CalendarRuleDaily) {
                // A null daily list again ends as setDailyRules(null).
                CalendarRuleManager
                        .getInstance()
                        .allCalendarRuleDaily
                        ?.filterNot { it.getOid() == rule.getOid() }
                        ?.toMutableList()
                        ?.also { it?.add(rule) }
                        .also { CalendarRuleManager.getInstance().setDailyRules(it) }
            }
            CalendarRuleManager.getInstance()
                    .notifyCalendarRuleUpdatedListener(rule.getOid())
            CalendarRuleManager.getInstance()
                    .notifyCalendarRuleEventListener()
            }, 3000)
            // Returns 0 before the delayed update runs.
            return 0
    }

    override fun deleteRule(oid: String): Int {
        Handler().postDelayed({
            // Removes the oid from weekly, specific-day and daily rules. All three lists are set
            // before the listeners run.
            CalendarRuleManager
                    .getInstance()
                    .allCalendarRuleWeekly
                    .filterNot { it.getOid() == oid }
                    .also { weeklyRules ->
                        CalendarRuleManager
                                .getInstance()
                                .allCalendarRuleSpecificDay
                                .filterNot { it.getOid() == oid }
                                .also { specificRules ->
                                    CalendarRuleManager
                                            .getInstance()
                                            .setWeeklyRules(weeklyRules)
                                    CalendarRuleManager.getInstance().setSpecificRules(specificRules)
                                    // The daily list is filtered after the weekly and specific
                                    // lists are set; a null daily list passes null to
                                    // setDailyRules.
                                    CalendarRuleManager
                                            .getInstance()
                                            .allCalendarRuleDaily
                                            ?.filterNot { it.getOid() == oid }
                                            ?.toMutableList()
                                            .also { CalendarRuleManager.getInstance().setDailyRules(it) }
                                    // The oid is reported as deleted even when no list contained
                                    // it.
                                    CalendarRuleManager.getInstance().notifyCalendarRuleDeletedListener(oid)
                                    CalendarRuleManager.getInstance().notifyCalendarRuleEventListener()
                                }
                    }
            }, 3000)
            // Returns 0 before any rule is removed.
            return 0
    }

    override fun createRules(ruleSet: List<CalendarRule>): Int {
        // Each rule gets its own Handler and its own 3000 ms delay, so all creations land about
        // three seconds after this call rather than one after another. An empty list schedules
        // nothing.
        ruleSet.forEach { createRule(it) }
        // 0 comes back regardless of list size or of what the delayed tasks later do.
        return 0
    }

    override fun updateRules(ruleSet: List<CalendarRule>): Int {
        // Same per-item scheduling as createRules: one delayed update per rule, all due about
        // three seconds after this call.
        ruleSet.forEach { updateRule(it) }
        return 0
    }

    override fun deleteRules(oidList: List<String>): Int {
        // One delayed deleteRule per oid. A duplicated oid just schedules a second deletion that
        // finds nothing but notifies again.
        oidList.forEach { deleteRule(it) }
        return 0
    }
}
