// Stand-in for the OneSignal push SDK (not served here): keeps the app id and the opt-in of the
// push subscription, with no server behind it.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private static final User USER = new User();
    private static String appId;

    private OneSignal() {
    }

    /**
     * Only records the id; the context is unused.
     */
    public static void initWithContext(Context context, String appId) {
        OneSignal.appId = appId;
    }

    public static User getUser() {
        return USER;
    }

    public static final class User {
        private final PushSubscription pushSubscription = new PushSubscription();

        public PushSubscription getPushSubscription() {
            return pushSubscription;
        }
    }

    public static final class PushSubscription {
        private boolean optedIn;

        /** Takes effect only once initWithContext has given the app id, as in the real SDK. */
        public void optIn() {
            optedIn = appId != null;
        }

        public boolean getOptedIn() {
            return optedIn;
        }
    }
}
