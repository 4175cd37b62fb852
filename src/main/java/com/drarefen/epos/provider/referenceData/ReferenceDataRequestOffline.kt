/*
 * Offline reference-data provider; every query returns the interface default, -1.
 */
package com.drarefen.epos.provider.referenceData

internal object ReferenceDataRequestOffline : IReferenceDataRequest
