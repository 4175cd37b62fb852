/*
 * Lists the pairing choices offered for EnOcean devices; each entry holds an icon, background
 * colour and title resource plus a Method that decides how pairing starts.
 */
package com.drarefen.kizyplay.activities.enocean

import com.drarefen.kizyplay.R

enum class EnOcean(val icon: Int,
                   val background: Int,
                   val title : Int,
                   val method : Method) {
    /**
     * LEARN is the only entry using TIMEOUT; the others carry a profile, subtype and timeout for
     * the profile configurator.
     */
    LEARN(R.drawable.ic_enocean, R.color.background_enocean, R.string.enocean_pairing, Method.TIMEOUT(30)),
    REMOTE_2_BUTTONS(R.drawable.ic_two_remote_white, R.color.background_enocean, R.string.nodon_remote_2_buttons, Method.PROFIL(0x00F60201, 0x02, 15)),
    REMOTE_4_BUTTONS(R.drawable.ic_four_remote_white, R.color.background_enocean, R.string.nodon_remote_4_buttons, Method.PROFIL(0x00D20112, 0, 15)),
    FIL_PILOTE(R.drawable.ic_heater_white, R.color.background_enocean, R.string.pairing_type_fil_pilote, Method.PROFIL(0xD106F0, 1, 30)),
}
