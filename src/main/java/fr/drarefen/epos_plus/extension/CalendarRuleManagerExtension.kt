/*
 * Wraps CalendarRuleManager's callback-based create, update and delete operations on weekly and
 * specific-day calendar rules as RxJava Completables. Single-rule operations pass a
 * SingleAsyncOperationRunnable whose success flag maps straight to onComplete or onError. The
 * batch weekly update works differently: it starts a request through EPCalendarRequest, watches
 * EPRequestManager only for that request's failure, and completes from update events delivered by
 * PollManager. The label update edits a cached weekly rule, moves its start date to today, and
 * then reuses the single weekly update.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.CalendarRuleSpecificDay
import com.drarefen.epos.models.CalendarRuleWeekly
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.calendar.EPCalendarRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import io.reactivex.Completable
import java.util.Calendar

/**
 * Only the callback's success flag decides the outcome and the response object is ignored. A
 * failure becomes a Throwable whose message is the error's toString text.
 */
fun CalendarRuleManager.updateCalendarRuleWeeklyRx(rule: CalendarRuleWeekly): Completable {
    return Completable.create {emitter ->
        updateCalendarRuleWeekly(rule, SingleAsyncOperationRunnable { success, aOIDResponse, error ->
            if (success) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable(error.toString()))
            }
        })
    }
}

/**
 * This uses the same mapping as the weekly update but calls updateCalendarRuleSpecific.
 */
fun CalendarRuleManager.updateCalendarRuleSpecificDayRx(rule: CalendarRuleSpecificDay): Completable {
    return Completable.create {emitter ->
        updateCalendarRuleSpecific(rule, SingleAsyncOperationRunnable { success, aOIDResponse, error ->
            if (success) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable(error.toString()))
            }
        })
    }
}

fun CalendarRuleManager.updateCalendarRulesWeeklyRx(list: List<CalendarRuleWeekly>): Completable {
    return Completable.create { subscriber ->
        for (weekly in list) {
            weekly.sendOID(true)
        }
        // The returned id is how the listener below tells this request's callbacks apart from
        // those of other requests on the shared EPRequestManager.
        val reqId = EPCalendarRequest.updateRules(list)
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(request_id: Int, path: String) {
            }

            override fun onRequestError(request_id: Int, error_code: EPRequest.Error, code: Int, detail: String?, content: ByteArray, headers: MutableMap<String, String>?) {
                println(content)
                // Only this request's failure ends the Completable with an error. The isDisposed
                // check keeps the error from being emitted to a subscriber that has already gone.
                if (request_id == reqId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    if (!subscriber.isDisposed) {
                        subscriber.onError(Throwable(detail))
                    }
                }
            }

            // A successful request does not complete the Completable. It only detaches this
            // listener, and completion waits for the poll events below.
            override fun onRequestComplete(request_id: Int, content: ByteArray, path: String?, headers: MutableMap<String, String>?) {
                if (request_id == reqId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                }
            }
        })
        // Completes once an update event has been received for every rule in the list
        var nbEvent = 0
        val eventListener = object: EventListener {
            override fun onEventReceived(eventPoll: EventPoll) {
                // Every event with this name counts, whichever rule it concerns. For a list of
                // three rules, the third such event unregisters the listener and completes.
                if (eventPoll.eventName == "CalendarRuleUpdatedEvent") {
                    nbEvent++
                    if (nbEvent == list.size) {
                        PollManager.getInstance().unregisterEventListener(this)
                        subscriber.onComplete()
                    }
                }

            }
        }
        PollManager.getInstance().registerEventListener(eventListener)
        // A failed request or a disposal stops the counting too.
        subscriber.setCancellable { PollManager.getInstance().unregisterEventListener(eventListener) }
    }
}


fun CalendarRuleManager.createCalendarRuleWeeklyRx(rule: CalendarRuleWeekly) : Completable {
    return Completable.create {emitter ->
        createCalendarRuleWeekly(rule, SingleAsyncOperationRunnable { success, aOIDResponse, error ->
            if (success) {
                emitter.onComplete()
            } else {
                // Unlike the update wrappers, the message comes from error?.errorString, so a null
                // error yields a Throwable with a null message.
                emitter.onError(Throwable(error?.errorString))
            }
        })
    }
}

fun CalendarRuleManager.createCalendarRuleSpecificRx(rule: CalendarRuleSpecificDay) : Completable {
    return Completable.create {emitter ->
        createCalendarRuleSpecific(rule, SingleAsyncOperationRunnable { success, aOIDResponse, error ->
            if (success) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable(error?.errorString))
            }
        })
    }
}



/**
 * Both delete wrappers call the same deleteCalendarRule with the given string, so the weekly and
 * specific variants behave identically.
 */
fun CalendarRuleManager.deleteCalendarRuleSpecificRx(rule: String) : Completable {
    return Completable.create {emitter ->
        deleteCalendarRule(rule, SingleAsyncOperationRunnable { success, aOIDResponse, error ->
            if (success) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable(error?.errorString))
            }
        })
    }
}

fun CalendarRuleManager.deleteCalendarRuleWeeklyRx(oid: String) : Completable {
    return Completable.create {emitter ->
        deleteCalendarRule(oid, SingleAsyncOperationRunnable { success, aOIDResponse, error ->
            if (success) {
                emitter.onComplete()
            } else {
                emitter.onError(Throwable(error?.errorString))
            }
        })
    }
}

fun CalendarRuleManager.updateRuleWeeklyLabelRx(oid: String, label: String): Completable {
    // The rule is looked up by OID from the manager. If none is found, no request is sent and the
    // returned Completable fails immediately.
    val rule = getCalendarRuleWeeklyByOID(oid)
    if (rule != null) {
        val now = Calendar.getInstance().clone() as Calendar
        // The label is set only when localCalendarDay is non-null. Otherwise the label is dropped,
        // while the start date below is still changed.
        rule.localCalendarDay?.label = label
        rule.clone()
        // The start date is reset to today before sending. Calendar.MONTH is zero-based, so a call
        // made in January stores startMonth 0.
        rule.startDay = now.get(Calendar.DAY_OF_MONTH)
        rule.startMonth = now.get(Calendar.MONTH)
        rule.startYear = now.get(Calendar.YEAR)

        return updateCalendarRuleWeeklyRx(rule)
    }

    return Completable.error(Throwable("cannot find rule"))
}
