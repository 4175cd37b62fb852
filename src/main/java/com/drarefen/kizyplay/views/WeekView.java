/*
 * A row of DayViews, one per KizyDay, that reports selection changes upward. The week_view layout
 * is inflated into this view, and onFinishInflate collects DayViews nested one level inside child
 * LinearLayouts. addDayView binds each to the next KizyDay in declaration order and registers this
 * view as its listener, which forwards taps to OnWeekChangeListener.
 */
package com.drarefen.kizyplay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.models.KizyDay;

import java.util.ArrayList;
import java.util.List;

public class WeekView extends LinearLayout implements DayView.OnDayViewClickListener {

	private Context mContext;
	private List<DayView> mDayViews = new ArrayList<>();
	private OnWeekChangeListener mListener;

	public interface OnWeekChangeListener {
		public void onWeekChange(KizyDay day, boolean isSelected);
	}

	public WeekView(Context context) {
		super(context);
		init(context);
	}

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.week_view, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Only DayViews inside a direct LinearLayout child are found; ones placed directly or
		// nested deeper are skipped.
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);

			if(child instanceof LinearLayout) {
				for(int j = 0; j < ((LinearLayout) child).getChildCount(); j++) {
					View linearChild = ((LinearLayout) child).getChildAt(j);

					if(linearChild instanceof DayView) {
						addDayView((DayView)linearChild);
					}
				}
			}
		}
	}

	public void addDayView(DayView dayView) {
		// The n-th view gets KizyDay.values()[n], so the third gets index 2. Views past the number
		// of constants are ignored and never wired to a listener.
		if(mDayViews.size() < KizyDay.values().length) {
			dayView.setOnDayClickListener(this);
			dayView.setKizyDay(KizyDay.values()[mDayViews.size()]);
			mDayViews.add(dayView);
		}
	}

	public List<DayView> getSelectedDayViews() {
		List<DayView> selectedViews = new ArrayList<>();

		for (DayView dayView : mDayViews) {
			if(dayView.isDaySelected()) {
				selectedViews.add(dayView);
			}
		}
		return selectedViews;
	}

	/**
	 * Each entry is matched against getDay(), not list position, and only selects. Days not listed
	 * keep their current state.
	 */
	public void setDayViewSelected(List<Integer> day) {
		for (Integer integer : day) {
			setDayViewSelected(integer);
		}
	}

	public void setDayViewSelected(int day) {
		for (DayView dayView : mDayViews) {
			if (dayView.getKizyDay() != null && dayView.getKizyDay().getDay() == day) {
				// Every view whose day matches is selected, and none of this reaches the week
				// listener.
				dayView.setDaySelected(true);
			}
		}
	}

	/**
	 * Returns the live internal list, so changes made by callers affect this view.
	 */
	public List<DayView> getDayViews() {
		return mDayViews;
	}

	public void setOnWeekChangeListener(OnWeekChangeListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onDayViewClick(KizyDay day, boolean isSelected) {
		if(mListener != null) {
			mListener.onWeekChange(day,isSelected);
		}
	}
}
