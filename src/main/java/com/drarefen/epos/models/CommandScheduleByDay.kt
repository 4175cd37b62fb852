/*
 * Plain holder for a day-ranked, timed command schedule entry with its parameters and enabled
 * flag.
 */
package com.drarefen.epos.models

data class CommandScheduleByDay(
    val time: Int,
    val parameters: List<CommandParameter>,
    val dayRank: Int,
    val isEnabled: Boolean
)
