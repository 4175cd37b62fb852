package com.drarefen.kizyplay.activities.enocean

/**
 * Each entry supplies resource ids for one list row and the pairing method its tap starts.
 */
enum class EnOcean(val icon: Int,
                   val background: Int,
                   val title : Int,
                   val method : Method) {
}
