/*
 * Sends bound text to a TextSwitcher, which shows it in its next child view.
 */
package fr.drarefen.binding

import android.widget.TextSwitcher
import androidx.databinding.BindingAdapter

@BindingAdapter("changeText")
fun setTextSwitcherText(view: TextSwitcher, text: String) {
    view.setText(text)
}
