package com.drarefen.kizyplay.base

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.snackbar.Snackbar
import com.drarefen.kizyplay.BR
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.KizyActivity

/**
 * Base of the data-bound screens: binds the layout, creates the view model, sets it as the
 * layout's viewModel variable, then calls initView.
 */
abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel<*>>(@LayoutRes private val layoutId: Int) :
    KizyActivity(), BaseContract {

    lateinit var binding: B

    protected lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutId)
        // The view model is created after the layout is set, so createViewModel may read the
        // intent but not the binding.
        viewModel = createViewModel()
        binding.setVariable(BR.viewModel, viewModel)
        initView()
    }

    /**
     * Called once per onCreate; the result is bound to the layout before initView.
     */
    abstract fun createViewModel(): VM

    /**
     * Sets the layout's toolbar, when it has one, as the action bar. Overrides call super first.
     */
    open fun initView() {
        binding.root.findViewById<Toolbar>(R.id.toolbar)?.let { setSupportActionBar(it) }
    }

    /**
     * Home goes back; every other item is handed to the view model.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return viewModel.onItemMenuSelected(item.itemId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's subscriptions end with the screen.
        viewModel.disposable.clear()
    }

    override fun showError(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    interface OnItemMenuSelected {
        fun onItemMenuSelected(id: Int): Boolean
    }
}
