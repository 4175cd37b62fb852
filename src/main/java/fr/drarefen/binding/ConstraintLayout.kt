/*
 * Sets one view's vertical bias inside the given ConstraintLayout. Cloning the root first copies
 * every current constraint, so applying the set changes only that view's bias.
 */
package fr.drarefen.binding

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingAdapter

@BindingAdapter("verticalBias", "verticalBiasRoot")
fun setVerticalBias(view: View, verticalBias: Float, root: ConstraintLayout) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(root)
    constraintSet.setVerticalBias(view.id, verticalBias)
    constraintSet.applyTo(root)
}
