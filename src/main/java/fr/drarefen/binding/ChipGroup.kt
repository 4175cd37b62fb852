/*
 * Binding adapters for a ChipGroup: one installs the checked-change listener, the other checks the
 * chip with the given view id.
 */
package fr.drarefen.binding

import androidx.databinding.BindingAdapter

import com.google.android.material.chip.ChipGroup

@BindingAdapter("onCheckedChange")
fun setOnCheckedChange(chipGroup: ChipGroup, listener: ChipGroup.OnCheckedChangeListener) {
    chipGroup.setOnCheckedChangeListener(listener)
}

@BindingAdapter("checkedChip")
fun setCheckedChip(chipGroup: ChipGroup, id: Int) {
    chipGroup.check(id)
}
