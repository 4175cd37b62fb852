/*
 * Callbacks for condition group updates, deletions and creations keyed by oid, plus an evaluation
 * event that also carries a ConditionGroupEvaluationStatus.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.ConditionGroupEvaluationStatus

interface ConditionGroupListener:EPListener {
    fun onConditionGroupUpdatedEvent(oid:String)

    fun onConditionGroupDeletedEvent(oid:String)

    fun onConditionGroupCreatedEvent(oid:String)

    fun onConditionGroupEvaluatedEvent(evaluationStatus:ConditionGroupEvaluationStatus,oid:String)
}
