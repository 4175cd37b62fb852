/*
 * Recycler adapter for EnOcean entries. Each row gets an EnOceanItemViewModel that holds the
 * contract, and binding a row hands that model the entry at its position.
 */
package com.drarefen.kizyplay.activities.enocean

import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.base.BaseAdapter
import com.drarefen.kizyplay.base.BaseItemViewModel
import com.drarefen.kizyplay.databinding.ItemEnoceanBinding

class EnOceanAdapter (private val contract: EnOceanContract
) : BaseAdapter<ItemEnoceanBinding, EnOcean>(R.layout.item_enocean) {

    override fun createViewModel(): BaseItemViewModel<EnOcean> {
        return EnOceanItemViewModel(contract)
    }

    override fun onBindViewHolder(holder: ViewHolder<ItemEnoceanBinding>, position: Int) {
        // If the row binding has no view model, the safe call skips it and the row stays unbound.
        holder.binding.viewModel?.item = list[position]
    }
}
