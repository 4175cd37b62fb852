/*
 * A text label for one KizyDay that toggles selection on touch and shows it as a filled circle
 * growing behind the text. A touch release or setDaySelected sets isDaySelected, then
 * checkSelected starts either reveal or unreaveal. Their 400 ms animators write currentRadius and
 * the text color, and draw paints the circle at currentRadius beneath the text. Taps are forwarded
 * to an OnDayViewClickListener with the day and its new state.
 */
package com.drarefen.kizyplay.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.models.KizyDay;

public class DayView extends AppCompatTextView {

	private KizyDay mKizyDay;
	private OnDayViewClickListener mListener;
	private int mPosition;
	private Paint strokePaint;
	private Context mContext;
	/**
	 * Radius of the background circle in pixels, written by the animators and read by draw; 0
	 * hides the circle.
	 */
	private int currentRadius = 0;
	private boolean isDaySelected = false;

	public DayView(Context context) {
		super(context);
		init(context);
	}

	public DayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		strokePaint = new Paint();
		strokePaint.setColor(getColor(R.color.day_view_color));
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void draw(Canvas canvas) {
		// The label is refreshed from the day's string resource on every draw, so setKizyDay only
		// needs to invalidate.
		if(mKizyDay != null) {
			setText(mContext.getString(mKizyDay.getStringResource()));
		}

		// The circle is centred in the view: for 120x80 pixels the centre is (60, 40). It is drawn
		// before super.draw so the text stays on top of it.
		int height = getHeight();
		int center = getWidth() / 2;
		int offset = height / 2;
		canvas.drawCircle(center, offset, currentRadius, strokePaint);
		super.draw(canvas);
	}


	private int getColor(int colorId) {
		return ContextCompat.getColor(getContext(), colorId);
	}

	public void setOnDayClickListener(OnDayViewClickListener listener) {
		mListener = listener;
	}

	/**
	 * Unlike a tap, this does not notify the listener. reveal reads the view's size for the
	 * radius, and that size is 0 before layout.
	 */
	public void setDaySelected(boolean selected) {
		isDaySelected = selected;
		post(new Runnable() { //let it lay out before animating
			@Override
			public void run() {
				checkSelected();
			}
		});
	}

	public boolean isDaySelected() {
		return isDaySelected;
	}

	public void setKizyDay(KizyDay kizyDay) {
		mKizyDay = kizyDay;
		invalidate();
	}

	public void setPosition(int position) {
		this.mPosition = position;
	}

	public KizyDay getKizyDay() {
		return mKizyDay;
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * Every event is consumed so the view keeps receiving the gesture, but only ACTION_UP toggles
	 * selection, so a tap flips the state once. The listener receives the state after the flip.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_UP) {
			isDaySelected = !isDaySelected;

			checkSelected();

			if(mListener != null) {
				mListener.onDayViewClick(mKizyDay, isDaySelected);
			}

			invalidate();
		}

		return true;
	}

	private void checkSelected() {
		if(isDaySelected) {
			reveal();
		} else {
			unreaveal();
		}
	}

	/**
	 * Grows the circle from 0 to half the shorter side (for 120x80 that is 40) while the text
	 * color fades from black_text to white. It runs only when isDaySelected is true, so the
	 * ternaries always pick those colors.
	 */
	private void reveal() {

		int minSide = Math.min(getHeight(), getWidth());
		int animationEndRadius = minSide / 2;

		int initialTextColor = getColor(isDaySelected() ? R.color.black_text : R.color.white);
		int textColor = getColor(isDaySelected() ? R.color.white : R.color.black_text);

		AnimatorSet set = new AnimatorSet();
		ValueAnimator animator = ValueAnimator.ofInt(0, animationEndRadius);

		set.setDuration(400);
		set.setInterpolator(new DecelerateInterpolator());

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator animation) {
				currentRadius = (int) animation.getAnimatedValue();
				invalidate();
			}
		});

		// ofArgb interpolates the color in ARGB space and drives setTextColor through the
		// "textColor" property name.
		ObjectAnimator textColorAnimation = ObjectAnimator.ofArgb(DayView.this, "textColor", initialTextColor, textColor);
		set.playTogether(animator, textColorAnimation);
		set.start();
	}

	/**
	 * Reverse of reveal: shrinks the circle from half the shorter side to 0 and fades the text
	 * from white to black_text. It is reached only when isDaySelected is false.
	 */
	private void unreaveal() {
		int minSide = Math.min(getHeight(), getWidth());
		int initialRadius = minSide / 2;

		int initialTextColor = getColor(!isDaySelected() ? R.color.white : R.color.black_text);
		int textColor = getColor(!isDaySelected() ? R.color.black_text : R.color.white);

		AnimatorSet set = new AnimatorSet();
		ValueAnimator animator = ValueAnimator.ofInt(initialRadius, 0);

		set.setDuration(400);
		set.setInterpolator(new DecelerateInterpolator());

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				currentRadius = (int) animation.getAnimatedValue();
				invalidate();
			}
		});

		ObjectAnimator textColorAnimation = ObjectAnimator.ofArgb(DayView.this, "textColor", initialTextColor, textColor);

		set.playTogether(animator, textColorAnimation);
		set.start();
	}

	/**
	 * Receives the day bound to the tapped view and its selection state after the tap.
	 */
	public interface OnDayViewClickListener {
		public void onDayViewClick(KizyDay day, boolean isSelected);
	}

}
