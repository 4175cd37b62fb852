package com.drarefen.kizyplay.base

/**
 * What every view model may ask of its screen.
 */
interface BaseContract {
    fun showError(message: String)
}
