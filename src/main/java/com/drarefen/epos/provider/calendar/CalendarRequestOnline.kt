/*
 * Turns calendar day and rule operations into HTTP requests through EPRequestBuilder, each
 * addressed by URL segments under setup/calendar, and returns the Int produced by send()
 * unchanged. Reads take the builder's default method, create maps to post, update to put, and
 * single deletes to delete. Requests that carry a body share three private helpers that set the
 * method, a UTF-8 JSON Content-Type and the serialized body, then hand back the unsent builder so
 * the public method finishes with send(). The object keeps no state between calls.
 */
package com.drarefen.epos.provider.calendar

import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONArray
import org.json.JSONObject

internal object CalendarRequestOnline : ICalendarRequest {

    /**
     * There is no setMethod call, so reads use whatever method EPRequestBuilder starts with; the
     * list form omits the OID segment that getCalendarDay appends.
     */
    override fun getCalendarDays(): Int {
        return EPRequestBuilder
            .create()
            .setUrl(
                "setup",
                "calendar",
                "days"
            )
            .send()
    }

    override fun getCalendarDay(oid: String): Int {
        return EPRequestBuilder
            .create()
            .setUrl(
                "setup",
                "calendar",
                "days",
                oid
            )
            .send()
    }

    /**
     * Create and update build the same request to setup/calendar/days, with no OID in the path,
     * and differ only in post versus put.
     */
    override fun createCalendarDay(day: CalendarDay): Int {
        return dayRequest(EPRequest.Method.post, day).send()
    }

    override fun updateCalendarDay(day: CalendarDay): Int {
        return dayRequest(EPRequest.Method.put, day).send()
    }

    /**
     * The OID goes in the path and the body is set to null explicitly; no Content-Type is added
     * because no JSON body is attached.
     */
    override fun deleteCalendarDay(oid: String): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.delete)
            .setUrl(
                "setup",
                "calendar",
                "days",
                oid
            )
            .setPostData(null as String?)
            .send()
    }

    override fun getCalendarRules(): Int {
        return EPRequestBuilder
            .create()
            .setUrl(
                "setup",
                "calendar",
                "rules"
            )
            .send()
    }

    override fun getCalendarRule(oid: String): Int {
        return EPRequestBuilder
            .create()
            .setUrl(
                "setup",
                "calendar",
                "rules",
                oid
            )
            .send()
    }

    override fun createRule(rule: CalendarRule): Int {
        return ruleRequest(EPRequest.Method.post, rule).send()
    }

    override fun updateRule(rule: CalendarRule): Int {
        return ruleRequest(EPRequest.Method.put, rule).send()
    }

    override fun deleteRule(oid: String): Int {
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.delete)
            .setUrl(
                "setup",
                "calendar",
                "rules",
                oid
            )
            .setPostData(null as String?)
            .send()
    }

    override fun createRules(ruleSet: List<CalendarRule>): Int {
        return rulesRequest(EPRequest.Method.post, ruleSet).send()
    }

    override fun updateRules(ruleSet: List<CalendarRule>): Int {
        return rulesRequest(EPRequest.Method.put, ruleSet).send()
    }

    /**
     * Bulk delete is a post to ruleSet/_delete rather than a delete-method request, and it carries
     * the OIDs as a JSON array of strings, for example ["a","b"] for two OIDs; an empty list still
     * sends an empty array.
     */
    override fun deleteRules(oidList: List<String>): Int {
        val array = JSONArray()
        oidList.forEach { array.put(it) }
        return EPRequestBuilder
            .create()
            .setMethod(EPRequest.Method.post)
            .addHeader(
                "Content-Type",
                "application/json; charset=UTF-8"
            )
            .setUrl(
                "setup",
                "calendar",
                "ruleSet",
                "_delete"
            )
            .setPostData(array)
            .send()
    }

    /**
     * Returns the configured builder without sending it and leaves send() to the caller, so one
     * helper serves both post and put.
     */
    private fun dayRequest(method: EPRequest.Method, day: CalendarDay): EPRequestBuilder {
        return EPRequestBuilder
            .create()
            .setMethod(method)
            .addHeader(
                "Content-Type",
                "application/json; charset=UTF-8"
            )
            .setUrl(
                "setup",
                "calendar",
                "days"
            )
            .setPostData(day.toJSON())
    }

    private fun ruleRequest(method: EPRequest.Method, rule: CalendarRule): EPRequestBuilder {
        return EPRequestBuilder
            .create()
            .setMethod(method)
            .addHeader(
                "Content-Type",
                "application/json; charset=UTF-8"
            )
            .setUrl(
                "setup",
                "calendar",
                "rules"
            )
            .setPostData(rule.toJSON())
    }

    /**
     * Builds the body for bulk create and update against the ruleSet path, keeping the list's rule
     * order in the array.
     */
    private fun rulesRequest(method: EPRequest.Method, rules: List<CalendarRule>): EPRequestBuilder {
        val array = JSONArray()
        for (rule in rules) {
            // Each rule is serialized to text and parsed back into a JSONObject, so the array
            // holds nested objects whatever type toJSON() returns.
            array.put(
                JSONObject(
                    rule.toJSON().toString()
                )
            )
        }
        return EPRequestBuilder
            .create()
            .setMethod(method)
            .addHeader(
                "Content-Type",
                "application/json; charset=UTF-8"
            )
            .setUrl(
                "setup",
                "calendar",
                "ruleSet"
            )
            .setPostData(array)
    }
}
