package com.drarefen.kizyplay.activities.zwaveexclusion

import android.content.DialogInterface
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Once the dialog is dismissed, waits 200ms and then switches to the exclusion step.
 */
internal class ZWaveExclusionActivityOnClickOkClosure(
    private val activity: ZWaveExclusionActivity
) : DialogInterface.OnDismissListener {
    /**
     * The step switch runs only after a 200 ms timer and is moved to the main thread, since it
     * touches views.
     */
    override fun onDismiss(di: DialogInterface?) {
        Observable.timer(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                activity.switchToStep(ZWaveExclusionActivity.Step.EXCLUSION)
            }
    }

}
