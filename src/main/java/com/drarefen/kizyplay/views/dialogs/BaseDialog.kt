/*
 * Sets up data-bound dialogs: onCreate inflates the layout resId, gets a view model from the
 * subclass's createViewModel, binds it to the layout's viewModel variable, shows the binding root
 * and then calls the initView hook.
 */
package com.drarefen.kizyplay.views.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.drarefen.kizyplay.BR
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.base.BaseViewModel

/**
 * Abstract base class for dialogs.
 * Must be subclassed.
 */
abstract class BaseDialog<B : ViewDataBinding, VM : BaseViewModel<*>>(
    context: Context, private val resId: Int,
    style: Int = R.style.Theme_AppCompat_Light_Dialog_Alert
) : Dialog(context, style) {

    /**
     * Set in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: B

    protected lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, resId, null, false)
        viewModel = createViewModel()
        // binding variable id of the view model
        binding.setVariable(BR.viewModel, viewModel)
        setContentView(binding.root)
        // Runs after setContentView, so overrides can already reach the binding's views.
        initView()
    }

    open fun initView() {
        // nothing to do here by default
    }

    abstract fun createViewModel(): VM
}
