/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served here). Not the original
 * library: it starts nothing and reports nowhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

/** Keeps the kits it is started with; nothing is sent anywhere. */
public class Fabric {
    private final Kit[] mKits;

    private Fabric(Kit[] kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
