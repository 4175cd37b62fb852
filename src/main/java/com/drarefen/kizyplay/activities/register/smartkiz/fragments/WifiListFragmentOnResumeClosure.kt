package com.drarefen.kizyplay.activities.register.smartkiz.fragments

import android.net.wifi.WifiManager
import kotlin.reflect.KMutableProperty0

// Bound reference to the fragment's mWifiManager property
internal class WifiListFragmentOnResumeClosure(fragment: WifiListFragment) :
    KMutableProperty0<WifiManager> by fragment::mWifiManager
