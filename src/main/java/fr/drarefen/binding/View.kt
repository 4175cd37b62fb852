/*
 * Data binding adapters that map layout attributes onto View properties, some applied at once and
 * some through short animators. The animated adapters start from the view's current alpha, scale,
 * x, width or margin, so a change that arrives mid-animation carries on from where the view is.
 * The minWidth adapter and the Int layout_marginStart adapter share the view's tag to hold their
 * running animator, so one of them cancels whatever the other started.
 */
package fr.drarefen.binding

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import fr.drarefen.extensions.context.dp2px
import fr.drarefen.extensions.views.reveal
import fr.drarefen.extensions.views.unreveal

@BindingAdapter("visibleOrGone")
fun View.visibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

@BindingAdapter("visibleOrInvisible")
fun View.visibleOrInvisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter("show")
fun View.show(show: Boolean) {
    if (show) {
        visibility = View.VISIBLE
        // Starting from the current alpha keeps a reversed fade smooth, e.g. alpha 0.4 rises to 1
        // over 250 ms.
        ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 1F).apply {
            duration = 250
            start()
        }
    } else {
        // Visibility stays VISIBLE after fading to 0, so the view keeps its layout space.
        ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 0F).apply {
            duration = 250
            start()
        }
    }
}

@BindingAdapter("scale")
fun View.setViewScale(to: Float) {
    val animatorSet = AnimatorSet()
    val animatorX = ObjectAnimator.ofFloat(this, "scaleX", scaleX, to)
    val animatorY = ObjectAnimator.ofFloat(this, "scaleY", scaleY, to)

    animatorSet.duration = 400
    // Overshoot runs past the target, so around a target of 0 the scale would briefly go negative
    // and mirror the view.
    if (to != 0f) animatorSet.interpolator = OvershootInterpolator()
    animatorSet.playTogether(animatorX, animatorY)
    animatorSet.start()

}

@BindingAdapter(value = ["reveal", "from"], requireAll = false)
fun View.setReveal(reveal: Boolean, from: View) {
    // Detached views get no change at all, and the value is not applied later.
    if (isAttachedToWindow) {
        // Centre of from in its parent's coordinates, e.g. left 100 and width 40 give cx 120.
        val cx = from.left + from.width / 2
        val cy = from.top + from.height / 2

        if (reveal) {
            this.reveal(cx, cy).start()
        } else {
            this.unreveal(cx, cy)
        }
    }
}

@BindingAdapter("layout_marginTop")
fun View.setLayoutMarginTop(margin: Float) {
    // Views whose params are not margin params are left alone; the value is used as raw pixels,
    // with the fraction dropped (12.7 becomes 12).
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    if (layoutParams != null) {
        layoutParams.setMargins(layoutParams.leftMargin, margin.toInt(), layoutParams.rightMargin, layoutParams.bottomMargin)
        // Reassigning layoutParams requests a new layout so the new margin takes effect.
        this.layoutParams = layoutParams
    }
}

@BindingAdapter("layout_marginBottom")
fun View.setLayoutMarginBottom(margin: Float) {
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    if (layoutParams != null) {
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, margin.toInt())
        this.layoutParams = layoutParams
    }
}

@BindingAdapter("touchListener")
fun View.setOnTouchListener(listener: View.OnTouchListener) {
    this.setOnTouchListener(listener)
}

@BindingAdapter("backgroundColorRes")
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    // A resource id of 0 means no colour, so the current background stays.
    if (colorRes != 0) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }
}

@BindingAdapter("backgroundRes")
fun View.setBackground(@DrawableRes drawableRes: Int) {
    if (drawableRes != 0) {
        setBackgroundResource(drawableRes)
    }
}

@BindingAdapter("x")
fun View.setX(x: Float) {
    val translateAnimator = ValueAnimator.ofFloat(this.x, x)
    // Inside the lambda, setX resolves to View's own member, which takes precedence over this
    // extension, so there is no recursion.
    translateAnimator.addUpdateListener { animator -> this@setX.setX(animator.animatedValue as Float) }
    translateAnimator.duration = 200
    translateAnimator.interpolator = AccelerateDecelerateInterpolator()
    translateAnimator.start()
}

@BindingAdapter("minWidth")
fun View.setMinimumWidth(min: Int) {
    // The width animates from the current width to min converted by dp2px, and each frame writes
    // the new width back through layoutParams.
    val animator = ValueAnimator.ofInt(this.width, this.context.dp2px(min.toFloat()).toInt())

    animator.addUpdateListener { valueAnimator ->
        val layoutParams = layoutParams
        layoutParams.width = valueAnimator.animatedValue as Int
        this@setMinimumWidth.layoutParams = layoutParams
    }
    // The running animator is kept in the tag so a new binding can cancel it
    if (tag is Animator) {
        (tag as Animator).cancel()
    }
    tag = animator
    animator.start()
}

@BindingAdapter("layout_marginStart")
fun View.setMarginStart(margin: Int) {
    // Requires MarginLayoutParams, since the cast fails otherwise.
    val animator = ValueAnimator.ofInt((this.layoutParams as ViewGroup.MarginLayoutParams).marginStart, this.context.dp2px(margin.toFloat()).toInt())

    animator.addUpdateListener { valueAnimator ->
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = valueAnimator.animatedValue as Int
        this@setMarginStart.layoutParams = layoutParams
    }
    // The running animator is kept in the tag so a new binding can cancel it
    if (tag is Animator) {
        (tag as Animator).cancel()
    }
    tag = animator
    animator.start()
}

/**
 * This Float overload of the same attribute sets the converted margin at once with no animation,
 * and data binding picks the overload from the bound value's type.
 */
@BindingAdapter("layout_marginStart")
fun View.setMarginStart(margin: Float) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginStart = this.context.dp2px(margin).toInt()
    layoutParams = params
}

/**
 * Unlike setLayoutMarginTop, this converts the value through dp2px and casts without a null check.
 */
@BindingAdapter("layout_marginTop")
fun View.setMarginTop(margin: Float) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = this.context.dp2px(margin).toInt()
    layoutParams = params
}
