/*
 * Replacement for smart-location-lib (io.nlopez.smartlocation), which no registry here serves.
 * Not the original library: it hands the work to Android's LocationManager (GPS provider), so a
 * test can feed a location through Robolectric's location shadow.
 */
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/** Entry point: {@code SmartLocation.with(context).location()[.oneFix()].start(listener)}. */
public class SmartLocation {
    private final Context mContext;

    private SmartLocation(Context context) {
        mContext = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(mContext);
    }

    /** Location updates: every fix, or only the first one after {@link #oneFix}. */
    public static class LocationControl {
        private final Context mContext;
        private boolean mOneFix;

        LocationControl(Context context) {
            mContext = context;
        }

        /** Stop after the first fix. */
        public LocationControl oneFix() {
            mOneFix = true;
            return this;
        }

        /**
         * Asks the GPS provider for updates and hands each fix to {@code listener} on the main
         * thread. The caller must hold the location permission.
         */
        public void start(final OnLocationUpdatedListener listener) {
            final LocationManager locationManager =
                    (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (mOneFix) {
                        locationManager.removeUpdates(this);
                    }
                    listener.onLocationUpdated(location);
                }

                // written out: these have no default body before API 30
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener,
                    Looper.getMainLooper());
        }
    }
}
