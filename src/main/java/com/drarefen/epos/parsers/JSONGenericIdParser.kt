/*
 * Extracts the identifier of a newly created item from a response object by checking a fixed list
 * of OID keys in order and keeping the first non-empty value. The getter of oid turns an empty
 * string into null, so callers see either a non-empty identifier or null.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * JSON GenericIdParser returns the OID of the created item
 */
class JSONGenericIdParser : JSONDefaultParser() {

    /**
     * Returns the generic OID of the newly created item.
     *
     * @return a string of the OID.
     */
    var oid: String? = null
        get() {
            // Because let is inline, a return inside it exits the getter itself.
            field?.let {
                if (it.isNotEmpty()) {
                    return field
                }
                return null
            } ?: return null
        }
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }

        if (hasError()) {
            return true
        }

        // Keys are checked in this order: actionGroupOID, calendarDayOID, calendarRuleOID,
        // setupTriggerOID, then placeOID. optString returns an empty string for a missing key,
        // which is why emptiness decides each step. If no key matches, oid keeps its previous
        // value.
        mResponseObject?.let {
            var oidValue: String = it.optString("actionGroupOID")
            if (oidValue.isNotEmpty()) {
                oid = it.optString("actionGroupOID")
            } else {
                oidValue = it.optString("calendarDayOID")
                if (oidValue.isNotEmpty()) {
                    oid = it.optString("calendarDayOID")
                } else {
                    oidValue = it.optString("calendarRuleOID")
                    if (oidValue.isNotEmpty()) {
                        oid = it.optString("calendarRuleOID")
                    } else {
                        oidValue = it.optString("setupTriggerOID")
                        if (oidValue.isNotEmpty()) {
                            oid = it.optString("setupTriggerOID")
                        } else {
                            oidValue = it.optString("setupTriggerOID")
                            if (oidValue.isNotEmpty()) {
                                oid = it.optString("setupTriggerOID")
                            } else {
                                oidValue = it.optString("placeOID")
                                if (oidValue.isNotEmpty()) {
                                    oid = it.optString("placeOID")
                                }
                            }
                        }
                    }
                }
            }
        }

        return true
    }

}
