/*
 * Shows a dialog with an image, a description and one or two buttons, built through the nested
 * Builder. build picks the two-button or one-button layout by Type, sets the content view, fills
 * the views from the stored resource ids and registers the dialog itself as click handler. onClick
 * then forwards cancel and ok taps to the OnClickListener given to the builder. The view fields
 * are lazy lookups, so they resolve only after setContentView has run inside build.
 */
package com.drarefen.kizyplay.views.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.drarefen.app.views.DefaultCircleView
import com.drarefen.kizyplay.R

/*
 * This dialog can display an image and two defined buttons ([R.id.cancel] & [R.id.ok]).
 */
class ImageDialog(context: Context) : Dialog(context), View.OnClickListener {

    private var listener: OnClickListener? = null

    /**
     * Ids other than cancel and ok are ignored, and with no listener set, taps do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> listener?.onClickCancel(this)
            R.id.ok -> listener?.onClickOk(this)
        }
    }

    enum class Type {
        SINGLE, DOUBLE
    }

    class Builder(private val context: Context) {
        /**
         * Defaults to DOUBLE when setType is not called.
         */
        private var type = Type.DOUBLE
        private var listener: OnClickListener? = null
        private var resIdCancel: Int = -1
        private var resIdOk: Int = -1
        private var resIdDescription: Int = -1
        private var resIdImage: Int = -1

        fun setListener(listener: OnClickListener): Builder {
            this.listener = listener
            return this
        }

        fun setCancelText(@StringRes resId: Int): Builder {
            this.resIdCancel = resId
            return this
        }

        fun setOkText(@StringRes resId: Int): Builder {
            this.resIdOk = resId
            return this
        }

        fun setDescription(@StringRes resId: Int): Builder {
            this.resIdDescription = resId
            return this
        }

        fun setImage(@DrawableRes resId: Int): Builder {
            this.resIdImage = resId
            return this
        }

        fun setType(type: Type): Builder {
            this.type = type
            return this
        }

        fun build(): ImageDialog {
            val dialog = ImageDialog(context)
            val view: View
            when (type) {
                Type.DOUBLE -> {
                    val inflater = LayoutInflater.from(context)
                    view = inflater.inflate(R.layout.dialog_image, null, false)
                }
                Type.SINGLE -> {
                    val inflater = LayoutInflater.from(context)
                    view = inflater.inflate(R.layout.dialog_image_single, null, false)
                }
            }
            dialog.setContentView(view)
            // Only the DOUBLE layout's cancel button gets text and a click handler; for SINGLE,
            // build never touches the cancel lookup.
            if (type == Type.DOUBLE) {
                dialog.cancel.setText(resIdCancel)
                dialog.cancel.setOnClickListener(dialog)
            }
            dialog.ok.setText(resIdOk)
            dialog.description.setText(resIdDescription)
            dialog.image.setImageResource(resIdImage)
            dialog.listener = listener
            dialog.ok.setOnClickListener(dialog)
            return dialog
        }
    }

    interface OnClickListener {
        /**
         * Has an empty default body, so implementers need to override only onClickOk.
         */
        fun onClickCancel(dialog: ImageDialog) {

        }

        fun onClickOk(dialog: ImageDialog)
    }

    /**
     * Resolved on first access, which must follow setContentView in build.
     */
    private val image: DefaultCircleView by lazy { findViewById<DefaultCircleView>(R.id.image) }

    private val description: TextView by lazy { findViewById<TextView>(R.id.description) }

    private val cancel: Button by lazy { findViewById<Button>(R.id.cancel) }

    private val ok: Button by lazy { findViewById<Button>(R.id.ok) }
}
