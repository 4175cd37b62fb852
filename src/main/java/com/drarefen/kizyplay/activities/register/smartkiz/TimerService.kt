/*
 * Runs as a started, unbound service that waits two minutes and then posts one reminder
 * notification that reopens SmartKizActivity. onStartCommand starts an RxJava timer, and its tick
 * on the main thread calls showNotification. onDestroy disposes that timer, so a stopped service
 * posts nothing. showNotification rebuilds the activity's launch extras from SessionManager, so
 * those values must be stored there before the timer fires.
 */
package com.drarefen.kizyplay.activities.register.smartkiz

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.manager.SessionManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TimerService : Service() {

    /**
     * Holds the pending timer subscription so onDestroy can cancel it. It is null once disposed.
     */
    private var disposable: Disposable? = null

    /**
     * This is a fixed id, so a later post replaces the earlier reminder instead of adding a second
     * one.
     */
    private val NOTIFICATION_ID = 51

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Shows the reminder notification once two minutes have passed
        disposable = Observable.timer(120, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showNotification()
            }

        // START_STICKY lets the system recreate the service after killing it, calling
        // onStartCommand again with a null intent, which starts a fresh two-minute wait.
        return (START_STICKY)
    }

    override fun onDestroy() {
        disposable?.dispose()
        disposable = null

        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun showNotification() {
        val context = applicationContext ?: return
        val notificationManagerCompat = NotificationManagerCompat.from(context)

        // From Android O a notification needs a channel. The high-importance "default" channel is
        // created on every post, and creating an id that already exists leaves the user's settings
        // for it in place.
        var notificationBuilder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("default", "Overkiz", NotificationManager.IMPORTANCE_HIGH)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            NotificationCompat.Builder(context, notificationChannel.id)
        } else {
            NotificationCompat.Builder(context)
        }

        // The activity is launched only with values read back from SessionManager, plus a flag
        // that marks the launch as coming from this notification.
        val intent = Intent(context, SmartKizActivity::class.java).apply {
            putExtra(
                "extra_is_already_connected",
                SessionManager.getBoolean("extra_is_already_connected")
            )
            putExtra(
                "extra_need_reconnect",
                SessionManager.getBoolean("extra_need_reconnect")
            )
            putExtra(
                "extra_personnal_info",
                SessionManager.getBoolean("extra_personnal_info")
            )
            putExtra("extra_password", SessionManager.getString("extra_password"))
            putExtra(SmartKizActivity.EXTRA_SSID_TYPE, SessionManager.getString(SmartKizActivity.EXTRA_SSID_TYPE))
            putExtra("extra_pin_box", SessionManager.getString("extra_pin_box"))
            putExtra("extra_is_from_notification", true)
            // NEW_TASK is required when starting an activity from a service context. CLEAR_TOP
            // removes activities above an existing SmartKizActivity instead of stacking another
            // one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_launcher))
            .setContentTitle(getString(R.string.smartkiz_local_notification_description))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        val notification = notificationBuilder.build()
        notificationManagerCompat.notify(NOTIFICATION_ID, notification)
    }
}
