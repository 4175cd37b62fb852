/*
 * Context helpers for colors, dp/px conversion, string templates and the soft keyboard, each
 * reading resources or system services from the receiver. The formatString overloads return an
 * empty string for resource id 0 instead of calling getString; hideKeyBoard finds the focused view
 * and hands it to hideKeyboard.
 */
package fr.drarefen.extensions.context

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.color(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(this, resId)
}

/**
 * Scale is densityDpi divided by DENSITY_DEFAULT (160), e.g. 8dp at 480 dpi gives 8 × 3 = 24px;
 * px2dp divides by the same factor.
 */
fun Context.dp2px(dp: Float): Float {
    return dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun Context.px2dp(px: Float): Float {
    return px / (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun Context.formatString(resId: Int, name: String, value: String): String {
    // Only this overload also treats -1 as absent.
    if (resId == 0 || resId == -1) return ""
    val stringTemplate = getString(resId)
    return stringTemplate.replace(name, value)
}

fun Context.formatString(resId: Int, name: String, value: Int): String {
    if (resId == 0) return ""
    val stringTemplate = getString(resId)
    // value is a string resource id whose text replaces every occurrence of name in the template.
    return stringTemplate.replace(name, getString(value))
}

fun Context.formatString(resId: Int, vararg value: Any?): String {
    if (resId == 0) return ""
    return getString(resId, *value)
}

fun Context.formatString(resId: Int, value: Array<out Pair<String, String>>): String {
    if (resId == 0) return ""
    val template = getString(resId)
    // Pairs are applied in order, so a later pair can rewrite text inserted by an earlier one.
    return value.fold(template) { acc, element ->
        acc.replace(element.first, element.second)
    }
}

fun Context.showKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    view.requestFocus()
    imm.showSoftInput(view, 0)
}

@Suppress("unused")
fun Context.hideKeyboard(view: View): Boolean {
    return try {
        getSystemService(Context.INPUT_METHOD_SERVICE)?.let {
            return@let (it as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        } ?: run {
            false
        }
    } catch (ex: RuntimeException) {
        false
    }
}

/**
 * Hides the keyboard from the activity's focused view; with no focused view nothing happens.
 */
fun Context.hideKeyBoard(activity: Activity) {
    activity.currentFocus?.let { hideKeyboard(it) }
}
