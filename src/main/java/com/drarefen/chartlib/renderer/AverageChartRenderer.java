/*
 * Draws a stepped line. Each non-gap value becomes a flat segment across its column and is joined
 * to the previous drawn value by a sloped connector. Columns follow their order in indices, each
 * zoom_density pixels wide and shifted left by horizontal_scroll. A Long.MIN_VALUE item breaks the
 * connection, while a null item is skipped and the connector bridges over it.
 */
package com.drarefen.chartlib.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.AverageBarChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

public class AverageChartRenderer implements LinearChartRenderer
{
	public AverageChartRenderer() {
	}

	@Override
	public void render(Canvas canvas, LinearChartAdapter<?> adapter, List<Integer> indices, Rect plot_size, Axis axis, int selected_index, boolean is_zoomed, float zoom_density, float horizontal_scroll) {
		long min = axis.getMin();
		long max = axis.getMax();
		
		// When not zoomed, every column fits the plot: a 300px wide plot with 10 indices gives
		// 30px per column.
		if (!is_zoomed)
			zoom_density = (float)plot_size.width() / indices.size();

    	//On commance par calculer le nombre de colonnes à afficher
    	int columns_num = indices.size();
    	// When zoomed, only the columns covering the plot width are counted: 300px at 20px each
    	// gives 15. A 50px scroll starts at column floor(2.5) = 2.
    	if (is_zoomed)
    		columns_num = (int)Math.ceil(plot_size.width() / zoom_density);

		int first_column = 0;
		if (is_zoomed)
			first_column = (int)Math.floor(horizontal_scroll / zoom_density);

    	//On regénère le graphique, en fonction des colonnes à afficher...
    	//Comme les colonnes ne sont pas dessinées complètement...
    	//on rajoute 1 au nombre de colonnes à afficher...
    	//On déssine une colonne qui n'est pas visible, mais ça ne prend pas beaucoup de temps...

    	AverageBarChartAdapterValue previous_value = null;
    	int previous_index = 0;

    	for (int i = first_column; i <= first_column+columns_num; ++i) {
    		if (i >= indices.size())
    			break;
    		Integer index = indices.get(i);
    		AverageBarChartAdapterValue current_value = (AverageBarChartAdapterValue)adapter.getItem(index);

    		if (current_value == null)
    			continue;

    		if (current_value.getValue() != Long.MIN_VALUE) {

    			final float pos_x = (i * zoom_density) + plot_size.left - horizontal_scroll;
    			final float pos_y = axis.getPointPosition(current_value, plot_size);

        		// Only the flat segment of the selected index uses the selected paint; connectors
        		// always use the normal paint.
        		if (selected_index == index.intValue())
        			canvas.drawLine(pos_x, plot_size.height() - pos_y + plot_size.top,
        							pos_x + zoom_density, plot_size.height() - pos_y + plot_size.top,
        							adapter.getSelectedPaint());
        		else
        			canvas.drawLine(pos_x, plot_size.height() - pos_y + plot_size.top,
        							pos_x + zoom_density, plot_size.height() - pos_y + plot_size.top,
					adapter.getPaint());

    			if (previous_value != null) {
    				final float old_pos_x = (previous_index * zoom_density) + plot_size.left - horizontal_scroll;
    				final float old_pos_y = axis.getPointPosition(previous_value, plot_size);
    				// The connector runs from the start of this column to the end of the previous
    				// segment, at old_pos_x + zoom_density.
    				canvas.drawLine(pos_x, plot_size.height() - pos_y + plot_size.top,
    						old_pos_x + zoom_density, plot_size.height() - old_pos_y + plot_size.top,
    						adapter.getPaint());
    			}

    			previous_value = current_value;
    			previous_index = i;
    		} else {
    			previous_value = null;
    		}
    	}
	}
}
