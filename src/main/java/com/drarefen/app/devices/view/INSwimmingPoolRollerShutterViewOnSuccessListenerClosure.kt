package com.drarefen.app.devices.view

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts a Kotlin function to a Play Services success listener, passing the task result through
 * unchanged, possibly null.
 */
class INSwimmingPoolRollerShutterViewOnSuccessListenerClosure(private val function: (Any?) -> Unit): OnSuccessListener<Any>{

    /**
     * Called when the [com.google.android.gms.tasks.Task] has completed successfully.
     *
     * @param o the result Object of the asynchronous operation.
     */
    override fun onSuccess(o: Any?) {
        function.invoke(o)
    }

}
