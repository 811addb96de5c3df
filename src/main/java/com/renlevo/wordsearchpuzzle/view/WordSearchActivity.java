/*
 * Runs one word-search game: a letter grid built from the controller's grid size, an elapsed-time
 * label, a pause dialog and an overflow menu. The timer lives in static fields shared with the
 * static `updateTimerThread`, which reposts itself on `customHandler`. Every pause path folds the
 * current stretch into `timeSwapBuff` and removes the callbacks. Every resume path sets a new
 * `startTime` and posts again. WordSearchActivityController is created in onCreate from the chosen
 * category's theme and drives pause, resume, new puzzles and state saving. Back presses are
 * counted in AdMobUtils, and an interstitial is shown when the count hits its threshold.
 */
package com.renlevo.wordsearchpuzzle.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.util.AdMobUtils;
import com.renlevo.wordsearchpuzzle.util.ConversionUtil;
import com.renlevo.wordsearchpuzzle.view.controller.TextViewGridController;
import com.renlevo.wordsearchpuzzle.view.controller.WordBoxController;
import com.renlevo.wordsearchpuzzle.view.controller.WordSearchActivityController;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Arrays;
import java.util.List;

public class WordSearchActivity extends AppCompatActivity{
	private WordSearchActivityController control;
	/**
	 * Static, so the single timer Runnable and every instance of this activity post to the same
	 * handler.
	 */
	public static Handler customHandler = new Handler();
	private LayoutInflater inflater;
	private PopupWindow pwindo;
	private View popupView;
	Dialog dialog;
	Button btnClosePopup;
	Button btnCreatePopup;
	ImageView ic_overflow,pause;
	/**
	 * Static so the static timer Runnable can write to it; each onCreate reassigns it to the
	 * newest activity's label.
	 */
	public static TextView timertext;
	/**
	 * `startTime` is the uptime when the current running stretch began, and `timeInMilliseconds`
	 * is that stretch's length. `timeSwapBuff` sums earlier stretches, and `updatedTime` is the
	 * total shown. For example, 65000 buffered plus 10000 running gives 75000, shown as "1:15".
	 */
	public static long timeSwapBuff,timeInMilliseconds, startTime = 0L, updatedTime;
	private PopupWindow pw;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Pixel sizes of the action bar, grid and flipper, filled by updateSizeInfo on each window
	 * focus change.
	 */
	public static int w,h,gridw,gridh,flipperw,flipperh;
	public static Animation animFadein;
	public Handler mHandler =new Handler();
	public WordSearchActivityController getControl() {
		return control;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordsearch_main);
		setStatusBar("#2280BF");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.hide();
	    startAppAd.loadAd();
	    dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
		Intent intent = getIntent();
		// The category position defaults to 0 and indexes `categories_list_values`; a position
		// past the array's end makes list.get throw.
		int pos = intent.getIntExtra("category", 0);
		timertext=(TextView)findViewById(R.id.timervalue_txt);
		pause=(ImageView)findViewById(R.id.pause_btn);
		String theme=null;
		Resources res = getResources();
		List<String> list = Arrays.asList(res.getStringArray(R.array.categories_list_values));
		 theme=list.get(pos);
		inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated once and reused as the content of every overflow PopupWindow.
		popupView = inflater.inflate(R.layout.menu_layout, null,false);
		startTime = SystemClock.uptimeMillis();
		customHandler.postDelayed(updateTimerThread, 0);
		pause.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				// Adds the running stretch to the buffer before stopping, so a later resume
				// continues from the total instead of zero.
				timeSwapBuff += timeInMilliseconds;
				customHandler.removeCallbacks(updateTimerThread);
				control.timePause();
				initiatePopupWindow();
			}
		});
		timertext.setText("" + "0" + ":"
			+ String.format("%02d", 0));
	// Removing the callback posted just above leaves only one timer loop running before the count
	// restarts from zero.
	customHandler.removeCallbacks(updateTimerThread);
	timeSwapBuff = 0L;
	startTime = SystemClock.uptimeMillis();
	customHandler.postDelayed(updateTimerThread, 0);
        ic_overflow=(ImageView)findViewById(R.id.ic_overflow_icon);
        ic_overflow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // Each overflow tap builds a new PopupWindow into `pw`; clickOne later dismisses
				 // whichever one was shown last.
				 pw = new PopupWindow(getApplicationContext());
				 pw.setTouchable(true);
				 pw.setFocusable(true);
				 pw.setOutsideTouchable(true);
				 pw.setTouchInterceptor(new OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		        	// A touch outside the popup dismisses it and consumes the event; other touches
		        	// pass through to the popup.
		        	if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
		        		 pw.dismiss();
		             return true;
		        	}
		             return false;
		        }
				 });
				 pw.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

				 pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

				 pw.setOutsideTouchable(false);
				 pw.setContentView(popupView);

				pw.showAsDropDown(arg0, 0, 0);
				
			}
		});
	    // The controller is created with the theme string from the categories array; restoreState
	    // receives null on a fresh start.
	    this.control = new WordSearchActivityController(this,theme);
	    	
		this.control.restoreState(savedInstanceState);
	}
	@Override
	public void onBackPressed()
	{
		// When the back-press counter equals 5 it resets and an ad is attempted; any other value
		// is incremented and the activity simply finishes.
		if(AdMobUtils.ads_count==5)
		{
			AdMobUtils.setAdsInit();

				// With no network, this press finishes the activity without an ad.
				if(startAppAd.isNetworkAvailable())
				{
					// A non-cancelable full-screen dialog stays up for 2000 ms. Then the ad is
					// shown, the dialog dismissed and the activity finished.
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
			AdMobUtils.setAdsCount();
			finish();
		}

	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	 private void initiatePopupWindow() {
		 // Reuses the activity's `dialog` field. onPause and onResume check its isShowing, so the
		 // timer stays stopped while this pause screen is up.
		 dialog.setContentView(R.layout.popupscreen);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(false);	
			
			ImageView resume=(ImageView)dialog.findViewById(R.id.resume_btn);
			resume.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					  // Only `startTime` is reset; `timeSwapBuff` still holds the time before the
					  // pause, so the label carries on from it.
					  startTime = SystemClock.uptimeMillis();
			           customHandler.postDelayed(updateTimerThread, 0);
			           control.timeResume();
					dialog.dismiss();
				}
			});
			ImageView setting=(ImageView)dialog.findViewById(R.id.setting_btn);
			setting.setOnClickListener(new OnClickListener()
			{
				
				public void onClick(View v)
				{
					// Stops the timer before opening settings; the pause dialog stays showing, so
					// onResume will not restart it on return.
					customHandler.removeCallbacks(updateTimerThread);
					Intent intent=new Intent(WordSearchActivity.this,SettingActivity.class);
					startActivity(intent);
				}
			});
			ImageView restart=(ImageView)dialog.findViewById(R.id.restart_btn);
			restart.setOnClickListener(new OnClickListener()
			{
				
				public void onClick(View v)
				{
					// Restart generates a new puzzle, zeroes the label and buffer, starts a fresh
					// timer loop and empties the shared found-words list.
					getControl().newWordSearch();
					timertext.setText("" + "0" + ":"
							+ String.format("%02d", 0));
					dialog.dismiss();
					customHandler.removeCallbacks(updateTimerThread);
			        timeSwapBuff = 0L;
			        startTime = SystemClock.uptimeMillis();
			        customHandler.postDelayed(updateTimerThread, 0);
			        WordBoxController.wordsFound.clear();
				}
			});
			ImageView back=(ImageView)dialog.findViewById(R.id.back_btn);
			back.setOnClickListener(new OnClickListener()
			{
				
				public void onClick(View v)
				{ 
					timertext.setText("" + "0" + ":"
							+ String.format("%02d", 0));
					dialog.dismiss();
					customHandler.removeCallbacks(updateTimerThread);
			        timeSwapBuff = 0L;
			        startTime = SystemClock.uptimeMillis();
			        customHandler.postDelayed(updateTimerThread, 0);
					finish();	
				}
			});
			dialog.show();	
	    }

	     
	        
	    /**
	     * Takes a View, matching Android's layout onClick signature. It dismisses `pw`, so it
	     * depends on the overflow popup having been created first.
	     */
	    public void clickOne(View v)
	    {	  
	    	 timertext.setText("" + "0" + ":"
						+ String.format("%02d", 0));
		        customHandler.removeCallbacks(updateTimerThread);
		        timeSwapBuff = 0L;
		        startTime = SystemClock.uptimeMillis();
		        customHandler.postDelayed(updateTimerThread, 0);		 	    	
		    	pw.dismiss();
		    	   getControl().newWordSearch();
	    }
	public static Runnable updateTimerThread = new Runnable()
{
public void run()
{
// Example trace: `updatedTime` 75400 gives secs 75, mins 1 and secs 15, so the label reads "1:15".
// Minutes are not wrapped into hours.
timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
updatedTime = timeSwapBuff + timeInMilliseconds;
int secs = (int) (updatedTime / 1000);
int mins = secs / 60;
secs = secs % 60;
timertext.setText("" + mins + ":"
+ String.format("%02d", secs));

// Reposts itself every 100 ms, so the label refreshes until removeCallbacks is called.
customHandler.postDelayed(this, 100);
}
};
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Sizes are read here because views report width and height 0 before layout, and focus
		// arrives after the first layout.
		updateSizeInfo();
	}
	private void updateSizeInfo()
	{
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.actionbar);
		w = layout.getWidth();
	    h = layout.getHeight();
	    LinearLayout grid = (LinearLayout)findViewById(R.id.gridTable);
		gridw = grid.getWidth();
	    gridh = grid.getHeight();
	   Log.e("width", " "+w+" "+h);
	    RelativeLayout flipper = (RelativeLayout)findViewById(R.id.ViewFlipper);
		flipperw = flipper.getWidth();
	    flipperh = flipper.getHeight();
	}
	@Override
	protected  void onPause()
	{
		super.onPause();
		// If the pause dialog is up, the pause button already buffered the time and stopped the
		// loop; buffering again would count that stretch twice.
		if(!dialog.isShowing())
		{
			 timeSwapBuff += timeInMilliseconds;
		        customHandler.removeCallbacks(updateTimerThread);
		}
		control.timePause();
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();	
	}
    @Override  
    protected void onResume()
    {
        super.onResume(); 
        // Only a running game resumes its timer, and only when the pause dialog is closed.
        // Otherwise the controller is asked for the current high score.
        if (control.isGameRunning())
        {
			control.timeResume();
			if(!dialog.isShowing())
			{
	            startTime = SystemClock.uptimeMillis();
	            customHandler.postDelayed(updateTimerThread, 0);
			}
	    }else {
	    	control.getCurrentHighScore();
	    } 
	}
    
	  @Override
	  protected void onSaveInstanceState(Bundle outState)
	  {
	    super.onSaveInstanceState(outState);
	    // Controller state goes into the same bundle that onCreate passes to restoreState.
	    this.control.saveState(outState);
	  }
  
	public void setupViewGrid()
	{ 
		
		this.control.setLetter(null);
		int gridSize = this.control.getGridSize();
		
		TextViewGridController gridManager = this.control.getGridManager();

		ViewGroup table = (ViewGroup)findViewById(R.id.gridTable);

		// The grid is rebuilt only when the row count differs from the grid size; a same-size
		// puzzle keeps its existing TextViews.
		if (table.getChildCount() != gridSize)
		{
			// An empty table means no listener is attached yet, so the touch listener and
			// keep-screen-on are set up only once.
			if (0 == table.getChildCount()) {
				// This is the first time the grid is being displayed.
				table.setKeepScreenOn(true);

				table.setOnTouchListener(gridManager);
			}

			gridManager.clearPointDemension();
			table.removeAllViews();
			

			Point curr = new Point();

			gridManager.setGridView(new TextView[gridSize][]);
			TextView[][] textGrid = gridManager.getGridView();

			TextView[] textRow = null;
			TextView curTextView = null;
			for (curr.y = 0; curr.y < gridSize; curr.y++)
			{
				// Inflating with attachToRoot true appends the row to the table, so row curr.y is
				// fetched back by index; cells are added to each row the same way.
				getLayoutInflater().inflate(R.layout.grid_row, table ,true);
				ViewGroup tableRow = (ViewGroup)table.getChildAt(curr.y);
				textRow = new TextView[gridSize];
				
				for (curr.x = 0; curr.x < gridSize; curr.x++)
				{
					getLayoutInflater().inflate(R.layout.grid_text_view, tableRow,true);
					curTextView = (TextView)tableRow.getChildAt(curr.x);
					// Each cell's id comes from its (x, y) and the grid size, so the grid
					// controller can map an id back to a position.
					curTextView.setId(ConversionUtil.convertPointToID(curr, this.control.getGridSize()));
					curTextView.setOnKeyListener(gridManager);
					textRow[curr.x] = curTextView;
				}
				textGrid[curr.y] = textRow;
		   }
		   table.requestLayout();
		}
	}
	void setStatusBar(String color) {
		// setStatusBarColor needs API 21 (Lollipop); older devices keep the default status bar.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(Color.parseColor(color));
		}
    }
}
