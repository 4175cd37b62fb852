package com.drarefen.epos.models

/**
 * Common base of the history entries (executions, notification events, device events), kept
 * together in one list by the dashboard.
 */
abstract class DashBoardEntry : Comparable<DashBoardEntry> {

    var id: String? = null

    var label: String? = null

    var time: Long = 0

    /**
     * Reversed order: a newer time sorts first, so a sorted history runs newest to oldest.
     */
    override fun compareTo(other: DashBoardEntry): Int {
        return if (other.time < time) {
            -1
        } else if (other.time == time) {
            0
        } else {
            1
        }
    }
}
