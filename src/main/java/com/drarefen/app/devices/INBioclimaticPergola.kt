/*
 * Presents the bioclimatic pergola in the installer app with fixed resources: the pergola awning
 * icon whether or not state is known, green background, dedicated layout.
 */
package com.drarefen.app.devices

import com.drarefen.app.R
import com.drarefen.epos.device.overkiz.BioclimaticPergola
import org.json.JSONObject

class INBioclimaticPergola(json: JSONObject) : BioclimaticPergola(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int  = R.drawable.ic_pergolahorizontalawning

    override fun getBackgroundColor(): Int = R.color.device_green

    override fun getLayoutId(): Int = R.layout.device_view_inbioclimaticpergola
}
