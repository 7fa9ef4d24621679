// Stand-in for the Play licence service, which can't be had here: it always refuses.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    /** The licence service's answer for an app that is not licensed. */
    private static final int NOT_LICENSED = 0x231;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }

    public void onDestroy() {
    }
}
