/*
 * Lets layout XML set the listener that is called when the keyboard's action key, such as Done, is
 * pressed in a TextInputEditText.
 */
package fr.drarefen.binding

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputEditText

@BindingAdapter("imeListener")
fun setActionListener(view: TextInputEditText, listener: TextView.OnEditorActionListener) {
    view.setOnEditorActionListener(listener)
}
