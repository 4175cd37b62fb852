/*
 * Fills the area between each pair of consecutive non-gap values and the baseline, then strokes
 * the line joining them. A second pass marks the selected value with a circle. A Long.MIN_VALUE
 * item breaks both line and fill, while null items are skipped and the next segment bridges over
 * them.
 */
package com.drarefen.chartlib.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.LineChartAdapter;
import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.LineChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

public class FilledLineChartRenderer implements LinearChartRenderer
{
	/**
	 * One Path is reused for every fill polygon; render resets it before each segment, so nothing
	 * in it carries between calls.
	 */
	private Path m_path = new Path();
	
	public FilledLineChartRenderer() {
	}
	
	@Override
	public void render(Canvas canvas, LinearChartAdapter<?> adapter, List<Integer> indices, Rect plot_size, Axis axis, int selected_index, boolean is_zoomed, float zoom_density, float horizontal_scroll) {
		if (!is_zoomed)
			zoom_density = (float)plot_size.width() / indices.size();

		long min = axis.getMin();
		long max = axis.getMax();

		float baseline = plot_size.bottom;
		
		// Take min -100 and max 100 on a 200px plot whose bottom is 300: the baseline is 300 -
		// 0.5*200 = 200, where zero lies.
		if (min < 0)
			baseline = plot_size.bottom - ((float)-min / (max - min)) * plot_size.height();
		
    	//On commance par calculer le nombre de colonnes à afficher
    	int columns_num = indices.size();
    	if (is_zoomed)
    		columns_num = (int)Math.ceil(plot_size.width() / zoom_density) + 1;

		int first_column = 0;
		if (is_zoomed)
			first_column = (int)Math.floor(horizontal_scroll / zoom_density);
		
		// When scrolled, one column to the left is added, so the segment entering the view from
		// off-screen is also filled.
		if (is_zoomed && first_column > 0) {
			--first_column;
			columns_num += 1;
		}
		
    	//On regénère le graphique, en fonction des colonnes à afficher...
    	//Comme les colonnes ne sont pas dessinées complètement...
    	//on rajoute 1 au nombre de colonnes à afficher...
    	//On déssine une colonne qui n'est pas visible, mais ça ne prend pas beaucoup de temps...

    	LineChartAdapterValue previous_value = null;
    	int previous_index = 0;

    	for (int i = first_column; i <= first_column+columns_num; ++i) {
    		if (i >= indices.size())
    			break;

    		Integer index = indices.get(i);

    		LineChartAdapterValue current_value = (LineChartAdapterValue)adapter.getItem(index);

    		if (current_value == null) {
    			continue;
    		}

    		if (current_value.getValue() != Long.MIN_VALUE) {
    			final float pos_x = (i * zoom_density) + zoom_density / 2.0f + plot_size.left - horizontal_scroll;
    			final float pos_y = axis.getPointPosition(current_value, plot_size);

    			if (previous_value != null) {
    				final float old_pos_x = (previous_index * zoom_density) + zoom_density / 2.0f + plot_size.left - horizontal_scroll;
    				final float old_pos_y = axis.getPointPosition(previous_value, plot_size);

    				// The corners in order are previous column at baseline, previous value,
    				// current value, then current column at baseline. The x values are floored to
    				// whole pixels, so neighbouring polygons share the floored x of their common
    				// point.
    				float[] pts = {(float)Math.floor(old_pos_x), baseline,
    						(float)Math.floor(old_pos_x), plot_size.height() - old_pos_y + plot_size.top,
    						(float)Math.floor(pos_x), plot_size.height() - pos_y + plot_size.top,
    						(float)Math.floor(pos_x), baseline};
 
    				m_path.reset();
    		       	m_path.setFillType(Path.FillType.EVEN_ODD);
    				m_path.moveTo(pts[0], pts[1]);
    				 
    				// The modulo makes the fourth lineTo return to the first corner: j = 6 reads
    				// pts[0] and pts[1].
    				for (int j = 0; j < pts.length; j+=2)
    					m_path.lineTo(pts[(j+2) % pts.length], pts[(j+3) % pts.length]);
    				m_path.close();
    				
    				// The fill paint comes from a cast to LineChartAdapter, so this renderer needs
    				// that adapter type. The line is stroked after the fill so it stays visible
    				// above it.
    				canvas.drawPath(m_path, ((LineChartAdapter)adapter).getFillPaint());
    				
    				canvas.drawLine(old_pos_x, plot_size.height() - old_pos_y + plot_size.top,
    						pos_x, plot_size.height() - pos_y + plot_size.top, adapter.getPaint());
    			}
    			previous_value = current_value;
    			previous_index = i;
    		} else
    			previous_value = null;
    	}

    	for (int i = first_column; i <= first_column+columns_num; ++i) {
    		if (i >= indices.size())
    			break;

    		Integer index = indices.get(i);
    		
    		LineChartAdapterValue current_value = (LineChartAdapterValue)adapter.getItem(index);
    		if (current_value == null || current_value.getValue() == Long.MIN_VALUE)
    			continue;
    		
    		// The circle's radius is the selected paint's stroke width.
    		if (index == selected_index) {
    			final float pos_x = (i * zoom_density) + (zoom_density / 2.0f) + plot_size.left - horizontal_scroll;
    			final float pos_y = axis.getPointPosition(current_value, plot_size);
    			canvas.drawCircle(pos_x, plot_size.height() - pos_y + plot_size.top, adapter.getSelectedPaint().getStrokeWidth(), adapter.getSelectedPaint());
    		}
    	}
	}
}
