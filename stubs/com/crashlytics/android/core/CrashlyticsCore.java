/*
 * Stand-in for com.crashlytics.android.core.CrashlyticsCore (Crashlytics, not served here). Not
 * the original library: it collects and reports nothing.
 */
package com.crashlytics.android.core;

/** Crashlytics core settings: only whether it is disabled. */
public class CrashlyticsCore {
    private final boolean mDisabled;

    private CrashlyticsCore(boolean disabled) {
        mDisabled = disabled;
    }

    public static class Builder {
        private boolean mDisabled;

        public Builder disabled(boolean disabled) {
            mDisabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(mDisabled);
        }
    }
}
