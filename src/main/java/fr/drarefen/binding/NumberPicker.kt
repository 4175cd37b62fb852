/*
 * Configures a NumberPicker from layout attributes: its range, formatter, wrapping, value-change
 * listener and the label shown at each position. The three displayedValues adapters accept a
 * String array, a String list or an array of string resource IDs. For non-empty input, each one
 * sets the range to 0..lastIndex so that every position has a label.
 */
package fr.drarefen.binding

import android.widget.NumberPicker
import androidx.databinding.BindingAdapter

@BindingAdapter("formatter")
fun setFormatter(view: NumberPicker, formatter: NumberPicker.Formatter) {
    view.setFormatter(formatter)
}

@BindingAdapter("minValue")
fun setMinimum(view: NumberPicker, min: Int) {
    view.minValue = min
}

@BindingAdapter("maxValue")
fun setMaximum(view: NumberPicker, max: Int) {
    view.maxValue = max
}

@BindingAdapter("displayedValues")
fun setDisplayValue(view: NumberPicker, values: Array<String?>) {
    // An empty array clears the labels and leaves one position, 0..0. Three labels give the range
    // 0..2.
    view.displayedValues = if (values.isEmpty()) null else values
    view.minValue = 0
    view.maxValue = if (values.lastIndex != -1) values.lastIndex else 0
}

@BindingAdapter("displayedValues")
fun setDisplayValue(view: NumberPicker, values: List<String?>) {
    // Unlike the array overloads, an empty list returns early and leaves the picker untouched.
    if (values.isEmpty()) return

    view.minValue = 0
    view.maxValue = if (values.lastIndex != -1) values.lastIndex else 0
    view.displayedValues = values.toTypedArray()
}

@BindingAdapter("displayedValues")
fun setDisplayValue(view: NumberPicker, values: IntArray) {
    // Each int is treated as a string resource ID and resolved through the view's context.
    val textValues = values.map {
        view.context.getString(it)
    }.toTypedArray()

    view.displayedValues = if (textValues.isEmpty()) null else textValues
    view.minValue = 0
    view.maxValue = if (values.lastIndex != -1) values.lastIndex else 0
}

@BindingAdapter("wrapSelectorWheel")
fun setWrapSelectorWheel(view: NumberPicker, wrap: Boolean) {
    view.wrapSelectorWheel = wrap
}

@BindingAdapter("onValueChanged")
fun setOnValueChanged(view: NumberPicker, listener: NumberPicker.OnValueChangeListener) {
    view.setOnValueChangedListener(listener)
}
