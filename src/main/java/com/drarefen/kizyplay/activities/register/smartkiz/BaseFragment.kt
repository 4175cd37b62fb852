/*
 * Base for the SmartKiz step fragments. It inflates the given layout into root and calls initView
 * once the view exists. Subclasses declare whether the next button and toolbar appear, along with
 * their string resources and colours, and may override onClickNext to react to the next action.
 */
package com.drarefen.kizyplay.activities.register.smartkiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment(@LayoutRes private val resId: Int) : Fragment() {

    protected lateinit var root: View
    abstract val showNext: Boolean
    abstract val showToolbar: Boolean
    abstract val toolbarStringId: Int
    abstract val nextStringId: Int
    @get:ColorInt
    abstract val textColor: Int
    @get:ColorInt
    abstract val backgroundColor: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(resId, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    open fun initView(view: View) {}


    /**
     * Returns null when the fragment is not attached. When it is attached, the cast throws if the
     * host activity is not a SmartKizActivity.
     */
    val smartActivity: SmartKizActivity?
        get() {
            activity?.let {
                return it as SmartKizActivity
            }
            return null
        }

    open fun onClickNext(smartKizActivity: SmartKizActivity){

    }
}
