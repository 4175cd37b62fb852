/*
 * Shows nearby Wi-Fi networks for the user to pick, but only once location permission is granted
 * and the GPS provider is on. initView checks the permissions. Either the permission result or a
 * return from the location settings screen leads to startScan. startScan builds the adapter,
 * obtains WifiManager, registers the scan receiver and starts a scan. The receiver filters results
 * into the adapter and shows or hides the Lottie searching animation. Picking a network or tapping
 * "other" hands off to WifiPasswordFragment through the host activity.
 */
package com.drarefen.kizyplay.activities.register.smartkiz.fragments

import android.Manifest
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.drarefen.kizyplay.R
import com.drarefen.kizyplay.activities.register.smartkiz.BaseFragment
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity
import com.drarefen.kizyplay.adapters.WifiAdapter
import com.drarefen.kizyplay.extensions.makeMultilineSnackbar
import fr.drarefen.extensions.views.displayTechnique

class WifiListFragment : BaseFragment(R.layout.fragment_smartkiz_wifi_list),
    WifiAdapter.OnItemClickListener {
    /**
     * Assigned only in startScan, so its isInitialized check in onResume and onPause tells whether
     * scanning has already begun.
     */
    internal lateinit var mWifiManager: WifiManager
    /**
     * Created in startScan and read by mWifiScanReceiver, so the receiver relies on startScan
     * having run first.
     */
    internal lateinit var adapter: WifiAdapter
    private lateinit var list: RecyclerView
    internal lateinit var lottie: LottieAnimationView
    private lateinit var other: AppCompatTextView
    override val showNext = false
    override val backgroundColor = R.color.base_green
    override val textColor = R.color.white
    override val showToolbar = true
    override val nextStringId: Int = -1
    override val toolbarStringId: Int = R.string.go_back
    /**
     * Request code matched in onRequestPermissionsResult; REQUEST_LOCATION below is matched in
     * onActivityResult when the user returns from the location settings screen.
     */
    private val REQUEST_PERMISSION = 1

    val REQUEST_LOCATION = 2

    override fun initView(view: View) {
        super.initView(view)
        lottie = view.findViewById(R.id.wifiSearch)
        other = view.findViewById(R.id.other)

        activity?.let {
            // A request is made if either permission is missing, but only fine location is asked
            // for; the answer arrives in onRequestPermissionsResult.
            if(ActivityCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_PERMISSION
                )
            } else {
                startScan()
            }
        }

        // Lets the user continue with a network that is not in the list.
        other.setOnClickListener {
            smartActivity?.setNextFragment(WifiPasswordFragment.newInstance(false))
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-registers the receiver when the fragment comes back to the foreground, but only after
        // startScan has set up scanning.
        if(::mWifiManager.isInitialized){
            activity?.registerReceiver(
                mWifiScanReceiver,
                IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume so the receiver is not left registered while paused.
        if(::mWifiManager.isInitialized){
            activity?.unregisterReceiver(mWifiScanReceiver)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            // all returns true for an empty grantResults array, so an empty result also reaches
            // startScan.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                startScan()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOCATION) {
            // The GPS state is checked again after the settings screen closes. If it is still off,
            // the snackbar's action reopens settings with the same code, looping back here.
            if (statusCheck()) {
                startScan()
            } else {
                activity?.makeMultilineSnackbar(
                    root,
                    R.string.need_location,
                    android.R.string.ok
                ) {
                    startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        REQUEST_LOCATION
                    )
                }?.show()
            }
        }
    }

    private fun startScan() {
        activity?.let {
            // Without an enabled GPS provider nothing is scanned and the explanatory dialog is
            // shown instead.
            if (statusCheck()) {
                adapter = WifiAdapter(this)
                list = root.findViewById(R.id.list)
                list.adapter = adapter
                // The service is taken from the application context rather than the activity.
                mWifiManager = it.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // The receiver is registered before startScan so the results broadcast is not
                // missed.
                activity?.registerReceiver(
                    mWifiScanReceiver,
                    IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                )

                mWifiManager.startScan()
            } else {
                buildAlertMessageNoGps()
            }
        }
    }

    /**
     * Returns false when no activity is attached. Only the GPS provider counts; other location
     * providers are ignored.
     */
    private fun statusCheck(): Boolean {
        activity?.let {
            val manager = it.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } ?: return false
    }

    private fun buildAlertMessageNoGps() {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            // The dialog cannot be dismissed by tapping outside. "Yes" opens location settings,
            // and "No" shows a snackbar offering the same action before closing the dialog.
            builder.setMessage(R.string.need_location_description)
                .setCancelable(false)
                .setPositiveButton(
                    android.R.string.yes
                ) { _, _ ->
                    startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        REQUEST_LOCATION
                    )
                }
                .setNegativeButton(android.R.string.no
                ) { dialog, _ ->
                    activity?.makeMultilineSnackbar(
                        root,
                        R.string.need_location,
                        android.R.string.ok
                    ) {
                        startActivityForResult(
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            REQUEST_LOCATION
                        )
                    }?.show()
                    dialog.cancel()
                }
            val alert: AlertDialog = builder.create()
            alert.show()
        }
    }

    /**
     * Forwards the tapped SSID; the cast assumes the host is a SmartKizActivity.
     */
    override fun onItemClick(ssid: String) {
        activity?.let {
            (it as SmartKizActivity).setNextFragment(
                WifiPasswordFragment.newInstance(
                    ssid
                )
            )
        }
    }

    /**
     * Turns each scan-results broadcast into adapter items. It drops blank SSIDs and the SSID
     * already stored in the activity's content, removes 5 GHz-band entries, and keeps only the
     * first result for each SSID.
     */
    private val mWifiScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                smartActivity?.let { smart ->
                    adapter.addItems(
                        mWifiManager.scanResults
                            .asSequence()
                            .filter { it.SSID.isNotEmpty() }
                            .filter { it.SSID != smart.content.ssid }
                            // keep only 2.4 GHz networks
                            .filter {
                                // Frequency is in MHz and rounded to whole GHz. For example, 2412
                                // becomes 2.412 and rounds to 2, so it is kept, while 5180 becomes
                                // 5.18 and rounds to 5, so it is dropped.
                                Math.rint(((it.frequency / 1000.0f).toDouble())).toFloat() < 5
                            }
                            .distinctBy { it.SSID }
                            .toList()
                    )
                }
            }
            // This runs for every broadcast received. With an empty list and a visible animation,
            // the loop restarts and fades in; otherwise the animation fades out to GONE. Once
            // GONE, the first condition fails, so later empty results keep it hidden.
            if (adapter.itemCount == 0
                && lottie.visibility == View.VISIBLE
            ) {
                lottie.progress = 0f
                lottie.repeatCount = ValueAnimator.INFINITE
                lottie.playAnimation()
                lottie.displayTechnique(Techniques.FadeIn, 250, 0, YoYo.AnimatorCallback {
                    lottie.visibility = View.VISIBLE
                })
            } else {
                lottie.displayTechnique(Techniques.FadeOut, 250, 0, YoYo.AnimatorCallback {
                    lottie.visibility = View.GONE
                })
            }
        }
    }
}
