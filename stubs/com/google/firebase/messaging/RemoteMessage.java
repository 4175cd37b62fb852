/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served here).
 * Not the original library: a message a test builds and hands to the app's push service.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** A push message: its recipient and its data payload. */
public class RemoteMessage {
    private final String mTo;
    private final Map<String, String> mData;

    private RemoteMessage(String to, Map<String, String> data) {
        mTo = to;
        mData = data;
    }

    /** The data payload (key to value). */
    public Map<String, String> getData() {
        return mData;
    }

    @Override
    public String toString() {
        return "RemoteMessage{to=" + mTo + ", data=" + mData + "}";
    }

    /** Builds a message addressed to {@code to}. */
    public static class Builder {
        private final String mTo;
        private final Map<String, String> mData = new HashMap<>();

        public Builder(String to) {
            mTo = to;
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(mTo, new HashMap<>(mData));
        }
    }
}
