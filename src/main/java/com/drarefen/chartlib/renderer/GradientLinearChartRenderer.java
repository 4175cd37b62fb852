package com.drarefen.chartlib.renderer;

/**
 * A renderer that caches state, such as a gradient built from the adapter, which reset() drops.
 */
public interface GradientLinearChartRenderer extends LinearChartRenderer
{
    /**
     * This method reset the internal state of the renderers
     */
    void reset();
}
