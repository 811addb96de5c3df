/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: an ad service, so it only lets
 * the app's code run. Initialising it does nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Arguments ignored, unlike the real SDK's init.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
