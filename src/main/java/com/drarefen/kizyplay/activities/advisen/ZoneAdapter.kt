/*
 * Pages one zone view per Device in list, each bound to its own ZoneItemViewModel. All models
 * share one PublishSubject: a click publishes a page position, and every subscribed model compares
 * it with its own position to set its selection state.
 */
package com.drarefen.kizyplay.activities.advisen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter
import com.drarefen.epos.device.Device
import com.drarefen.kizyplay.BR
import com.drarefen.kizyplay.R
import io.reactivex.subjects.PublishSubject

class ZoneAdapter(private val contract: ThermostatContract,private val subject: PublishSubject<Int>) : PagerAdapter() {

    /**
     * Indexed by page position, so instantiateItem expects an entry for each position below
     * getCount.
     */
    val list = mutableListOf<Device>()

    override fun getCount(): Int = list.size

    /**
     * Pages are keyed by their root view, which instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(container.context),
                R.layout.item_thermostat_zone,
                container,
                false)
        val model = ZoneItemViewModel(position,contract,subject)
        model.item = list[position]
        // Called right after item is set so label and icon are filled before the model is bound.
        model.onItemChanged(list[position],false)
        binding.setVariable(BR.viewModel, model)
        // Every instantiation adds its own subscription, so every created page model gets each
        // published position.
        subject.subscribe {
            model.handleEvent(it)
        }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
