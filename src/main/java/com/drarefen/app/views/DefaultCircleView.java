/*
 * Draws a round icon as two stacked images: a circular background filled by a GradientDrawable,
 * and an icon on top with padding and tint. XML attributes set colors, border, elevation, padding
 * and the icon at construction, and setters change them later. startProgress pulses the border
 * from its starting color to a progress color and back in a repeating 1500 ms cycle. stopProgress
 * only raises a flag, which the animator's repeat callback reads to end the animation and restore
 * the starting border color.
 */
package com.drarefen.app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.drarefen.app.R;
import com.drarefen.app.utils.DimensionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class DefaultCircleView extends RelativeLayout {
    private int colorProgress = Color.RED;
    /**
     * Border color used at rest and at both ends of each progress cycle; it stays -1 when there
     * are no attributes or dcv_border_color is absent.
     */
    private int colorStart = -1;
    private GradientDrawable backgroundColor;
    private Animator progress;
    private AppCompatImageView m_image_icon;
    private CircleImageView m_image_background;

    private int innerPadding = 0;

    private boolean isProgress = false;
    /**
     * Stop request set by stopProgress and consumed in onAnimationRepeat, so a stop takes effect
     * only at the next cycle boundary.
     */
    private boolean stopProgress = false;

    public DefaultCircleView(Context context) {
        super(context);
        this.init(context, null);
    }

    public DefaultCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.default_circle_view, this);
        // The drawable is mutated so that setColor does not change the color state shared by
        // other views using this resource.
        this.backgroundColor = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.circle_image_view_color).mutate();
        backgroundColor.setColor(Color.GRAY);
        this.m_image_icon = findViewById(R.id.img_icon);
        this.m_image_background = findViewById(R.id.img_background);

        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DefaultCircleView, 0, 0);

            // With attributes present, the initial gray fill is always replaced, by -1 when
            // dcv_background_color is absent.
            setBackgroundColor(ta.getColor(R.styleable.DefaultCircleView_dcv_background_color, -1));

            // Padding defaults to 12 dp in pixels; without attributes, innerPadding stays 0 and is
            // not applied here.
            this.innerPadding = ta.getDimensionPixelSize(R.styleable.DefaultCircleView_dcv_inner_padding, (int) DimensionUtils.dp2px(12f, context));
            this.colorStart = ta.getColor(R.styleable.DefaultCircleView_dcv_border_color, -1);
            this.m_image_background.setBorderColor(colorStart);
            this.m_image_background.setBorderWidth((int) ta.getDimension(R.styleable.DefaultCircleView_dcv_border_width, 0));
            this.m_image_background.setElevation(ta.getDimension(R.styleable.DefaultCircleView_dcv_elevation, 0));
            // The icon's elevation is one more than the background's, so the icon is drawn above
            // it.
            this.m_image_icon.setElevation(ta.getDimension(R.styleable.DefaultCircleView_dcv_elevation, 0) + 1);

            this.colorProgress = ta.getColor(R.styleable.DefaultCircleView_dcv_color_progress, this.colorProgress);

            if (ta.hasValue(R.styleable.DefaultCircleView_dcv_image)) {
                setImageDrawable(ta.getDrawable(R.styleable.DefaultCircleView_dcv_image));
            }

            if (ta.hasValue(R.styleable.DefaultCircleView_dcv_tint_image)) {
                setTintImage(ta.getColor(R.styleable.DefaultCircleView_dcv_tint_image, Color.WHITE));
            }

            setInnerPadding(this.innerPadding);

            ta.recycle();
        }
    }

    public void setImageDrawable(Drawable drawable) {
        this.m_image_icon.setImageDrawable(drawable);
    }

    public Drawable getImageDrawable() {
        return this.m_image_icon.getDrawable();
    }

    public Drawable getBackgroundDrawable() {
        return this.m_image_background.getDrawable();
    }

    public void setImageResource(int res) {
        setInnerPadding(this.innerPadding);
        this.m_image_icon.setImageDrawable(null);
        this.m_image_icon.setImageResource(res);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor.setColor(color);
        this.m_image_background.setImageDrawable(backgroundColor);
    }

    public void setBackgroundColorResource(int color) {
        // -1 is treated as no resource and leaves the color unchanged.
        if (color != -1) {
            this.setBackgroundColor(this.getResources().getColor(color));
        }
    }

    public void setBackgroundDrawableResource(int res) {
        if (res != -1) {
            this.m_image_background.setImageResource(res);
        }
    }

    public void setBackgroundCircleDrawable(Drawable drawable) {
        this.m_image_background.setImageDrawable(drawable);
    }

    public void setInnerPadding(int padding) {
        this.m_image_icon.setPadding(padding, padding, padding, padding);
    }

    public void setTintImage(int color) {
        this.m_image_icon.setImageTintList(ColorStateList.valueOf(color));
    }

    public void setColorProgress(int color) {
        this.colorProgress = color;
    }

    public void startProgress() {
        this.startProgress(this.colorProgress);
    }

    /**
     * Creates and starts an animator only when none is running. While one runs, the new color is
     * stored but the running animation keeps its old target. Clearing stopProgress here cancels
     * any pending stop.
     */
    public void startProgress(int color) {
        this.colorProgress = color;
        this.stopProgress = false;
        if (this.progress == null || !this.progress.isRunning()) {
            this.progress = createColorAnimation(this.colorStart, color);
            this.progress.start();
        }
    }

    public void stopProgress() {
        // The animation finishes its current cycle, up to 1500 ms, before ending.
        this.stopProgress = true;
    }

    public boolean isProgress() {
        return this.isProgress;
    }

    private ValueAnimator createColorAnimation(int from, int to) {
        // Values go from, to, then back to from within each 1500 ms cycle; with red as the target,
        // the border is fully red at 750 ms.
        ValueAnimator colorAnimation = ValueAnimator.ofArgb(from, to, from);
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.setDuration(1500);

        colorAnimation.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                DefaultCircleView.this.isProgress = true;
            }

            public void onAnimationEnd(Animator animation) {
                DefaultCircleView.this.isProgress = false;
            }

            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Ending at a repeat boundary and resetting the border to colorStart leaves the
                // resting look; end() also fires onAnimationEnd, which clears isProgress.
                if (DefaultCircleView.this.stopProgress) {
                    DefaultCircleView.this.stopProgress = false;
                    animation.end();
                    DefaultCircleView.this.m_image_background.setBorderColor(colorStart);
                }
            }
        });

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                DefaultCircleView.this.m_image_background.setBorderColor((Integer) animator.getAnimatedValue());
            }
        });
        return colorAnimation;
    }
}
