package fr.drarefen.binding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import com.google.android.material.card.MaterialCardView
import kotlin.math.roundToInt

// Sizes the card as a fraction of the root view once the content view has been laid out;
// a height fraction of 0 means wrap content.
@BindingAdapter(value = ["widthPercent", "heightPercent", "rootView", "contentView"])
fun setCardviewDimensions(
    cardView: MaterialCardView,
    widthPercent: Float,
    heightPercent: Float,
    root: View,
    contentView: View
) {
    // Deferred so the root has been measured; run at once, root.width and root.height could still
    // be 0.
    contentView.post {
        cardView.layoutParams = cardView.layoutParams.apply {
            // Example: a root 1080 px wide with widthPercent 0.5 gives 540 px.
            width = (root.width * widthPercent).roundToInt()
            height = if (heightPercent == 0f) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (root.height * heightPercent).roundToInt()
            }
        }
    }
}
