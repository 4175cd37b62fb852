/*
 * Lets layout XML choose a RecyclerView's layout manager, adapter and fixed-size hint. Each
 * layout-manager attribute builds a new manager on every binding and replaces the current one.
 */
package fr.drarefen.binding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("gridLayoutManager")
fun setGridLayoutManager(view: RecyclerView, count: Int) {
    view.layoutManager = GridLayoutManager(view.context, count)
}

@BindingAdapter("linearLayout")
fun setLayoutManager(view: RecyclerView, direction: Int) {
    // direction is the orientation, for example RecyclerView.VERTICAL, and items are never laid
    // out in reverse.
    view.layoutManager = LinearLayoutManager(view.context, direction, false)
}

@BindingAdapter("setHasFixedSize")
fun setHasFixedSize(view: RecyclerView, has: Boolean) {
    view.setHasFixedSize(has)
}

@BindingAdapter("adapter")
fun setAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
    view.adapter = adapter
}
