/*
 * Shows an icon together with a second edit icon in one frame, and can make both appear with a 300
 * ms BounceIn animation. Only the two-argument constructor reads the edit_btn_icon attribute. It
 * reads it before init, so that init can put the drawable into the icon view after inflating the
 * layout.
 */
package com.drarefen.app.views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.drarefen.app.R;

public class EditButton extends FrameLayout {
    private static final Techniques ANIMATION_TECHNIQUE = Techniques.BounceIn;
    public static final int ANIMATION_DURATION = 300;

    private Context mContext;

    private ImageView mIconImg, mEditIconImg;
    private Drawable mDrawable;

    public EditButton(Context context) {
        super(context);
        init(context);
    }

    public EditButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditButton, 0, 0);
        try {
            mDrawable = ta.getDrawable(R.styleable.EditButton_edit_btn_icon);
        } finally {
            ta.recycle();
        }
        init(context);
    }

    public EditButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_button, this, true);

        mIconImg = findViewById(R.id.edit_button_icon);
        mEditIconImg = findViewById(R.id.edit_button_edit_icon);

        // With no attribute icon, the layout's own image is kept.
        if (mDrawable != null) {
            mIconImg.setImageDrawable(mDrawable);
        }
    }

    /**
     * Both images animate at once, and each becomes visible as its animation starts, so they can
     * be hidden beforehand and revealed by this call.
     */
    public void startAnimations() {
        playAnimation(mIconImg);
        playAnimation(mEditIconImg);
    }

    private void playAnimation(final ImageView imageView) {
        YoYo.with(ANIMATION_TECHNIQUE)
                .duration(ANIMATION_DURATION)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imageView.setVisibility(VISIBLE);
                    }
                })
                .playOn(imageView);
    }
}
