/*
 * Exposes one EnOcean entry's title, icon and background as observable ints for the row layout,
 * and forwards a tap to the contract.
 */
package com.drarefen.kizyplay.activities.enocean

import androidx.databinding.ObservableInt

import com.drarefen.kizyplay.base.BaseItemViewModel

class EnOceanItemViewModel(private val contract: EnOceanContract) :
    BaseItemViewModel<EnOcean>() {

    val name = ObservableInt()
    val icon = ObservableInt()
    val background = ObservableInt()

    fun onClickItem() {
        // A tap before any item is set does nothing.
        item?.let {
            contract.startPairing(it.method)
        }
    }

    override fun onItemChanged(item: EnOcean, same: Boolean) {
        name.set(item.title)
        icon.set(item.icon)
        background.set(item.background)
    }
}
