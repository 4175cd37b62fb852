/*
 * Draws each non-gap value as a vertical bar from a shared baseline up to the value's screen
 * position. A second pass can draw a precomputed text layout above each bar. Bars are thick lines
 * centred in columns laid out by index order, zoom density and horizontal scroll. Null and
 * Long.MIN_VALUE items get neither bar nor label.
 */
package com.drarefen.chartlib.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.StaticLayout;

import com.drarefen.chartlib.adapter.BarChartAdapter;
import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.BarChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

public class BarChartRenderer implements LinearChartRenderer
{
	Rect m_tmp_text_bounds = new Rect();
	
	public BarChartRenderer() {
	}
	
	@Override
	public void render(Canvas canvas, LinearChartAdapter<?> adapter, List<Integer> indices, Rect plot_size, Axis axis, int selected_index, boolean is_zoomed, float zoom_density, float horizontal_scroll) {
		if (!is_zoomed)
			zoom_density = (float)plot_size.width() / indices.size();
		final float half_zoom = zoom_density / 2.0f;

		long min = axis.getMin();
		long max = axis.getMax();
		
		Paint draw_color = adapter.getPaint();
		Paint selected_color = adapter.getSelectedPaint();
		BarChartAdapter bar_adapter = (BarChartAdapter)adapter;
		boolean has_top_values = bar_adapter.hasTopValues();
		float zoom_density_bar_size = 0.90f;
		// The width is set on the adapter's own Paint objects, so it stays on them after render
		// returns. The 0.90 factor leaves a gap between bars, for example 27px bars in 30px
		// columns.
		draw_color.setStrokeWidth(zoom_density_bar_size * zoom_density);
		selected_color.setStrokeWidth(zoom_density_bar_size * zoom_density);
		
		float previous_rect_y = plot_size.bottom;
		// With a negative axis minimum, the baseline moves up to where zero sits. With min -50 and
		// max 150 on a 200px tall plot whose bottom is 400, the baseline is 400 - 0.25*200 = 350.
		if (min < 0)
			previous_rect_y = plot_size.bottom - ((float)-min / (max - min)) * plot_size.height();
    	//On commance par calculer le nombre de colonnes à afficher
    	int columns_num = indices.size();
    	if (is_zoomed)
    		columns_num = (int)Math.ceil(plot_size.width() / zoom_density);
		
       	//On regénère le graphique, en fonction des colonnes à afficher...
    	//Comme les colonnes ne sont pas dessinées complètement...
    	//on rajoute 1 au nombre de colonnes à afficher...
    	//On déssine une colonne qui n'est pas visible, mais ça ne prend pas beaucoup de temps...
    	int first_column = 0;
    	// A 300px plot with 20px columns scrolled by 50px draws columns 2 through 17, because the
    	// loop bound is inclusive.
    	if (is_zoomed)
    		first_column = (int)Math.floor(horizontal_scroll / zoom_density);
    	for (int i = first_column; i <= first_column+columns_num; ++i) {
    		if (i >= indices.size())
    			break;
    			Integer index = indices.get(i);
    			BarChartAdapterValue current_value = (BarChartAdapterValue)adapter.getItem(index);

        		if (current_value == null)
        			continue;

        		if (current_value.getValue() != Long.MIN_VALUE) {
        			// half_zoom centres the bar in its column. pos_y is measured up from the plot
        			// bottom, so plot_size.height() - pos_y + plot_size.top turns it into a
        			// downward screen y.
        			final float pos_x = (i * zoom_density) + half_zoom + plot_size.left - horizontal_scroll;
        			final float pos_y = axis.getPointPosition(current_value, plot_size);

        	 		if (selected_index == index.intValue())
        				canvas.drawLine(pos_x, previous_rect_y, pos_x, plot_size.height() - pos_y + plot_size.top, selected_color);
        			else
            			canvas.drawLine(pos_x, previous_rect_y, pos_x, plot_size.height() - pos_y + plot_size.top, draw_color);
    		}
    	}

    	for (int i = first_column; i <= first_column+columns_num; ++i) {
    		if (i >= indices.size())
    			break;
    			Integer index = indices.get(i);
    			BarChartAdapterValue current_value = (BarChartAdapterValue)adapter.getItem(index);
    			
    			if (current_value == null || current_value.getValue() == Long.MIN_VALUE)
        			continue;
        		
    			final float pos_x = (i * zoom_density) + half_zoom + plot_size.left - horizontal_scroll;
    			final float pos_y = axis.getPointPosition(current_value, plot_size);

    			// Labels are drawn only after every bar, so no bar covers them. Each layout is
    			// shifted so it is centred on the bar and its bottom edge touches the bar top.
    			if (has_top_values) {
    	 			canvas.save();
    	 			StaticLayout valuesTxtLayout = ((BarChartAdapter)adapter).getTopValuesLayouts().get(i);
    	 			float posXMove = pos_x - (float)valuesTxtLayout.getWidth() / 2;
    	 			float posYMove = plot_size.height() - pos_y + plot_size.top - (float)valuesTxtLayout.getHeight();
    	 			canvas.translate(posXMove, posYMove);
    	 			valuesTxtLayout.draw(canvas);
    	 			canvas.restore();
    	 		}
    	}
	}
}
