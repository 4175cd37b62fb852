/*
 * Binds a card's background color from a color resource, either at once or by animating from the
 * current color.
 */
package fr.drarefen.binding

import android.animation.ObjectAnimator

import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("cardBackgroundColorRes", "anim", requireAll = false)
fun setBackgroundColor(cardView: CardView, @ColorRes colorResId: Int, anim: Boolean) {
    // A zero id, which is also what arrives when the attribute is unset under requireAll = false,
    // leaves the color untouched.
    if (colorResId == 0) return
    if (anim) {
        val colorFrom = cardView.cardBackgroundColor.defaultColor
        val colorTo = ContextCompat.getColor(cardView.context, colorResId)
        // Animates the named property through setCardBackgroundColor with ARGB interpolation over
        // 250 ms.
        val colorAnimation = ObjectAnimator.ofArgb(cardView, "cardBackgroundColor", colorFrom, colorTo)
        colorAnimation.duration = 250
        colorAnimation.start()
    } else {
        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, colorResId))
    }
}
