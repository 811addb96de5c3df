/*
 * Stand-in for the StartApp ad SDK's interstitial, which no registry here serves: an ad service,
 * so loading, showing and closing an ad show nothing. isNetworkAvailable answers from the
 * device's ConnectivityManager.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class StartAppAd {
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    /**
     * Empty here; the real SDK turns off its splash ad.
     */
    public static void disableSplash() {
    }

    public void loadAd() {
    }

    public void showAd() {
    }

    public void onBackPressed() {
    }

    public void close() {
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
