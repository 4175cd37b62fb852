/*
 * Two-way binding of "currentItem" on a ViewPager. The setter scrolls to the page, a page-change
 * listener reports selections through the InverseBindingListener, and the getter reads the current
 * item back.
 */
package fr.drarefen.binding

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.InverseBindingMethod
import androidx.databinding.InverseBindingMethods
import androidx.viewpager.widget.ViewPager

import kotlin.jvm.JvmStatic

@InverseBindingMethods(
    InverseBindingMethod(
        type = ViewPager::class,
        attribute = "currentItem"
    )
)
object CurrentItemViewPager {

    @BindingAdapter("currentItem")
    @JvmStatic
    fun setCurrentItem(view: ViewPager, value: Int) {
        // Passing true makes the pager scroll smoothly instead of jumping.
        view.setCurrentItem(value, true)
    }

    @BindingAdapter("currentItemAttrChanged")
    @JvmStatic
    fun setCurrentItemAttr(view: ViewPager, bindingAdapter: InverseBindingListener?) {
        // Listeners are added, not replaced, so each call of this adapter adds another one.
        view.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only a page selection notifies; with no binding listener, the elvis yields Unit.
            override fun onPageSelected(position: Int) = bindingAdapter?.onChange() ?: Unit
        })
    }

    @InverseBindingAdapter(attribute = "currentItem", event = "currentItemAttrChanged")
    @JvmStatic
    fun getCurrentItem(view: ViewPager) = view.currentItem

}
