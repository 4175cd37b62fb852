/*
 * Sets a TabLayout's selected-indicator color from a color resource and registers tab-selection
 * listeners.
 */
package fr.drarefen.binding

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.google.android.material.tabs.TabLayout

@BindingAdapter("tabIndicatorColorRes")
fun setIndicatorColor(view: TabLayout, @ColorRes resId: Int) {
    // Both 0 and -1 mean "no color" and leave the current indicator color.
    if (resId != 0 && resId != -1) {
        view.setSelectedTabIndicatorColor(ContextCompat.getColor(view.context, resId))
    }
}

@BindingAdapter("onTabSelected")
fun setOnTabSelectedListener(view: TabLayout, listener: TabLayout.OnTabSelectedListener) {
    // This adds to the listeners already registered rather than replacing them.
    view.addOnTabSelectedListener(listener)
}
