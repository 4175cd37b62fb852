/*
 * Wraps the YoYo animation library so that a view's visibility changes in step with an animation
 * technique. The hide call makes the view invisible once the animation ends, and the display call
 * makes it visible as soon as the animation starts.
 */
package com.drarefen.app.utils;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationUtils {

    /**
     * Delegates straight to the platform loader, so the resource id must name an XML animation.
     */
    @Deprecated
    public static Animation loadAnimation(Context context, int animation) {
        return android.view.animation.AnimationUtils.loadAnimation(context, animation);
    }

    /**
     * The view stays visible for the full duration in milliseconds, so the exit animation is seen
     * before INVISIBLE is applied, and the view keeps its layout space.
     */
    public static void startHideTechnique(View view, Techniques technique, int duration){
        YoYo.with(technique)
                .duration(duration)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(view);
    }

    public static void startDisplayTechnique(View view, Techniques technique, int duration) {
        YoYo.with(technique)
                .duration(duration)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .playOn(view);
    }
}
