/*
 * Handles Firebase Cloud Messaging events. A refreshed token is registered through the app's
 * NotificationManager together with device details. Each incoming data message that carries a
 * "message" field is posted as a system notification. Tapping that notification opens
 * LoginActivity with extra_force_auto_connect set to true.
 */
package com.drarefen.kizyplay

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.drarefen.epos.listeners.NotificationManagerListener
import com.drarefen.epos.models.PushSubscribedDevice
import com.drarefen.kizyplay.activities.LoginActivity
import java.util.Random

class NotificationService : FirebaseMessagingService() {

    companion object {
        private const val CHANNEL_ID = "shf_group_id"
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The Android ID identifies the device in the registration, alongside manufacturer, model
        // and OS release.
        val uuid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val manufacturer = android.os.Build.MANUFACTURER
        val model = android.os.Build.MODEL
        val platform = Build.VERSION.RELEASE
        com.drarefen.epos.manager.NotificationManager.getInstance().subscribeFcmNotificationForBundleId(
            "com.smarthome.easyhome", uuid, manufacturer, model, platform, token, object : NotificationManagerListener {
                override fun onSubscribedDevicesEvent(pushDevices: ArrayList<PushSubscribedDevice>) {}
                override fun onSubscribedDevicesError(details: String?) {}
            }
        )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i("NOTIFICATION", "WHAT $remoteMessage")
        // Only the "message" entry of the data payload is used, so messages without it post
        // nothing.
        remoteMessage.data["message"]?.let{
            sendNotification(it)
        }
    }

    private fun sendNotification(messageBody: String) {
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TOP closes any activities that sit above an existing LoginActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        intent.putExtra("extra_force_auto_connect", true)

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle("EasyHome Connect")
            .setContentText(messageBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
            .setAutoCancel(true)
            .setSound(soundUri)

        // If the cast fails this is null, and the safe calls below then skip both channel creation
        // and posting.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // From Android O a notification must name an existing channel, so the channel is created
        // before posting. Creating it again with the same id is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "EasyHome Connect", NotificationManager.IMPORTANCE_DEFAULT)

            notificationManager?.createNotificationChannel(channel)
        }
        // Truncating millis to Int can give 0 or a negative value. Random.nextInt requires a
        // positive bound, so non-positive values are forced to 1.
        var timeMills = System.currentTimeMillis().toInt()
        if (timeMills <= 0) {
            timeMills = 1
        }
        // The id is random in [0, timeMills), so a bound of 1 always gives 0. If two notifications
        // get the same id, the later one replaces the earlier.
        val notificationId = Random().nextInt(timeMills)
        // Its id as request code gives each notification its own PendingIntent. FLAG_ONE_SHOT with
        // no FLAG_IMMUTABLE: recent Android versions require a mutability flag here and will throw.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT))
        notificationManager?.notify(notificationId, notificationBuilder.build())
    }
}
