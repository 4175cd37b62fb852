/*
 * A venetian blind type built on INPositionableVenetianBlind that caps slat orientation at 90 and
 * uses the matching 90-degree layout.
 */
package com.drarefen.app.devices

import androidx.annotation.LayoutRes

import com.drarefen.app.R

import org.json.JSONObject

open class INPositionableExteriorVenetianBlindWithWP(json: JSONObject) : INPositionableVenetianBlind(json) {

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.device_view_inpositionable_venetian_blind_90

    override fun getMaxOrientation(): Int = 90
}
