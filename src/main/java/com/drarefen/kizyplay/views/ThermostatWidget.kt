@file:JvmName("ThermostatWidgetKt")

package com.drarefen.kizyplay.views

import androidx.databinding.BindingAdapter

@BindingAdapter("listener")
fun setListener(view: ThermostatWidget, listener: ThermostatWidget.OnSeekArcChangeListener) {
    view.setOnSeekArcChangeListener(listener)
}
