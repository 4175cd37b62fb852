/*
 * Shows a dialog for renaming one object, set up through the nested Builder. The builder collects
 * an oid, the current label, a title, a rename function returning a Completable and a callback
 * into a RenameModel. The dialog hands that model, with itself as RenameContract, to a
 * RenameViewModel. showError shows a short toast, and close either plays the success animation
 * before dismissing or cancels at once.
 */
package com.drarefen.kizyplay.views.dialogs.rename

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import fr.drarefen.extensions.views.scaleTo
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.databinding.DialogRenameBinding
import com.drarefen.kizyplay.views.dialogs.BaseDialog
import io.reactivex.Completable

/*
 * This dialog renames an object identified by its OID
 */
class RenameDialog private constructor(context: Context, private val renameModel: RenameModel) : BaseDialog<DialogRenameBinding, RenameViewModel>(
    context,
    R.layout.dialog_rename
), RenameContract {

    class Builder(private val context: Context) {
        /**
         * oid, label and title stay empty strings when their setters are not called.
         */
        private var oid: String = ""
        private var label: String = ""
        private var method: ((oid: String, newLabel: String) -> Completable)? = null
        /**
         * Receives the new label; defaults to doing nothing.
         */
        private var callback: (newLabel: String) -> Unit = {}
        private var title: String = ""

        fun setMethod(method: ((oid: String, newLabel: String) -> Completable)?): Builder {
            this.method = method
            return this
        }

        fun setCallback(callback: (newLabel: String) -> Unit): Builder {
            this.callback = callback
            return this
        }

        fun setOID(oid: String): Builder {
            this.oid = oid
            return this
        }

        fun setLabel(label: String): Builder {
            this.label = label
            return this
        }

        /**
         * Resolves the string resource at once through the builder's context.
         */
        fun setTitle(@StringRes title: Int): Builder {
            this.title = context.getString(title)
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun build(): RenameDialog {
            return RenameDialog(context, RenameModel(oid, label, title, method, callback))
        }
    }

    data class RenameModel(
        val oid: String,
        val label: String,
        val title: String,
        val method: ((oid: String, newLabel: String) -> Completable)?,
        val callback: (newLabel: String) -> Unit
    )

    override fun createViewModel(): RenameViewModel {
        return RenameViewModel(this, renameModel)
    }

    override fun initView() {
        super.initView()
        // Back presses and outside taps do not dismiss the dialog, so it ends only through close
        // or an explicit call.
        this.setCancelable(false)
        val deviceByUrl = DeviceManager.getInstance().getDeviceByUrl("url")
        deviceByUrl?.canApplyCommand("my")

    }

    override fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun close(cancel: Boolean) {
        // Shrinks the progress view to zero scale, then plays the lottie animation and dismisses
        // when it ends; the listener is attached before playAnimation so the end is not missed.
        if (!cancel) {
            binding.progress.scaleTo(0f).start()
            binding.lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismiss()
                }
            })
            binding.lottie.playAnimation()
        } else {
            this.cancel()
        }
    }
}
