package fr.drarefen.extensions

/**
 * Runs the callback only when both values are non-null; with either null nothing happens.
 */
fun <T1, T2> T1?.ifNotNull(value2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (this != null && value2 != null) {
        bothNotNull(this, value2)
    }
}

/**
 * Does nothing when the value is null.
 */
fun <T> withNotNull(value: T?, callback: T.() -> Unit) {
    value?.let {
        it.callback()
    }
}

// Returns the first element of type R, or null if there is none.
@Suppress("UNCHECKED_CAST", "USELESS_CAST")
inline fun <reified R> List<Any>.findInstance(): R? = firstOrNull { it is R } as? R
