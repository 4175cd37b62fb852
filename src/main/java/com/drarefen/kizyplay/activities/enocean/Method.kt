/*
 * Pairing start modes: TIMEOUT carries only a duration, while PROFIL adds a profile code and a
 * subtype.
 */
package com.drarefen.kizyplay.activities.enocean

sealed class Method {
    class TIMEOUT(val timeout : Int): Method()
    class PROFIL(val profil : Int, val subtype: Int, val timeout: Int): Method()
}
