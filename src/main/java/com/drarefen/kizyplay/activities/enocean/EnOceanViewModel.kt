/*
 * Builds the adapter around the screen's contract and fills it once, at creation, with every
 * EnOcean entry in declaration order.
 */
package com.drarefen.kizyplay.activities.enocean

import com.drarefen.kizyplay.base.BaseViewModel

class EnOceanViewModel(contract: EnOceanContract) : BaseViewModel<EnOceanContract>(contract) {

    val adapter = EnOceanAdapter(contract)

    init {
        adapter.addItems(EnOcean.values().toList())
    }

}
