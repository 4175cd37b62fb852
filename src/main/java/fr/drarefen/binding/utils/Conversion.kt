/*
 * Lets data binding accept a color Int where a Drawable is expected.
 */
package fr.drarefen.binding.utils

import android.graphics.drawable.ColorDrawable

import androidx.databinding.BindingConversion

@BindingConversion
fun convertColorToDrawable(color: Int): ColorDrawable {
    return ColorDrawable(color)
}
