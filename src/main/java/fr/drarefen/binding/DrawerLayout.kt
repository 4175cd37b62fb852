/*
 * Binds "android:listener" on a DrawerLayout by adding the listener alongside any already added.
 */
package fr.drarefen.binding

import androidx.databinding.BindingAdapter
import androidx.drawerlayout.widget.DrawerLayout

@BindingAdapter("android:listener")
fun addListener(drawerLayout: DrawerLayout, listener: DrawerLayout.DrawerListener) {
    drawerLayout.addDrawerListener(listener)
}
