/*
 * Shows a short intro for the chosen level, then starts the game. It reads the Level extra, builds
 * a GameAddiction for the current screen size and shows the lives, time and pin count from it. A
 * background thread waits about 2.3 seconds, then launches Game with the GameAddiction values as
 * extras and finishes this screen. Back is ignored, so the splash always leads into the game.
 */
package com.fennenix.android.bubbleshock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class GameStartSplash extends Activity {
	
	/**
	 * While this is true the wait loop keeps counting; once it is false, the loop ends at its next
	 * check and the game starts right away.
	 */
	protected boolean _active = true;
	protected int _splashTime = 2300;
	int SelectedLevel = 1;
	GameAddiction addiction;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.gamestartsplash);
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/comicbd.ttf");
	        
	        SQLiteDatabase db = new DBHelper(this).getReadableDatabase();
	        Cursor cursor = db.rawQuery("SELECT Name, Value from option",null);
	        while(cursor.moveToNext()) {
				String Name = cursor.getString(cursor.getColumnIndex(DBHelper.Option_Name));
				String Value = cursor.getString(cursor.getColumnIndex(DBHelper.Option_Value));
				if (Name.equals("Sound")) {
					if (Value.equals("1")) {
						setVolumeControlStream(AudioManager.STREAM_MUSIC);
					} else {
						setVolumeControlStream(AudioManager.STREAM_RING);
					}
				}
			}
	        db.close(); cursor.close();
	        
	        Display currentDisplay = getWindowManager().getDefaultDisplay();
			float ScreenWidth = currentDisplay.getWidth();
			float ScreenHeight = currentDisplay.getHeight();
	        
	        Bundle Parameters = getIntent().getExtras();
		    // Needs the Level extra that GameLevelSelect's LevelClick sends; getExtras returns
		    // null when the intent carries no extras.
		    SelectedLevel = Parameters.getInt("Level");
	        
	        addiction = new GameAddiction(); 
		    // Screen width and height feed the scaling in Configurator, so the time and pin counts
		    // shown below are already reduced on screens smaller than 480 by 800.
		    addiction.Configurator(SelectedLevel,ScreenWidth,ScreenHeight);
	        
	        TextView LevelTextView = (TextView) findViewById(R.id.LevelTextView);
	        TextView LivesTextView = (TextView) findViewById(R.id.LivesTextView);
	        TextView TimeTextView = (TextView) findViewById(R.id.TimeTextView);
	        TextView PinTextView = (TextView) findViewById(R.id.PinTextView);
	        TextView SlidingAlertTextView = (TextView) findViewById(R.id.SlidingAlertTextView);
	        
	        LevelTextView.setText("LEVEL " + SelectedLevel);
	        LivesTextView.setText("x " + addiction.Lives);
	        TimeTextView.setText("= " + addiction.GameTime);
	        PinTextView.setText("= " + addiction.WinPinCount);
	        
	        LevelTextView.setTypeface(tf);
	        LivesTextView.setTypeface(tf);
	        TimeTextView.setTypeface(tf);
	        PinTextView.setTypeface(tf);
	        SlidingAlertTextView.setTypeface(tf);
	        
	        // Only levels 8 and up make the alert text visible here.
	        if (SelectedLevel >= 8) {
	        	SlidingAlertTextView.setVisibility(View.VISIBLE);
	        }
	        
	        Thread splashTread = new Thread() {
	            @Override
	            public void run() {
	                try {
	                    int waited = 0;
	                    // The wait advances in 100 ms steps, so 2300 ms takes 23 sleeps; waited
	                    // only grows while _active is true.
	                    while(_active && (waited < _splashTime)) {
	                        sleep(100);
	                        if(_active) {
	                            waited += 100;
	                        }
	                    }
	                } catch (InterruptedException e) {
	                    // do nothing
	                } finally {
	                	// Because this sits in finally, the launch happens whether the wait ends
	                	// by timeout or by interruption, so the game always follows the splash.
	                	Intent intent = new Intent(GameStartSplash.this, Game.class);
	                	intent = addiction.IntentBuilder(intent);
	                    startActivity(intent);
	                    GameStartSplash.this.finish();
	                    interrupt();
	                }
	            }
	        };
	        splashTread.start();
	    }
	
	@Override
	public void onBackPressed() {
		/* Nothing - Can't Go Back In Splash
		 * Screen.
		 */
	}
	
}
