/*
 * Binding adapters for a ViewPager's android:adapter and android:currentItem, assigning the
 * PagerAdapter and the selected page index directly to the pager.
 */
package com.drarefen.kizyplay.binding

import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

@BindingAdapter("android:adapter")
fun setAdapter(view: ViewPager, adapter: PagerAdapter) {
    view.adapter = adapter
}

@BindingAdapter("android:currentItem")
fun setCurrentItem(view: ViewPager, item: Int) {
    view.currentItem = item
}
