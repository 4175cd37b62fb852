/*
 * Adds circular reveal and unreveal animations and a multiline snackbar builder to any Activity.
 * startRevealAnimation waits for the next layout pass so the view's size is known. It then grows a
 * circle from (x, y) and passes start and end events on to the optional listener. unrevealActivity
 * shrinks the circle back to zero from the view's current size and finishes the activity when it
 * ends.
 */
package com.drarefen.kizyplay.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.drarefen.kizyplay.R

/**
 * Reveal activity.
 */
fun Activity.startRevealAnimation(view: View, x: Int, y: Int, duration: Long = 400, listenerAdapter: AnimatorListenerAdapter? = null) {
    val viewTreeObserver = view.viewTreeObserver
    // The listener is added only while the observer is alive; otherwise the call does nothing and
    // the view keeps its visibility.
    viewTreeObserver.takeIf { it.isAlive }?.apply {
        addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The radius is 1.1 times the larger side, e.g. a 1000x600 view gives 1100.
                val finalRadius: Float = (Math.max(view.width, view.height) * 1.1).toFloat()
                val circularReveal = ViewAnimationUtils.createCircularReveal(view, x, y, 0f, finalRadius)
                circularReveal.duration = duration
                circularReveal.interpolator = AccelerateInterpolator()
                // The view is made visible before the animation starts, so the growing clip shows
                // it.
                view.visibility = View.VISIBLE
                circularReveal.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        listenerAdapter?.onAnimationStart(animation)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        listenerAdapter?.onAnimationEnd(animation)
                    }
                })
                circularReveal.start()
                // Removing the listener makes the reveal run once instead of on every later layout
                // pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}

/**
 * UnReveal activity.
 */
fun Activity.unrevealActivity(view: View, x: Int, y: Int) {
    // This reads the current width and height, so the view must already be laid out.
    val finalRadius = (Math.max(view.width, view.height) * 1.1).toFloat()
    val circularReveal = ViewAnimationUtils.createCircularReveal(view, x, y, finalRadius, 0f)
    circularReveal.duration = 400
    circularReveal.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.INVISIBLE
            // The activity closes only after the circle has shrunk to zero and the view is hidden.
            finish()
        }
    })
    circularReveal.start()
}

/**
 * Multiline snack bar
 */
fun Activity.makeMultilineSnackbar(view: View, content: Int, actionText: Int, callback: () -> Unit): Snackbar {
    // LENGTH_INDEFINITE keeps the snackbar shown until it is dismissed or its action is tapped.
    val snackBar = Snackbar.make(view, content, Snackbar.LENGTH_INDEFINITE).setAction(actionText) { callback() }
    val snackBarView = snackBar.view
    val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
    // Allowing five lines lets longer messages wrap rather than being cut off.
    textView.maxLines = 5

    return snackBar
}
