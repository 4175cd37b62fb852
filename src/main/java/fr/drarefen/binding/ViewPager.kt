/*
 * Data binding adapters that attach a pager adapter and a page-change listener to a ViewPager.
 */
package fr.drarefen.binding

import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

@BindingAdapter("adapter")
fun ViewPager.setAdapter(adapter: PagerAdapter) {
    this.adapter = adapter
}

@BindingAdapter("listener")
fun ViewPager.setListener(listener: ViewPager.OnPageChangeListener) {
    // This adds rather than replaces, so each rebinding registers one more listener.
    addOnPageChangeListener(listener)
}
