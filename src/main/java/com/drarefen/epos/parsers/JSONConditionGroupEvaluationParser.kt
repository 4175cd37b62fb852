/*
 * Wraps a decoded response object in a ConditionGroupEvaluationStatus, exposed as
 * evaluationStatus. An error response, or one with no object, leaves the previous value in place.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ConditionGroupEvaluationStatus
import java.io.InputStream

class JSONConditionGroupEvaluationParser : JSONDefaultParser() {

    var evaluationStatus: ConditionGroupEvaluationStatus? = null
        get() = field
        private set


    /** {@inheritDoc}  */
    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }

        if (hasError()) {
            return true
        }

        val root = mResponseObject ?: return true

        evaluationStatus = ConditionGroupEvaluationStatus(root)

        return true
    }

}
