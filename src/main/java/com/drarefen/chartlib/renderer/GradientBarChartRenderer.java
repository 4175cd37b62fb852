/*
 * Draws bars coloured by a vertical gradient. Bars are painted into two offscreen bitmaps, one for
 * the selected index and one for the rest. A gradient rectangle is composited onto each bitmap,
 * and both are drawn onto the canvas, the selected one last. Optional value labels are formatted
 * by the adapter's top-values formatter and written straight onto the canvas during the bar pass.
 * Both gradient shaders are built once and cached until reset() clears them.
 */
package com.drarefen.chartlib.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import com.drarefen.chartlib.adapter.BarChartAdapter;
import com.drarefen.chartlib.adapter.GradientBarChartAdapter;
import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.BarChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;
import com.drarefen.chartlib.formatter.AxisFormatter;

import java.util.List;

public class GradientBarChartRenderer implements LinearChartRenderer
{
	/**
	 * The offscreen bitmaps and their canvases are created together and kept across renders; a
	 * null m_tmp_draw means none exist yet.
	 */
	private Bitmap m_tmp_bmp = null;
	private Canvas m_tmp_draw = null;

	private Bitmap m_tmp_selected_bmp = null;
	private Canvas m_tmp_selected_draw = null;

	private Paint gradient_color = null;
	/**
	 * These cached shaders keep the plot bounds and adapter colours they were created with.
	 */
	private LinearGradient m_gradient = null;
	private LinearGradient m_gradient_selected = null;
	private Rect m_tmp_text_bounds = new Rect();
	private Paint m_bar_paint = new Paint();
	private Paint m_selected_bar_paint;

	public GradientBarChartRenderer() {
		m_bar_paint.setAntiAlias(true);

		m_selected_bar_paint = new Paint();
		m_selected_bar_paint.setAntiAlias(true);

		gradient_color = new Paint();
		// SRC_IN keeps the source colour only where the destination already has alpha. A gradient
		// rectangle drawn with this paint therefore shows through the bars and nowhere else.
		gradient_color.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	/**
	 * Call this after the plot bounds or the adapter's colours change, since the cached gradients
	 * keep the values they were built with.
	 */
	public final void reset() {
		m_gradient = null;
		m_gradient_selected = null;
	}

	@Override
	public void render(Canvas canvas, LinearChartAdapter<?> adapter, List<Integer> indices, Rect plot_size, Axis axis, int selected_index, boolean is_zoomed, float zoom_density, float horizontal_scroll) {
		if (!is_zoomed)
			zoom_density = (float)plot_size.width() / indices.size();
		final float half_zoom = zoom_density / 2.0f;

		long min = axis.getMin();
		long max = axis.getMax();

		BarChartAdapter bar_adapter = (BarChartAdapter) adapter;
		boolean has_top_values = bar_adapter.hasTopValues();
		AxisFormatter top_values_formatter = bar_adapter.getTopValuesFormatter();
		Paint top_text_paint = bar_adapter.getTopTextPaint();

		m_bar_paint.setStrokeWidth(0.90f * zoom_density);
		m_selected_bar_paint.setStrokeWidth(0.90f * zoom_density);

		float baseline = plot_size.bottom;
		if (min < 0)
			baseline = plot_size.bottom - ((float)-min / (max - min)) * plot_size.height();

		int columns_num = indices.size();
		if (is_zoomed)
			columns_num = (int)Math.ceil(plot_size.width() / zoom_density);

		int first_column = 0;
		if (is_zoomed)
			first_column = (int)Math.floor(horizontal_scroll / zoom_density);

		//Les barres sont dessinées dans des bitmaps intermédiaires, puis recouvertes par le dégradé (SRC_IN)
		if (m_tmp_draw == null || m_tmp_bmp.getWidth() != canvas.getWidth() || m_tmp_bmp.getHeight() != canvas.getHeight()) {
			// The bitmaps are sized from the canvas and kept for reuse. They are created again
			// when the canvas size changes.
			m_tmp_bmp = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
			m_tmp_draw = new Canvas(m_tmp_bmp);
			m_tmp_selected_bmp = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
			m_tmp_selected_draw = new Canvas(m_tmp_selected_bmp);
		}

		// Both bitmaps are cleared on every call; otherwise bars from the previous frame would
		// remain under the new gradient.
		m_tmp_draw.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		m_tmp_selected_draw.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		for (int i = first_column; i <= first_column + columns_num; ++i) {
			if (i >= indices.size())
				break;

			Integer index = indices.get(i);
			BarChartAdapterValue current_value = (BarChartAdapterValue)adapter.getItem(index);

			if (current_value == null || current_value.getValue() == Long.MIN_VALUE)
				continue;

			final float pos_x = (i * zoom_density) + half_zoom + plot_size.left - horizontal_scroll;
			final float pos_y = axis.getPointPosition(current_value, plot_size);

			// Both bitmaps use m_bar_paint. Only the alpha of what it draws matters, since SRC_IN
			// later replaces the colour with the gradient.
			if (selected_index == index.intValue())
				m_tmp_selected_draw.drawLine(pos_x, baseline, pos_x, plot_size.height() - pos_y + plot_size.top, m_bar_paint);
			else
				m_tmp_draw.drawLine(pos_x, baseline, pos_x, plot_size.height() - pos_y + plot_size.top, m_bar_paint);
			
			if (has_top_values) {
				final String value_str = top_values_formatter.format(current_value.getValue(), index).toString();
				top_text_paint.getTextBounds(value_str, 0, value_str.length(), m_tmp_text_bounds);
				// The text is centred on the bar by half its width, and its baseline sits half the
				// text height above the bar top.
				canvas.drawText(value_str, pos_x - (float)m_tmp_text_bounds.width() / 2.0f, plot_size.height() - pos_y + plot_size.top - (float)m_tmp_text_bounds.height() / 2.0f, top_text_paint);
			}
		}

		if (m_gradient == null) {
			GradientBarChartAdapter grad_adapter = (GradientBarChartAdapter)adapter;
			// The gradient runs from plot top to bottom and does not vary along x, so a pixel's
			// colour depends only on its height. MIRROR reflects the colours beyond those bounds.
			m_gradient = new LinearGradient(0.0f, plot_size.top, 0.0f, plot_size.bottom, grad_adapter.getColors(),
					grad_adapter.getPositions(), Shader.TileMode.MIRROR);
		}

		if (m_gradient_selected == null) {
			GradientBarChartAdapter grad_adapter = (GradientBarChartAdapter)adapter;
			m_gradient_selected = new LinearGradient(0.0f, plot_size.top, 0.0f, plot_size.bottom, grad_adapter.getSelectedColors(),
					grad_adapter.getSelectedPositions(), Shader.TileMode.MIRROR);
		}

		gradient_color.setShader(m_gradient);
		m_tmp_draw.drawRect(plot_size, gradient_color);
		
		canvas.drawBitmap(m_tmp_bmp, 0.0f, 0.0f, null);
		
		gradient_color.setShader(m_gradient_selected);
		m_tmp_selected_draw.drawRect(plot_size, gradient_color);
		canvas.drawBitmap(m_tmp_selected_bmp, 0.0f, 0.0f, null);
	}
}
