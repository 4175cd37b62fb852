/*
 * Puts text, color and style on TextViews from string resources, plain strings, format arguments
 * and timestamps. Several attributes use -1 or 0 as a "no resource" value, and each adapter
 * handles them differently. Both textAnim adapters follow the same sequence. They fade the text
 * color to transparent, swap the text once that fade ends, then fade back in to the opaque form of
 * the original color given by stripAlpha.
 */
package fr.drarefen.binding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import java.text.SimpleDateFormat
import java.util.Locale

@BindingAdapter("resString", "stringValue")
fun setText(view: TextView, resString: Int, value: String) {
    // -1 means "no resource", so the plain stringValue is shown instead.
    if (resString != -1) {
        view.setText(resString)
    } else {
        view.text = value
    }
}

@BindingAdapter("resString")
fun setText(view: TextView, resString: Int) {
    // Both -1 and 0 count as "no resource" and leave the current text unchanged.
    if (resString == -1 || resString == 0) return
    view.setText(resString)
}

// Fades the text out, swaps it, then fades it back in.
@BindingAdapter(value = ["textRes", "textAnim"], requireAll = false)
fun setText(view: TextView, @StringRes resId: Int, anim: Boolean) {
    // ID 0 clears the text at once, with no animation, even when textAnim is true.
    if (resId == 0) {
        view.text = ""
        return
    }

    if (anim) {
        val animatorSet = AnimatorSet()

        val disappear = ObjectAnimator.ofArgb(
            view,
            "textColor",
            view.textColors.defaultColor,
            Color.parseColor("#00FFFFFF")
        )

        val appear = ObjectAnimator.ofArgb(
            view,
            "textColor",
            Color.parseColor("#00FFFFFF"),
            stripAlpha(view.textColors.defaultColor)
        )

        // The text is swapped only when the fade-out finishes, so the change happens while the
        // text is invisible.
        disappear.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.setText(resId)
            }
        })

        // The set applies this duration to each child animation, so the fade-out plus the fade-in
        // last about 500 ms.
        animatorSet.duration = 250L
        // after() makes the fade-in start only once the fade-out has ended.
        animatorSet.play(appear).after(disappear)
        animatorSet.start()
    } else {
        view.setText(resId)
    }
}

/**
 * Keeps the red, green and blue parts and sets alpha to full. For example, 0x80FF0000 becomes
 * 0xFFFF0000.
 */
@ColorInt
fun stripAlpha(color: Int) = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))

// Fades the text out, swaps it, then fades it back in.
@BindingAdapter(value = ["text", "textAnim"], requireAll = false)
fun setText(view: TextView, text: String, anim: Boolean) {
    if (anim) {
        val animatorSet = AnimatorSet()

        val disappear = ObjectAnimator.ofArgb(
            view,
            "textColor",
            view.textColors.defaultColor,
            Color.parseColor("#00FFFFFF")
        )

        val appear = ObjectAnimator.ofArgb(
            view,
            "textColor",
            Color.parseColor("#00FFFFFF"),
            stripAlpha(view.textColors.defaultColor)
        )

        // Same ordering as the resource overload: the new string appears only after the fade-out
        // ends.
        disappear.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.text = text
            }
        })

        animatorSet.duration = 250L
        animatorSet.play(appear).after(disappear)
        animatorSet.start()
    } else {
        view.text = text
    }
}

@BindingAdapter("textColorRes")
fun setTextColor(view: TextView, @ColorRes color: Int) {
    // -1 leaves the current text color untouched.
    if (color != -1) {
        view.setTextColor(ContextCompat.getColor(view.context, color))
    }
}

@BindingAdapter("android:text", "android:args")
fun setText(view: TextView, @StringRes resId: Int, args: Array<Any?>) {
    // The array is spread as vararg format arguments. For example, a resource "%1$d items" with
    // [3] gives "3 items".
    view.text = view.context.getString(resId, *args)
}

@BindingAdapter("text", "args")
fun setTextArgs(view: TextView, @StringRes resId: Int, args: String) {
    // args is passed as one format argument and is never split.
    view.text = view.context.getString(resId, args)
}

@BindingAdapter("textStyle")
fun setTypeface(view: TextView, type: Int) {
    // A null typeface means the style is applied to the default typeface rather than to the view's
    // current font.
    view.setTypeface(null, type)
}

@BindingAdapter("formatted", "time")
fun setTextFormatted(view: TextView, @StringRes resId: Int, time: Long) {
    // The string resource is a SimpleDateFormat pattern read in the default locale, and time is
    // taken as milliseconds since the epoch. For example, the pattern HH:mm gives a clock time.
    view.text =
        SimpleDateFormat(view.context.getString(resId), Locale.getDefault()).format(time)
}
