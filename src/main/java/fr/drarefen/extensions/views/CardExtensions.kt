/*
 * Builds, without starting, animators for a CardView's elevation, background color and corner
 * radius, each beginning from the card's current value.
 */
package fr.drarefen.extensions.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView

import fr.drarefen.extensions.context.dp2px

/**
 * Three keyframes: current elevation, then to, then from, both converted from dp to px, so the
 * card ends at from.
 */
fun CardView.click(to: Float, from: Float): Animator {
    return ObjectAnimator.ofFloat(
        this,
        "cardElevation",
        cardElevation,
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, to, resources.displayMetrics),
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, from, resources.displayMetrics)
    )
}

/**
 * The update listener applies each interpolated color because this animator has no property
 * target.
 */
fun CardView.colorTo(@ColorInt color: Int): Animator {
    return ValueAnimator
        .ofArgb(cardBackgroundColor.defaultColor, color)
        .apply {
            addUpdateListener {
                setCardBackgroundColor(it.animatedValue as Int)
            }
        }
}

fun CardView.cornerTo(newRadius: Float): ObjectAnimator {
    return ObjectAnimator.ofFloat(
        this,
        "radius",
        radius,
        context.dp2px(newRadius)
    )
}
