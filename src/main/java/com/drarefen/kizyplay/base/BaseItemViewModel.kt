/*
 * Base for item view models that react when their item is replaced; the item setter calls
 * onItemChanged before storing the new value, and passes a flag saying whether the predicate
 * judges the old and new items the same.
 */
package com.drarefen.kizyplay.base

import androidx.databinding.BaseObservable
import fr.drarefen.extensions.ifNotNull

/**
 * The default predicate always returns false, so subclasses get same = false unless they supply
 * their own comparison.
 */
abstract class BaseItemViewModel<O>(private val predicate: (O, O) -> Boolean = { _, _ -> false }) : BaseObservable() {
    var item: O? = null
        set(value) {
            // The first non-null assignment always reports same = false, because there is no
            // previous item to compare with.
            if (field == null) {
                if (value != null) onItemChanged(value, false)
            } else item?.ifNotNull(value) { fieldNotNull, valueNotNull -> onItemChanged(valueNotNull, predicate(fieldNotNull, valueNotNull)) }
            // The field is stored only after the callback, so inside onItemChanged the item
            // property still returns the previous value.
            field = value
        }

    abstract fun onItemChanged(item: O, same: Boolean)

}
