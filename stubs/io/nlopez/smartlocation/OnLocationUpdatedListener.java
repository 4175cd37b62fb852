/*
 * Replacement for smart-location-lib (io.nlopez.smartlocation), which no registry here serves.
 * Not the original library: it hands the work to Android's LocationManager (GPS provider), so a
 * test can feed a location through Robolectric's location shadow.
 */
package io.nlopez.smartlocation;

import android.location.Location;

/** Told of each location fix. */
public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
