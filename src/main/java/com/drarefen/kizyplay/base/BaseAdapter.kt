package com.drarefen.kizyplay.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.drarefen.kizyplay.BR

/**
 * List adapter over data-bound rows: each row gets its own item view model, set as the layout's
 * viewModel variable; subclasses hand the item to it in onBindViewHolder.
 */
abstract class BaseAdapter<B : ViewDataBinding, T>(@LayoutRes private val layout: Int) :
    RecyclerView.Adapter<BaseAdapter.ViewHolder<B>>() {

    val list: MutableList<T> = mutableListOf()

    fun addItems(items: List<T>) {
        list.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Called once for each row created.
     */
    abstract fun createViewModel(): BaseItemViewModel<T>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<B> {
        val binding = DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.setVariable(BR.viewModel, createViewModel())
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
}
