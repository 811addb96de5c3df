/*
 * Entry screen that lists one image row per word category; tapping a row opens WordSearchActivity
 * with the row position as the "category" extra. On creation it sets up the StartApp SDK and the
 * action bar title, and it starts MusicService if the "soundpref" preference is on; onDestroy
 * stops that service again. When the screen is launched with an "isPopup" extra and a network
 * connection, HttpAsyncTask fetches a JSON advertisement in the background. If the server reports
 * error "0", a dialog appears whose button opens the advertised link. Back must be pressed twice
 * within two seconds to leave.
 */
package com.renlevo.wordsearchpuzzle.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.util.MusicService;
import com.renlevo.wordsearchpuzzle.util.PocketgamerUtils;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainListActivity extends AppCompatActivity {
	Context context;
	ListView lv;
	View parent;
	Context mContext;
	/**
	 * Static, so the time of the last back press survives a recreated activity within the same
	 * process; it is 0 until the first press.
	 */
	private static long back_pressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewlayout);
        setStatusBar("#2280BF");
		mContext = this;
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.disableSplash();
		context = this;
		parent = findViewById(R.id.top_lay);

		// make call to the server for an advertisement
		parent.post(new Runnable() {
			@Override
			public void run() {

				if (PocketgamerUtils.isNetworkConnection(getApplicationContext())) {
					// Only the extra's presence is checked, not its value.
					boolean isPopup = getIntent().hasExtra("isPopup");
					// check if it came from push notification or not
					if (isPopup) {
						// An AsyncTask instance runs only once, so a new one is created for each
						// request.
						new HttpAsyncTask().execute();

					}

				}
			}
		});

		lv = (ListView) findViewById(R.id.listView);
		// getCount is the length of categoryImages, so the list shows exactly its entries.
		lv.setAdapter(new CustomAdapter(this, categoryImages));

		ActionBar action = getSupportActionBar();
		action.setDisplayShowCustomEnabled(true);
		action.setDisplayShowTitleEnabled(false);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#3498DB"));
		action.setBackgroundDrawable(colorDrawable);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A stock one-line list item layout serves as the custom action bar title, showing the
		// activity title at 20 sp on a single line.
		View mCustomView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(android.R.id.text1);
		mTitleTextView.setText(getTitle());
		mTitleTextView.setTextSize(20);
		mTitleTextView.setSingleLine(true);

		mTitleTextView.setTextColor(getResources().getColor(R.color.white));
		action.setCustomView(mCustomView);

		// Defaults to false when the key was never written; SettingActivity writes it when the
		// sound checkbox changes.
		boolean music = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("soundpref", false);
		// check for music preference action
		if (music) {
			Intent i = new Intent();
			i.setClass(this, MusicService.class);
			startService(i);
		}
	}

	@Override
	public void onBackPressed() {
		// Example: a first press at time t shows the toast and stores t; a second press before t +
		// 2000 ms exits, and a later one only shows the toast again.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();
			back_pressed = System.currentTimeMillis();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the music started here or from settings whenever this screen is destroyed,
		// including when it is recreated.
		stopService(new Intent(MainListActivity.this, MusicService.class));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.detail_tab, menu);
		return true;
	}
    /**
     * Colors the status bar only on API 21 and above, where setStatusBarColor exists; system bar
     * backgrounds must be drawn and translucency cleared for the color to show.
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
	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// home (up) action was selected
		case android.R.id.home:
			// Routes the up button through the double-press rule, so it also needs two presses to
			// leave.
			onBackPressed();
			return true;
		// action with ID action_settings was selected
		case R.id.action_settings:
			startActivity(new Intent(this, WordSearchPreferences.class));
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adapter over an array of drawable ids, where each item and item id is just its position.
	 */
	public class CustomAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		Context context;
		int imageId[];

		public CustomAdapter(MainListActivity mainActivity, int[] images) {
			context = mainActivity;
			imageId = images;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public class Holder {
			ImageView img;

		}

		@Override
		public int getCount() {
			return imageId.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and binds the image for the position; the Holder lives
		 * only for this call.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Holder holder = new Holder();

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View rowView = layoutInflater.inflate(R.layout.category_list, parent, false);

			holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
			holder.img.setImageResource(imageId[position]);

			// The listener captures the final position, so each row launches its own category.
			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent move = new Intent(MainListActivity.this, WordSearchActivity.class);
					// position equals the DictionaryType ordinal, because categoryImages follows the
					// enum order and row 0 is RANDOM.
					move.putExtra("category", position);

					startActivity(move);
				}
			});

			return rowView;
		}
	}

	// Show Full Advertisment make call to server
	class HttpAsyncTask extends AsyncTask<String, Void, String> {

		public String url;
		public String small_img;
		public String big_img;
		public String app_desc;
		public String appName;

		/**
		 * Ignores params and fetches PocketgamerUtils.WEB_URL. It returns the "error" string only
		 * on HTTP 200 with parseable JSON, and "" on any other status or failure, so onPostExecute
		 * always gets a non-null value.
		 */
		protected String doInBackground(String... params) {
			String result = "";
			StringBuilder builder = new StringBuilder();
			String line = null;
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(PocketgamerUtils.WEB_URL);
			try {
				HttpResponse response = client.execute(getRequest);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					JSONObject json = new JSONObject(builder.toString());
					// Read before the error check, so a response without a "message" array throws
					// JSONException and yields "" even when error is "0".
					final JSONArray arr = json.getJSONArray("message");
					result = json.getString("error");
					// an advertisement is shown only if "error" is "0"

					if (result.equals("0")) {
						// Only the first element's "Advertisement" object is used; a missing key
						// throws JSONException and the task returns "".
						JSONObject advertisement = arr.getJSONObject(0).getJSONObject("Advertisement");
						appName = advertisement.getString("app_name");
						System.out.println("App name:" + appName);
						app_desc = advertisement.getString("app_desc");

						url = advertisement.getString("url");

					}

					return result;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return, and releases the client's
				// connections.
				client.getConnectionManager().shutdown();
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after doInBackground, so the appName, app_desc and url set
			// there are in place; any result other than "0" shows nothing.
			if (result.equals("0")) {
				System.out.println("Result:" + result);
				AlertDialog.Builder adb = new AlertDialog.Builder(MainListActivity.this);

				adb.setTitle(appName);

				adb.setMessage(app_desc);

				adb.setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
					@Override

					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);

						// Opens the advertised url in whatever app handles it.
						intent.setData(Uri.parse(url));

						startActivity(intent);

					}

				});

				adb.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				adb.show();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Static and shared. The adapter reads its length for the row count, so adding a category
	 * means adding an image here and a constant in DictionaryType.
	 */
	public static int[] categoryImages = { R.drawable.random, R.drawable.actors, R.drawable.actresses, R.drawable.animals,
			R.drawable.basketball, R.drawable.birds, R.drawable.car, R.drawable.chocolate, R.drawable.christmas,
			R.drawable.christmasgifts, R.drawable.clothing, R.drawable.computer, R.drawable.electronics,
			R.drawable.emotions, R.drawable.europe_countries, R.drawable.family, R.drawable.fantasy, R.drawable.flowers,
			R.drawable.friendship, R.drawable.fruits, R.drawable.halloween, R.drawable.insects, R.drawable.refrigerator,
			R.drawable.restaurant, R.drawable.soccer, R.drawable.sports, R.drawable.summer, R.drawable.thanksgiving,
			R.drawable.usa_presidents, R.drawable.usa_state, R.drawable.valentine_day, R.drawable.vegetables,
			R.drawable.winter

	};

}
