/*
 * Chart marker that shows a highlighted entry's y value in green. The chart calls refreshContent
 * before drawing the marker and uses getOffset to place it relative to the touched point.
 */
package com.drarefen.kizyplay.activities.advisen

import android.annotation.SuppressLint
import android.content.Context

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.drarefen.kizyplay.R

@SuppressLint("ViewConstructor")
class Marker(context: Context) : MarkerView(context, R.layout.thermostat_marker) {

    private val value: AppCompatTextView = findViewById(R.id.value)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)
        // A null entry keeps whatever text was shown before.
        if (e != null) {
            value.text = e.y.toString()
            value.setTextColor(ContextCompat.getColor(context, R.color.base_green))
        }
    }

    override fun getOffset(): MPPointF {
        // Minus half the width centers the marker on the point, and minus the height plus 30
        // pixels lifts it fully above the point with a gap.
        return MPPointF.getInstance(-width / 2f, -(height + 30f))
    }

}
