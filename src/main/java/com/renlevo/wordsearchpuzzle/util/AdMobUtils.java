/*
 * Keeps two process-wide counters, both starting at 1, which static setters increment or reset to
 * 1; the constructor only stores the Activity.
 */
package com.renlevo.wordsearchpuzzle.util;

import android.app.Activity;

public class AdMobUtils {
	
	private Activity mActivity;
	public static int ads_count=1;
	public static int prefs_ads_count=1;

	public AdMobUtils(Activity activity) {
		this.mActivity = activity;
	}

	public static void setAdsCount() {
		ads_count++;
	}
	public static void setAdsInit() {
		ads_count=1;
	}
	
	public static void setPrefsAdsCount() {
		prefs_ads_count++;
	}
	public static void setPrefsAdsInit() {
		prefs_ads_count=1;
	}

}
