package fr.drarefen.extensions

/**
 * Runs the callback only when both values are non-null; with either null nothing happens.
 */
fun <T1, T2> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (value1 != null && value2 != null) {
        bothNotNull(value1, value2)
    }
}

/**
 * Does nothing when the receiver is null.
 */
fun <T> T?.withNotNull(callback: (T) -> Unit) {
    this?.let {
        callback(it)
    }
}

// Returns the first element of type R, or null if there is none.
@Suppress("UNCHECKED_CAST", "USELESS_CAST")
inline fun <reified R> List<Any>.findInstance(): R? = firstOrNull { it is R } as? R
