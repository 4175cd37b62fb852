/*
 * Data binding adapters that let layouts set a DefaultCircleView's icon and background colour,
 * passing each Int straight to the view's resource setter.
 */
package com.drarefen.kizyplay.binding

import androidx.databinding.BindingAdapter
import com.drarefen.app.views.DefaultCircleView

@BindingAdapter("android:icon")
fun setIcon(view: DefaultCircleView, icon: Int) {
    view.setImageResource(icon)
}

@BindingAdapter("android:backgroundColor")
fun setBackgroundColor(view: DefaultCircleView, color: Int) {
    view.setBackgroundColorResource(color)
}
