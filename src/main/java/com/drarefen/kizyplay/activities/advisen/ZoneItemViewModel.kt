/*
 * Holds the label, icon and selection state for one zone page. onClickItem publishes this page's
 * position on the shared subject. Each model that receives it through handleEvent marks itself
 * selected only when the position matches its own.
 */
package com.drarefen.kizyplay.activities.advisen

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.drarefen.epos.device.Device
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.base.BaseItemViewModel
import io.reactivex.subjects.PublishSubject

class ZoneItemViewModel(private val position: Int, private val contract: ThermostatContract,private val subject: PublishSubject<Int>) : BaseItemViewModel<Device>() {


    val label = ObservableField("")

    val icon = ObservableInt()

    val isSelected = ObservableBoolean(false)

    fun onClickItem() {
        subject.onNext(position)
    }

    fun onClickEdit() {
        item?.let {
            // The rename callback writes the new name into label, so the page shows it without
            // rebinding.
            contract.rename(it.deviceUrl,it.label){label.set(it)}
        }
    }

    fun handleEvent(position: Int) {
        isSelected.set(position == this.position)
    }

    override fun onItemChanged(item: Device, same: Boolean) {
        label.set(item.label)
        // The icon follows the page position, not the device: positions 0 to 3 get zone icons 1 to
        // 4, and any later position reuses zone icon 1.
        icon.set(when(position) {
            0 -> R.drawable.ic_zone_1
            1 -> R.drawable.ic_zone_2
            2 -> R.drawable.ic_zone_3
            3 -> R.drawable.ic_zone_4
            else -> R.drawable.ic_zone_1
        })
    }

}
