/*
 * Wraps a Kotlin lambda as a Runnable that calls it on each run().
 */
package com.drarefen.app.devices.view

internal class INEnOceanGenericElectricCounterViewRunnableClosure(private val function: () -> Unit) : Runnable {

    override fun run() {
        function()
    }
}
