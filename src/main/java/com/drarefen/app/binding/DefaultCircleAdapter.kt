/*
 * Binding adapter that finds a drawable by its resource name in the app's package and sets it on a
 * DefaultCircleView.
 */
package com.drarefen.app.binding

import androidx.databinding.BindingAdapter
import com.drarefen.app.views.DefaultCircleView

@BindingAdapter("android:srcString")
fun setImage(view: DefaultCircleView, src: String) {
    val resources = view.context.resources
    val resourceId: Int = resources.getIdentifier(src, "drawable", view.context.packageName)
    // getIdentifier returns 0 for an unknown name, and then the current image stays unchanged.
    if (resourceId != 0) {
        view.setImageResource(resourceId)
    }
}
