/*
 * Binds "sheetState" by setting that state on the BottomSheetBehavior attached to the view.
 */
package fr.drarefen.binding

import android.view.View

import androidx.databinding.BindingAdapter

import com.google.android.material.bottomsheet.BottomSheetBehavior

@BindingAdapter("sheetState")
fun setState(v: View, state: Int) {
    BottomSheetBehavior.from(v).state = state
}
