/*
 * Draws the values as one smooth Path through the non-gap points, then marks the selected point
 * with a filled circle. A point with no drawn predecessor starts a subpath, an interior point ends
 * a cubic segment, and a point with no following value ends with a quadratic. The pending control
 * point (previous_cp_x, previous_cp_y) carries over between iterations, so points must be visited
 * left to right. Long.MIN_VALUE breaks the curve; null items are skipped and the curve passes over
 * them.
 */
package com.drarefen.chartlib.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.LinearChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

public class BezierChartRenderer implements LinearChartRenderer
{
	public BezierChartRenderer() {
	}
	
	@Override
	public void render(Canvas canvas, LinearChartAdapter<?> adapter, List<Integer> indices, Rect plot_size, Axis axis, int selected_index, boolean is_zoomed, float zoom_density, float horizontal_scroll) {
		if (!is_zoomed)
			zoom_density = (float)plot_size.width() / indices.size();

    	//On commance par calculer le nombre de colonnes à afficher
    	int columns_num = indices.size();
    	if (is_zoomed)
    		columns_num = (int)Math.ceil(plot_size.width() / zoom_density) + 1;

		int first_column = 0;
		if (is_zoomed)
			first_column = (int)Math.floor(horizontal_scroll / zoom_density);
		
		// When scrolled, the window gains one column on each side, so the curve enters and leaves
		// the view from off-screen points. With 20px columns, a 300px plot and a scroll of 50, the
		// window covers columns 1 through 18.
		if (is_zoomed && first_column > 0) {
			--first_column;
			columns_num += 2;
		}
		
    	//On regénère le graphique, en fonction des colonnes à afficher...
    	//Comme les colonnes ne sont pas dessinées complètement...
    	//on rajoute 1 au nombre de colonnes à afficher...
    	//On déssine une colonne qui n'est pas visible, mais ça ne prend pas beaucoup de temps...

    	Path path = new Path();

    	LinearChartAdapterValue previous_value = null;
    	int previous_index = 0;
    	float previous_cp_x = -1.0f;
    	float previous_cp_y = -1.0f;

    	for (int i = first_column; i < indices.size(); ++i) {
    		if (i >= first_column+columns_num)
    			break;

    		// At the first and last column of the window, a null item is replaced by the nearest
    		// non-null one further out. The curve's end is then drawn at that item's own column.
    		int value_index = getValueForIndex(indices, adapter, first_column, i, first_column+columns_num-1);
    		Integer index = indices.get(value_index);

    		LinearChartAdapterValue current_value = adapter.getItem(index);

    		if (current_value == null) {
    			continue;
    		}

    		LinearChartAdapterValue next_value = null;
    		int next_index = -1;

			// The next drawable neighbour is the first non-null item after this one. If that item
			// is a gap, there is no neighbour and the curve ends at this point.
			for (int j = value_index+1; j < indices.size(); ++j) {
				int true_index = indices.get(j);
				LinearChartAdapterValue value = adapter.getItem(true_index);
				if (value == null)
					continue;

				if (value.getValue() == Long.MIN_VALUE) {
					next_value = null;
					next_index = -1;
					break;
				}

				next_value = value;
				next_index = j;
				break;
			}


			if (current_value.getValue() != Long.MIN_VALUE) {
				final float pos_x = (value_index * zoom_density) + zoom_density / 2.0f + plot_size.left - horizontal_scroll;
				float pos_y = axis.getPointPosition(current_value, plot_size);

				if (previous_value == null) {
					if (next_value != null) {
						final float next_pos_x = (next_index * zoom_density) + zoom_density / 2.0f + plot_size.left - horizontal_scroll;
						final float next_pos_y = axis.getPointPosition(next_value, plot_size);
						path.moveTo(pos_x, plot_size.top + plot_size.height() - pos_y < 0 ? 0 : plot_size.top + plot_size.height() - pos_y);
						// The first pending control point is the midpoint between this point and
						// the next, measured up from the plot bottom.
						previous_cp_x = (pos_x + next_pos_x) / 2.0f;
						previous_cp_y = (pos_y + next_pos_y) / 2.0f;
					} else
						path.moveTo(pos_x, plot_size.top + plot_size.height() - pos_y < 0 ? 0 : plot_size.top + plot_size.height() - pos_y);
				} else {
					if (next_value != null) {
						final float next_pos_x = (next_index * zoom_density) + zoom_density / 2.0f + plot_size.left - horizontal_scroll;
						final float old_pos_x = (previous_index * zoom_density) + zoom_density / 2.0f + plot_size.left - horizontal_scroll;

						final float next_pos_y = axis.getPointPosition(next_value, plot_size);
						final float old_pos_y = axis.getPointPosition(previous_value, plot_size);

						// The tangent at an interior point is parallel to the chord from the
						// previous point to the next. Take previous (10,20), current (30,40) and
						// next (50,20): the slope is 0. With a pending control x of 20, the second
						// control point is (20,40), so the curve is flat at the peak.
						final float slope = (next_pos_y - old_pos_y) / (next_pos_x - old_pos_x);

						final float cp_y = slope * (previous_cp_x - pos_x) + pos_y;
						// cp_y is still measured up from the plot bottom, so clamping it to 0
						// keeps this control point from falling below the plot.
						final float safed_cp_y = cp_y < 0 ? 0 : cp_y;
						final float last_safed_y = plot_size.top + plot_size.height() - previous_cp_y < 0 ? 0 : plot_size.top + plot_size.height() - previous_cp_y;
						final float safed_next_y = plot_size.top + plot_size.height() - safed_cp_y < 0 ? 0 : plot_size.top + plot_size.height() - safed_cp_y;
						final float safed_pos_y = plot_size.top + plot_size.height() - pos_y < 0 ? 0 : plot_size.top + plot_size.height() - pos_y;

						path.cubicTo(previous_cp_x, last_safed_y,
								previous_cp_x, safed_next_y,
								pos_x, safed_pos_y);

						// The next pending control point lies on the same tangent, halfway toward
						// the next point; in the example above it is (40,40).
						previous_cp_x = (pos_x + next_pos_x) / 2.0f;
						previous_cp_y = slope * (previous_cp_x - pos_x) + pos_y;
					} else
						path.quadTo(previous_cp_x, plot_size.top + plot_size.height() - previous_cp_y < 0 ? 0 : plot_size.top + plot_size.height() - previous_cp_y,
								pos_x, plot_size.top + plot_size.height() - pos_y < 0 ? 0 : plot_size.top + plot_size.height() - pos_y);
				}

				previous_value = current_value;
				previous_index = value_index;
			} else
				previous_value = null;
		}

    	canvas.drawPath(path, adapter.getPaint());

       	for (int i = first_column; i < indices.size(); ++i) {
    		if (i >= first_column+columns_num)
    			break;
    		
    		int value_index = getValueForIndex(indices, adapter, first_column, i, first_column+columns_num-1);
    		int true_index = indices.get(value_index);
    		LinearChartAdapterValue current_value = adapter.getItem(true_index);
    		if (current_value == null || current_value.getValue() == Long.MIN_VALUE)
    			continue;
    		
    		// The circle's radius is the selected paint's stroke width. It is drawn after the
    		// path, so the marker sits on top.
    		if (true_index == selected_index) {
    			final float pos_x = (value_index * zoom_density) + zoom_density / 2.0f + plot_size.left - horizontal_scroll;
    			final float pos_y = axis.getPointPosition(current_value, plot_size);
    			canvas.drawCircle(pos_x, plot_size.height() - pos_y + plot_size.top, adapter.getSelectedPaint().getStrokeWidth(), adapter.getSelectedPaint());
    		}
    	}
	}

	//Pour la première et la dernière colonne visibles, cherche la valeur non nulle la plus proche vers l'extérieur
	private int getValueForIndex(List<Integer> indices, LinearChartAdapter<?> adapter, int first_index, int index, int last_index) {
		Integer adapter_index = indices.get(index);
		int result_index = index;

		if (index == first_index) {
			while (adapter.getItem(adapter_index) == null && result_index > 0) {
				--result_index;
				adapter_index = indices.get(result_index);
			}
		} else if (index == last_index) {
			while (adapter.getItem(adapter_index) == null && result_index < indices.size() - 1) {
				++result_index;
				adapter_index = indices.get(result_index);
			}
		}

		// If the search reaches either end of the list without finding an item, the original index
		// is kept. For example, first_index 2 with items 2, 1 and 0 all null returns 2.
		if ((result_index == 0 && adapter.getItem(adapter_index) == null) || (result_index == indices.size() - 1 && adapter.getItem(adapter_index) == null))
			return index;

		return result_index;
	}
}
