/*
 * Binds "listener" on a BottomNavigationView by handing it straight to the item-selected callback,
 * replacing any earlier one.
 */
package fr.drarefen.binding

import androidx.databinding.BindingAdapter

import com.google.android.material.bottomnavigation.BottomNavigationView

@BindingAdapter("listener")
fun setOnItemSelected(bottomNavigationView: BottomNavigationView, listener: BottomNavigationView.OnNavigationItemSelectedListener) {
    bottomNavigationView.setOnNavigationItemSelectedListener(listener)
}
