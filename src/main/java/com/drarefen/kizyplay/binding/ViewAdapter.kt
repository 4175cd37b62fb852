/*
 * Binding adapter that maps a Boolean android:visibility to VISIBLE, or GONE when false, so hidden
 * views take up no layout space.
 */
package com.drarefen.kizyplay.binding

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("android:visibility")
fun setVisibility(view: View, show: Boolean) {
    view.visibility = if(show) View.VISIBLE else View.GONE
}
