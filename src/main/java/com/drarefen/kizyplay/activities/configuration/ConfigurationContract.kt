/*
 * Lets the configuration view model end the flow, by default with RESULT_OK and no URLs.
 */
package com.drarefen.kizyplay.activities.configuration

import android.app.Activity
import com.drarefen.kizyplay.base.BaseContract

interface ConfigurationContract : BaseContract {
    fun close(result : Int = Activity.RESULT_OK,urls: Array<String> = emptyArray())
}
