/*
 * Two-way binding of "currentItem" on a NumberPicker. The setter writes the value, the listener
 * adapter reports user changes through the InverseBindingListener, and the getter reads the value
 * back once notified.
 */
package fr.drarefen.binding

import android.widget.NumberPicker

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.InverseBindingMethod
import androidx.databinding.InverseBindingMethods

import kotlin.jvm.JvmStatic

@InverseBindingMethods(
    InverseBindingMethod(
        type = NumberPicker::class,
        attribute = "currentItem"
    )
)
object CurrentItemNumberPicker {

    @BindingAdapter("currentItem")
    @JvmStatic
    fun setCurrentItem(view: NumberPicker, value: Int) {
        // Wrapping is turned off on every set, so the wheel stops at its minimum and maximum.
        view.wrapSelectorWheel = false
        view.value = value
    }

    @BindingAdapter("currentItemAttrChanged")
    @JvmStatic
    fun setCurrentItemAttr(view: NumberPicker, bindingAdapter: InverseBindingListener?) {
        // The old and new values are ignored, since the getter reads the value afterwards; a null
        // listener means nothing is notified.
        view.setOnValueChangedListener(NumberPicker.OnValueChangeListener { picker, oldVal, newVal -> bindingAdapter?.onChange() })
    }

    @InverseBindingAdapter(attribute = "currentItem", event = "currentItemAttrChanged")
    @JvmStatic
    fun getCurrentItem(view: NumberPicker) = view.value

}
