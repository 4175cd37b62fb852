/*
 * Tints a MaterialButton's background with one solid color, given either as a color resource ID or
 * as an already resolved ARGB int.
 */
package fr.drarefen.binding

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.google.android.material.button.MaterialButton

@BindingAdapter("buttonTintRes")
fun setBackgroundTintRes(view: MaterialButton, @ColorRes color: Int) {
    // ColorStateList.valueOf uses the same color for every state, so any per-state tint, such as
    // pressed or disabled, is replaced.
    view.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(view.context, color))
}

@BindingAdapter("buttonTint")
fun setBackgroundTint(view: MaterialButton, @ColorInt color: Int) {
    view.backgroundTintList = ColorStateList.valueOf(color)
}
