/*
 * A seek bar that rests at its midpoint, reports its value as a signed offset from that midpoint,
 * and springs back to the midpoint when the user lets go. A private listener is attached to the
 * superclass in init. It turns raw progress into offsets and forwards them to the outer listener,
 * which setOnSeekBarChangeListener only stores. When a touch ends, a ValueAnimator moves progress
 * back to the middle, and m_is_animating mutes progress callbacks while it runs. A new touch
 * cancels that animation, so the user's drag is reported again.
 */
package com.drarefen.arcseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class EPElasticSeekBar extends AppCompatSeekBar{

    /**
     * Outer listener set by callers; it receives midpoint offsets, never raw progress.
     */
    private OnSeekBarChangeListener 	m_seekbar_change_listener 		=		null;
    /**
     * Spring-back animation, replaced on every release and cancelled when a new touch starts.
     */
    private ValueAnimator 				anim							=		null;
    /**
     * True while the spring-back runs, so the setProgress calls made by the animator are not
     * forwarded as user changes.
     */
    private boolean						m_is_animating					=		false;

    private OnSeekBarChangeListener m_change_listener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            if(!m_is_animating) {
                // Offset from the midpoint, using integer division: with max 100, progress 80
                // reports 30 and progress 10 reports -40.
                notifyProgressChanged(progress - getMax() / 2, b);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // cancel running animation
            if(anim != null){
                // Cancelling fires onAnimationCancel below, which clears m_is_animating before the
                // new drag moves the bar.
                anim.cancel();
            }
            notifyStartTrackingChanged();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            notifyStopTrackingChanged();
            // Animates from the release point to the midpoint; each frame's setProgress reaches
            // onProgressChanged above, where the m_is_animating flag set at start keeps it from
            // being forwarded.
            anim = ValueAnimator.ofInt(getProgress(), getMax() / 2);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setProgress((int) valueAnimator.getAnimatedValue());
                }
            });
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    m_is_animating = true;
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    m_is_animating = false;
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                    m_is_animating = false;
                }
                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            anim.start();
        }
    };

    public EPElasticSeekBar(Context context) {
        super(context);
        init();
    }

    public EPElasticSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EPElasticSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        // Centering happens before the internal listener is attached, so this first setProgress
        // produces no callback.
        setProgress(getMax() / 2);
        // Calls super directly because this class's own override only stores the outer listener.
        super.setOnSeekBarChangeListener(m_change_listener);
    }

    public int getElasticProgress(){
        // Same offset that onProgressChanged reports, e.g. progress 50 with max 100 gives 0.
        return super.getProgress() - getMax() / 2;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        // Does not call super, so the internal listener stays attached and keeps converting and
        // muting callbacks.
        m_seekbar_change_listener = onSeekBarChangeListener;
    }

    public void notifyProgressChanged(int progress, boolean fromUser){
        if(m_seekbar_change_listener != null){
            m_seekbar_change_listener.onProgressChanged(this, progress, fromUser);
        }
    }

    public void notifyStartTrackingChanged(){
        if(m_seekbar_change_listener != null){
            m_seekbar_change_listener.onStartTrackingTouch(this);
        }
    }

    public void notifyStopTrackingChanged(){
        if(m_seekbar_change_listener != null){
            m_seekbar_change_listener.onStopTrackingTouch(this);
        }
    }
}
