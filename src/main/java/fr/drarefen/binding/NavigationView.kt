/*
 * Lets layout XML set a NavigationView's item-selection listener, replacing any listener set
 * before.
 */
package fr.drarefen.binding

import androidx.databinding.BindingAdapter
import com.google.android.material.navigation.NavigationView

@BindingAdapter("onItemSelected")
fun setOnItemSelected(view: NavigationView, listener: NavigationView.OnNavigationItemSelectedListener) {
    view.setNavigationItemSelectedListener(listener)
}
