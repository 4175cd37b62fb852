/*
 * Base for screen view models: it holds the contract, a loading flag for binding and a
 * CompositeDisposable for Rx subscriptions; onViewDisplayed does nothing unless overridden, and
 * menu selections return true.
 */
package com.drarefen.kizyplay.base

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel<C : BaseContract>(protected val contract: C): BaseObservable(), BaseActivity.OnItemMenuSelected {
    val isLoading = ObservableBoolean(false)
    val disposable = CompositeDisposable()

    open fun onViewDisplayed() {}

    override fun onItemMenuSelected(id: Int) = true

}
