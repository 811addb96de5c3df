/*
 * Shows a full-screen splash screen with the title in a bundled Raleway font. A background thread
 * waits out `_splashTime` in 100 ms steps, then opens MainListActivity with an "isPopup" extra and
 * finishes this activity, so Back does not return to the splash.
 */
package com.renlevo.wordsearchpuzzle.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.renlevo.wordsearchpuzzle.R;

public class SplashActivity extends AppCompatActivity {
	TextView nameTxt;
    // State read by the thread that keeps the splash screen up
    protected boolean _active = true;
    /**
     * Splash length in milliseconds. With 100 ms steps, the value 1500 gives 15 passes of the wait
     * loop.
     */
    protected int _splashTime = 1500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        
        nameTxt=(TextView)findViewById(R.id.name_txt);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/RalewayBold.otf");
        nameTxt.setTypeface(typeface);   
        
        // The action bar is hidden after setContentView, so the layout fills the whole full-screen
        // window.
        getSupportActionBar().hide();
         Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // The loop ends once waited reaches `_splashTime` or `_active` turns false.
                    // waited only grows while `_active` holds, so a false `_active` stops the
                    // count instead of shortening it.
                    while(_active && (waited < _splashTime)) {
                        sleep(100);
                        if(_active) {
                            waited += 100;
                        }
                    }
                } catch(InterruptedException e) {
                    e.printStackTrace();
               } finally {
                    // The finally block runs after a normal wait and after an interrupt, so the
                    // next screen opens in both cases.
                    Intent intent = new Intent(SplashActivity.this, MainListActivity.class);
                    intent.putExtra("isPopup", "isPopup");
                    startActivity(intent);
                    finish();
                }
            }
        };
        splashThread.start();
    }
}
