/*
 * Gives a SeekBar's progress attribute two-way data binding. The binding framework writes values
 * through setDays and registers setProgressAttr to hear about changes. When progressAttrChanged
 * fires, it reads the value back with getProgress, so a @={...} expression keeps the model and the
 * bar in step.
 */
package fr.drarefen.binding

import android.widget.SeekBar
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.InverseBindingMethod
import androidx.databinding.InverseBindingMethods
import kotlin.jvm.JvmStatic

@InverseBindingMethods(
    InverseBindingMethod(
        type = SeekBar::class,
        attribute = "progress",
    )
)
object ProgressSeekbar {
    @BindingAdapter("progress")
    @JvmStatic
    fun setDays(view: SeekBar, progress: Int) {
        view.progress = progress
    }

    @BindingAdapter("progressAttrChanged")
    @JvmStatic
    fun setProgressAttr(view: SeekBar, adapter: InverseBindingListener?) {
        // Setting this listener replaces any other OnSeekBarChangeListener on the bar, including
        // one bound through the listener attribute.
        view.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This runs for user drags and for programmatic changes alike, so progress written
                // from the model also triggers a read-back.
                adapter?.onChange()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    @InverseBindingAdapter(attribute = "progress", event = "progressAttrChanged")
    @JvmStatic
    fun getProgress(view: SeekBar): Int = view.progress
}
