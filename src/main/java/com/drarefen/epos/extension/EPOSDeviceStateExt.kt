/*
 * Case-insensitive lookup from string to enum; null or unmatched input returns the fallback.
 */
package com.drarefen.epos.extension

inline fun <reified T : Enum<T>> String?.toStateWithFallback(
    defaultFallBack: T
) = (T::class.java.enumConstants?.firstOrNull {
    this?.equals(
        it.toString(),
        ignoreCase = true
    ) == true
} ?: defaultFallBack)
