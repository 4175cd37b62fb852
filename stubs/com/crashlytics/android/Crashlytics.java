/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics, not served here). Not the
 * original library: it collects and reports nothing.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/** The crash-reporting kit, built around its core settings. */
public class Crashlytics extends Kit {
    private final CrashlyticsCore mCore;

    private Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    public static class Builder {
        private CrashlyticsCore mCore;

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore);
        }
    }
}
