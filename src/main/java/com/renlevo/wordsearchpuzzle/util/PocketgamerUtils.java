package com.renlevo.wordsearchpuzzle.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PocketgamerUtils {
    /**
     * The promo server. Here it is this machine's loopback, where the stand-in in stubs/ is served.
     */
    public static final String WEB_URL = "http://127.0.0.1:8765/promo.json";

    /**
     * True only when an active network is reported and it is connected. No active network gives
     * false.
     */
    public static boolean isNetworkConnection(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
