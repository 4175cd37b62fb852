/*
 * Manages listener lists so that each listener is registered once and callbacks run over a
 * snapshot.
 */
package com.drarefen.epos.extension.listeners

import com.drarefen.epos.listeners.EPListener

fun <T : EPListener> MutableList<T>.addListener(t: T): Boolean {
    // Removing an equal entry first means re-adding moves it to the end instead of duplicating it.
    remove(t)
    return add(t)
}

fun <T : EPListener> MutableList<T>.removeListener(t: T): Boolean {
    return remove(t)
}

fun <T : EPListener> List<T>.forEachListener(action: T.() -> Unit) {
    // Iterating a copy lets a callback add or remove listeners during dispatch without a
    // concurrent modification error.
    toList().forEach { action(it) }
}
