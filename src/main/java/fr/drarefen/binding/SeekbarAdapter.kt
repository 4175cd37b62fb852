/*
 * Binds a SeekBar's change listener and its progress, with the option of animating from the
 * current position to the new one.
 */
package fr.drarefen.binding

import android.animation.ObjectAnimator
import android.widget.SeekBar
import androidx.databinding.BindingAdapter

@BindingAdapter("listener")
fun setListener(view: SeekBar, listener: SeekBar.OnSeekBarChangeListener) {
    view.setOnSeekBarChangeListener(listener)
}

@BindingAdapter("progress", "animProgress")
fun setProgress(seekBar: SeekBar, progress: Int, animProgress: Boolean) {
    if (animProgress) {
        // Animates through the progress property with the animator's default duration. For
        // example, going from 20 to 80 steps through each value in between.
        ObjectAnimator.ofInt(seekBar, "progress", seekBar.progress, progress).start()
    } else {
        seekBar.progress = progress
    }
}
