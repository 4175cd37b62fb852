package com.drarefen.epos.models

// Supplies a fresh, empty list of push subscription targets.
internal object ActionGroupBuilderTargetPushSubscriptionsClosure : () -> List<String> {
    /**
     * Each call returns a new mutable list, so callers never share one instance.
     */
    override fun invoke(): List<String> = mutableListOf()
}
