/*
 * Binds "imeListener" so the edit text's keyboard actions go to the given editor-action listener.
 */
package fr.drarefen.binding

import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.BindingAdapter

@BindingAdapter("imeListener")
fun setActionListener(view: AppCompatEditText, listener: TextView.OnEditorActionListener) {
    view.setOnEditorActionListener(listener)
}
