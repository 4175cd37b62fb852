/*
 * Screen listing the EnOcean pairing choices. When a row is tapped it receives that row's Method
 * through EnOceanContract and opens PairingActivity with a protocol id chosen from the kind of
 * Method.
 */
package com.drarefen.kizyplay.activities.enocean

import android.content.Intent

import com.drarefen.app.configurator.KizyEnoceanProfileConfigurator
import com.drarefen.app.models.Protocol
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.pairing.PairingActivity
import com.drarefen.kizyplay.base.BaseActivity
import com.drarefen.kizyplay.databinding.ActivityEnoceanBinding

class EnOceanActivity : BaseActivity<ActivityEnoceanBinding, EnOceanViewModel>(R.layout.activity_enocean), EnOceanContract {

    override fun createViewModel() = EnOceanViewModel(this)

    override fun initView() {
        super.initView()
        // The adapter belongs to the view model, which already filled it with every entry when it
        // was created.
        binding.rvRtsListDeviceType.adapter = viewModel.adapter
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.go_back)
        }
    }

    /**
     * For PROFIL, the profile, subtype and timeout are written to the shared configurator
     * singleton before the activity starts, and the enoceanProfil protocol id is passed. For
     * TIMEOUT, only the enocean protocol id is passed and the timeout value goes unused.
     */
    override fun startPairing(method: Method) {

        val intent = Intent(this, PairingActivity::class.java)
        when(method){
            is Method.TIMEOUT ->{
                intent.putExtra("protocol", Protocol.enocean.id)
                //Todo utiliser le timeout pour la détection
            }
            is Method.PROFIL ->{
                KizyEnoceanProfileConfigurator.getInstance().setProfile(method.profil)
                KizyEnoceanProfileConfigurator.getInstance().setType(method.subtype)
                KizyEnoceanProfileConfigurator.getInstance().setTimeOut(method.timeout)
                intent.putExtra("protocol", Protocol.enoceanProfil.id)

            }
        }
        this.startActivity(intent)
    }
}
