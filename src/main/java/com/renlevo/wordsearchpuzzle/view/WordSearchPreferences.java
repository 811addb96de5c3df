/*
 * Settings screen built from R.xml.preferences, with a rate button and a sound checkbox. Toggling
 * the checkbox writes "soundpref" and starts or stops MusicService at once. Back presses are
 * counted in AdMobUtils like the game screen, with an interstitial shown when the settings counter
 * hits its threshold.
 */
package com.renlevo.wordsearchpuzzle.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.util.AdMobUtils;
import com.renlevo.wordsearchpuzzle.util.MusicService;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class WordSearchPreferences extends PreferenceActivity implements OnSharedPreferenceChangeListener{

	/**
	 * Bound to the preference with key "temp", which acts as the sound on/off switch.
	 */
	CheckBoxPreference checkboxPref;
	ImageView ratebtn;
	private StartAppAd startAppAd = new StartAppAd(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		addPreferencesFromResource(R.xml.preferences);
		setContentView(R.layout.custom_list_preference_row);
		startAppAd.loadAd();
		ratebtn=(ImageView)findViewById(R.id.rate_btn);
		ratebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the app's store listing through any activity that handles ACTION_VIEW for
				// that address.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.renlevo.wordsearchpuzzle"));
				startActivity(intent);
			}
		});
		checkboxPref = (CheckBoxPreference) getPreferenceManager().findPreference("temp");
		checkboxPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// newValue is the checkbox's new state. It is copied to "soundpref" with commit, a
			// synchronous write, before the service is started or stopped.
			boolean check = (Boolean) newValue;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(WordSearchPreferences.this);
			if(check){
						
			    SharedPreferences.Editor editor= preferences.edit();
			    editor.putBoolean("soundpref", check);
			    editor.commit();
			    Intent intent = new Intent();
			   intent.setClass(WordSearchPreferences.this, MusicService.class);
			   startService(intent);
			}  
			else
			{
				 SharedPreferences.Editor editor= preferences.edit();
				 editor.putBoolean("soundpref", check);
				 editor.commit();
				 stopService(new Intent(WordSearchPreferences.this,MusicService.class));
			}
			
			// Returning true accepts the change, so the preference also stores its own "temp"
			// value.
			return true;
		}
		});

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Registers this activity for changes to the default preferences, including those made by
		// the preference screen itself.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if(getString(R.string.prefs_size).equals(key)){
			 
		}	
	}
	@Override
	public void onBackPressed()
	{
		// At 2 the settings counter resets and an ad is attempted; otherwise it is incremented and
		// the screen closes immediately.
		if(AdMobUtils.prefs_ads_count==2)
		{
			AdMobUtils.setPrefsAdsInit();

			// With no network, this press finishes the activity without an ad.
			if(startAppAd.isNetworkAvailable())
			{
				// A non-cancelable full-screen dialog stays up for 2000 ms, then the ad is shown,
				// the dialog dismissed and the activity finished.
				final Dialog dialog = new Dialog(this,R.style.AppTheme_FullScreenDialog);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.setContentView(R.layout.dialog);
				dialog.setCancelable(false);
				dialog.show();
				Handler handler=new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						startAppAd.showAd();
						dialog.dismiss();
						finish();
					}
				},2000);
			}
			else
			{
				finish();
			}

		}
		else
		{
			AdMobUtils.setPrefsAdsCount();
			finish();
		}
	}


}
