/*
 * Pages one view per Configuration. Each page inflates the layout that configuration gives through
 * viewId and binds the view model it creates, which receives the shared navigation callbacks.
 */
package com.drarefen.kizyplay.activities.configuration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter
import com.drarefen.app.devices.Configuration
import com.drarefen.kizyplay.BR

class ConfigurationAdapter(private val navigation: Configuration.ConfigurationNavigation) :
        PagerAdapter() {

    val list = mutableListOf<Configuration>()

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position indexes list directly, so list must not shrink while the pager shows its pages.
        val configuration = list[position]
        val binding =
                DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(container.context),
                    configuration.viewId,
                    container,
                    false)
        // BR.viewModel must match the layout's model variable.
        binding.setVariable(BR.viewModel, configuration.createViewModel(navigation))
        container.addView(binding.root)
        return binding.root
    }

    /**
     * Only the view is removed; instantiating the page again creates a fresh view model.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
