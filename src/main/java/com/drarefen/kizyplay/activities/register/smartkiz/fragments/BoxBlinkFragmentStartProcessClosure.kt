/*
 * When the intro animation ends, this listener starts the fragment's ripple and marks the process
 * as started. One second later, on the main thread, it adds the SEARCHING_WIFI_BOX step.
 */
package com.drarefen.kizyplay.activities.register.smartkiz.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BoxBlinkFragmentStartProcessClosure internal constructor(private val fragment: BoxBlinkFragment) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        fragment.ripple.startRippleAnimation()
        fragment.isProcessStarted = true
        Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                fragment.addState(BoxBlinkFragment.Step.SEARCHING_WIFI_BOX)
            }
    }
}
