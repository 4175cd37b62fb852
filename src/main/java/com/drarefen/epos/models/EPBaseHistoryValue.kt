package com.drarefen.epos.models

/**
 * Abstract base with no members, extended here by EPHistoryValue.
 */
abstract class EPBaseHistoryValue
