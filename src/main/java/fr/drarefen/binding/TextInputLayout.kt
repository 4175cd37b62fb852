/*
 * Sets a TextInputLayout's error text, either from a string directly or from a string resource.
 */
package fr.drarefen.binding

import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputLayout

@BindingAdapter("textError")
fun setErrorMessage(view: TextInputLayout, errorMessage: String?) {
    view.error = errorMessage
}

@BindingAdapter("textErrorRes")
fun setTextError(view: TextInputLayout, @StringRes resId: Int) {
    // Resource ID 0 stands for "no error" and is never looked up.
    if (resId == 0) {
        view.error = ""
    } else {
        view.error = view.context.getString(resId)
    }
}
