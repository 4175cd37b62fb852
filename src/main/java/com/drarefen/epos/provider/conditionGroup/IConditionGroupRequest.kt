/*
 * Operations shared by the offline and online condition-group request objects, each returning the
 * Int produced by the chosen implementation.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.models.ConditionGroup

interface IConditionGroupRequest {
    fun getConditionGroups(): Int

    fun createConditionGroup(conditionGroup: ConditionGroup): Int

    fun updateConditionGroup(conditionGroup: ConditionGroup): Int

    fun deleteConditionGroup(conditionGroupOID: String): Int

    fun evaluateConditionGroup(conditionGroupOID: String): Int
}
