/*
 * Holds the library's version name as a compile-time string constant.
 */
package com.drarefen.epos

object EPOS {
    const val VERSION_NAME: String = "2.2019.21"
}
