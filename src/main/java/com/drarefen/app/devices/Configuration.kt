/*
 * Contract for a device configuration screen that supplies a view id and builds an observable view
 * model. The view model reports results, loading and errors back through the navigation callbacks.
 */
package com.drarefen.app.devices

import androidx.annotation.IdRes
import androidx.databinding.BaseObservable

interface Configuration {

    fun createViewModel(navigation: ConfigurationNavigation): BaseObservable

    @get:IdRes
    val viewId: Int

    interface ConfigurationNavigation {
        fun next(data: Array<String?>)
        fun setLoading(loading: Boolean)
        fun error(msg: String?)
    }

    /**
     * The default is false, so only implementers that override this ask for configuration.
     */
    fun needConfiguration(): Boolean {
        return false
    }
}
