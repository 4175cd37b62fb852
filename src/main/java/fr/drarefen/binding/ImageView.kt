/*
 * Binding adapters for ImageView: image resource, tint from a color int or resource, a saturation
 * filter, and a PorterDuff color filter. The two saturation adapters share the view's tag. The
 * direct one stores the saturation it applied, and the animated one stores its target before
 * starting. Each animation frame checks the tag, so a newer request takes over from a running
 * animation.
 */
package fr.drarefen.binding

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("srcRes")
fun setImage(imageView: ImageView, drawable: Int) {
    // A value of -1 keeps the current image.
    if (drawable == -1) return
    imageView.setImageResource(drawable)
}

@BindingAdapter("tint")
fun setTintColor(icon: ImageView, @ColorInt intColor: Int) {
    icon.imageTintList = ColorStateList.valueOf(intColor)
}

@BindingAdapter("tintRes")
fun setTintColorRes(icon: ImageView, @ColorRes color: Int) {
    icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(icon.context, color))
}

@BindingAdapter("saturation", "anim")
fun setSaturation(view: ImageView, show: Boolean, animate: Boolean) {
    // The tag holds the last saturation set, or the target of a running animation; if it already
    // matches the requested state, nothing restarts.
    view.tag?.let { view.tag as Float > 0f }?.let { if (show && it || !show && !it) return }
    // Without animation, the direct adapter applies full or zero saturation and records it in the
    // tag.
    if (!animate) return setSaturation(view, if (show) 1f else 0f)
    // The animation always starts from the opposite extreme, not from the current filter; for
    // example, with show true and tag 0f it runs 0 to 1 over 250 ms.
    val animator = if (show) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
    val target = if (show) 1f else 0f

    animator.addUpdateListener {
        // A later saturation replaced this target in the tag, so this animation stops and leaves
        // the image to it.
        if (view.tag != target) return@addUpdateListener it.cancel()
        val value = it.animatedValue as Float

        val matrix = ColorMatrix()
        matrix.setSaturation(value)
        val filter = ColorMatrixColorFilter(matrix)
        view.colorFilter = filter
    }
    animator.duration = 250
    // The target goes into the tag before start, so a repeated request matches it and returns
    // early.
    view.tag = target
    animator.start()
}

@BindingAdapter("baseSaturation")
fun setSaturation(view: ImageView, saturation: Float) {
    val matrix = ColorMatrix()
    matrix.setSaturation(saturation)
    val filter = ColorMatrixColorFilter(matrix)
    view.colorFilter = filter
    view.tag = saturation
}

/**
 * Resolves the resource and applies it with the given blend mode.
 */
@BindingAdapter("colorFilterRes", "mode")
fun setColorFilterRes(view: ImageView, @ColorRes color: Int, mode: PorterDuff.Mode) {
    try {
        val colorInt = ContextCompat.getColor(view.context, color)
        // A resolved color equal to -1 clears the filter instead of applying it.
        if (colorInt == -1) {
            view.clearColorFilter()
        } else {
            view.setColorFilter(colorInt, mode)
        }
    } catch (ignore: Resources.NotFoundException) {
        // Unknown color resource: the filter is left unchanged
    }
}

@BindingAdapter("colorFilter", "mode")
fun setColorFilter(view: ImageView, @ColorInt colorInt: Int, mode: PorterDuff.Mode) {
    // As in the resource variant, -1 clears the filter.
    if (colorInt == -1) {
        view.clearColorFilter()
    } else {
        view.setColorFilter(colorInt, mode)
    }
}
