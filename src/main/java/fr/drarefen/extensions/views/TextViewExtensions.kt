/*
 * Reveals a text word by word: each ValueAnimator raises one word's alpha from 0 to 255 while the
 * text after it stays transparent. When an animator ends it builds and starts the next one with
 * index + 1, and after the last word calls onEnd. allText must be the words joined with
 * joinSeparator for the span offsets to line up.
 */
package fr.drarefen.extensions.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import fr.drarefen.extensions.animator.addOnEndAnimation

// Fades in the word at [index], then chains itself for the next word; calls [onEnd] after the last one.
fun TextView.animateText(
    words: List<String>,
    allText: String,
    @ColorRes textColor: Int,
    joinSeparator: String,
    onEnd: () -> Unit,
    duration: Long = 300L,
    index: Int = 0
): Animator {
    return ValueAnimator.ofFloat(0f, 255f).apply {
        this.duration = duration
        addUpdateListener {
            val text = words.take(index).joinToString(joinSeparator)
            val spannableString = SpannableString(allText)
            // Start is the length of the preceding words plus one separator, e.g. words [Hi, all]
            // with " " at index 1 gives 2 + 1 = 3 and end 3 + 3 = 6.
            val start = if (index == 0) 0 else {
                text.length + if (joinSeparator.isEmpty()) 0 else joinSeparator.length
            }
            val end = start + words[index].length
            val color = ContextCompat.getColor(this@animateText.context, textColor)
            spannableString.setSpan(
                ForegroundColorSpan(
                    ColorUtils.setAlphaComponent(color, (it.animatedValue as Float).toInt())
                ),
                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Everything after the current word is fully transparent; earlier words keep the
            // view's own text color since no span covers them.
            spannableString.setSpan(
                ForegroundColorSpan(
                    ColorUtils.setAlphaComponent(
                        color,
                        0
                    )
                ), end, allText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            this@animateText.text = spannableString
        }
        addOnEndAnimation {
            if (index + 1 < words.size) {
                this@animateText.animateText(
                    words,
                    allText,
                    textColor,
                    joinSeparator,
                    onEnd,
                    duration,
                    index + 1
                ).start()
            } else {
                onEnd()
            }
        }
    }
}
