/*
 * Drives a rename dialog. It holds the editable label and the title from the model, and on
 * confirmation either runs the model's optional request with the oid and label on an IO thread or
 * goes straight to success. Success passes the label to the model's callback and closes the
 * contract with false. Failure only clears the loading flag and leaves the dialog open. The
 * keyboard's Done action follows the same path as the OK button.
 */
package com.drarefen.kizyplay.views.dialogs.rename

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.drarefen.kizyplay.base.BaseViewModel

import fr.drarefen.extensions.views.hideKeyboard

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RenameViewModel(
    contract: RenameContract,
    private val renameModel: RenameDialog.RenameModel
) :
    BaseViewModel<RenameContract>(contract),
    TextView.OnEditorActionListener {

    var label: String = renameModel.label
    val title: String = renameModel.title

    fun onClickOk() {
        // With no request there is nothing to call, so success runs at once on the calling thread.
        val request = renameModel.method ?: return handleSuccess()
        disposable.add(
            request.invoke(renameModel.oid, label)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.set(true) }
                .subscribe({
                    handleSuccess()
                }, {
                    handleError(it)
                })
        )
    }

    fun onClickCancel() = contract.close(true)

    private fun handleSuccess() {
        // Without a request, doOnSubscribe never ran, so loading is switched on here before
        // closing.
        if (renameModel.method == null) isLoading.set(true)
        renameModel.callback.invoke(label)
        contract.close(false)
    }

    private fun handleError(throwable: Throwable) {
        isLoading.set(false)
    }

    /**
     * Every action is reported as handled, but only Done clears focus, hides the keyboard and
     * confirms.
     */
    override fun onEditorAction(view: TextView?, action: Int, event: KeyEvent?) = when (action) {
        EditorInfo.IME_ACTION_DONE -> {
            view?.clearFocus()
            view?.hideKeyboard()
            onClickOk()
            true
        }
        else -> true
    }

}
