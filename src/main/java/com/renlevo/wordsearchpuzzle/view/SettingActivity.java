/*
 * Settings screen built from the setting preference XML with a custom layout, which adds a rate
 * button and a sound checkbox. Turning the checkbox on or off copies the value into the
 * "soundpref" preference that MainListActivity reads at start, and starts or stops MusicService at
 * once. A StartApp ad is loaded on creation. When a network is available, leaving through back
 * first shows a full-screen dialog for two seconds, then the ad, and then finishes.
 */
package com.renlevo.wordsearchpuzzle.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.util.MusicService;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private StartAppAd startAppAd;
	CheckBoxPreference checkboxPref;
	ImageView ratebtn;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
		setContentView(R.layout.custom_list_preference_row);
        setStatusBar("#2280BF");

		// Loaded here so that startAppAd.onBackPressed can show it when the user leaves.
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();

		ratebtn = (ImageView) findViewById(R.id.rate_btn);

		ratebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens this app's store listing in whatever app handles the link.
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.renlevo.wordsearchpuzzle"));
				startActivity(i);
			}
		});

		// The sound checkbox is stored under the key "temp"; returning true below lets it save its
		// new value there as well.
		checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("temp");
		checkboxPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean isOn = (Boolean) newValue;
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
				if (isOn) {
					SharedPreferences.Editor edit = preferences.edit();
					edit.putBoolean("soundpref", isOn);
					// commit writes synchronously, so "soundpref" is stored before the service is
					// started or stopped.
					edit.commit();
					Intent i = new Intent();
					i.setClass(SettingActivity.this, MusicService.class);
					startService(i);
				} else {
					SharedPreferences.Editor edit = preferences.edit();
					edit.putBoolean("soundpref", isOn);
					edit.commit();
					stopService(new Intent(SettingActivity.this, MusicService.class));

				}
				return true;
			}
		});

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (getString(R.string.prefs_size).equals(key)) {
			// do nothing
		}
	}

	@Override
	public void onBackPressed() {
		if (startAppAd.isNetworkAvailable()) {

			// Not cancelable, so back presses during the two-second wait do not dismiss it.
			final Dialog dialog = new Dialog(this, R.style.AppTheme_FullScreenDialog);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.dialog);
			dialog.setCancelable(false);
			dialog.show();

			Handler handler = new Handler();
			// After 2000 ms it shows the loaded ad, removes the dialog and finishes this activity,
			// instead of calling super.onBackPressed.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startAppAd.onBackPressed();
					dialog.dismiss();
					finish();
				}
			}, 2000);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any ad still showing when the user returns to this screen.
		startAppAd.close();
	}

    /**
     * Same status bar coloring as in MainListActivity, applied only from API 21.
     */
    void setStatusBar(String color)
    {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

}
