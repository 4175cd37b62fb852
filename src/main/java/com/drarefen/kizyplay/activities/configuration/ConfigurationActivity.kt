/*
 * Hosts the configuration pager and builds its view model from the device URLs passed under
 * EXTRA_URLS, using an empty list when the extra is absent. When the model calls close, the
 * collected URLs go back under the same key with the given result code, and the activity finishes.
 */
package com.drarefen.kizyplay.activities.configuration

import android.content.Intent
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.base.BaseActivity
import com.drarefen.kizyplay.databinding.ActivityConfigurationBinding

class ConfigurationActivity : BaseActivity<ActivityConfigurationBinding, ConfigurationViewModel>(R.layout.activity_configuration),
        ConfigurationContract {

    companion object {
        const val EXTRA_URLS = "extra_urls"
    }

    override fun createViewModel(): ConfigurationViewModel {
        val urls = intent?.getStringArrayListExtra(EXTRA_URLS) ?: mutableListOf()
        return ConfigurationViewModel(this,urls)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model registers itself with DeviceManager in its init, so it is unregistered
        // here to stop callbacks after destruction.
        DeviceManager.getInstance().unregisterListener(viewModel)
    }

    override fun close(result: Int,urls: Array<String>) {
        val intent = Intent()
        intent.putStringArrayListExtra(EXTRA_URLS,urls.toCollection(ArrayList()))
        setResult(result,intent)
        finish()
    }

    override fun showButtonStop() {

    }
}
