/*
 * Shows the level picker. It reads the Sound option to choose the volume stream and whether button
 * clicks play a sound, and it locks the button of each level whose score row has Unlocked 0. A
 * click starts GameStartSplash with the tapped button's level. The Sound field set in onCreate is
 * what ButtonSound checks later, and Back returns to Main.
 */
package com.fennenix.android.bubbleshock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class GameLevelSelect extends Activity {
	
	/**
	 * Stays true unless the option table says Sound is off; ButtonSound plays nothing when it is
	 * false.
	 */
	boolean Sound = true;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gamelevelselect);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/comicbd.ttf");
        SQLiteDatabase db = new DBHelper(this).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Name, Value from option",null);

        // Each option row is read as text, and only the Sound row matters here. Any value other
        // than "1" counts as off and sends the volume keys to the ring stream instead of the music
        // stream.
        while(cursor.moveToNext()) {
			String Name = cursor.getString(cursor.getColumnIndex(DBHelper.Option_Name));
			String Value = cursor.getString(cursor.getColumnIndex(DBHelper.Option_Value));
			if (Name.equals("Sound")) {
				if (Value.equals("1")) {
					setVolumeControlStream(AudioManager.STREAM_MUSIC);
					Sound = true;
				} else {
					setVolumeControlStream(AudioManager.STREAM_RING);
					Sound = false;
				}
			}
		}
        db.close(); cursor.close();
        
        TextView HeaderText = (TextView) findViewById(R.id.HeaderText);
        HeaderText.setTypeface(tf);
        
        ImageView Level2Button = (ImageView) findViewById(R.id.Level2Button);
        ImageView Level3Button = (ImageView) findViewById(R.id.Level3Button);
        ImageView Level4Button = (ImageView) findViewById(R.id.Level4Button);
        ImageView Level5Button = (ImageView) findViewById(R.id.Level5Button);
        ImageView Level6Button = (ImageView) findViewById(R.id.Level6Button);
        ImageView Level7Button = (ImageView) findViewById(R.id.Level7Button);
        ImageView Level8Button = (ImageView) findViewById(R.id.Level8Button);
        ImageView Level9Button = (ImageView) findViewById(R.id.Level9Button);
        ImageView Level10Button = (ImageView) findViewById(R.id.Level10Button);
        ImageView Level11Button = (ImageView) findViewById(R.id.Level11Button);
        ImageView Level12Button = (ImageView) findViewById(R.id.Level12Button);
        
        // A second connection is opened because the first one was closed after the option query.
        db = new DBHelper(this).getReadableDatabase();
        cursor = db.rawQuery("SELECT Level, Unlocked from score",null);
        // This step skips the first row the cursor returns before the loop starts; no branch below
        // handles level 1, whose button is never locked here.
        cursor.moveToNext();
        while(cursor.moveToNext()) {
			String Level = cursor.getString(cursor.getColumnIndex(DBHelper.Score_Level));
			String Unlocked = cursor.getString(cursor.getColumnIndex("Unlocked"));
			// Only rows stored as locked change anything: the matching button is disabled and
			// shows the lock image, while unlocked buttons keep the layout's look. A Level value
			// outside 2 to 12 matches no branch.
			if (Unlocked.equals("0")) {
				if (Level.equals("2")) {
					Level2Button.setEnabled(false);
					Level2Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("3")) {
					Level3Button.setEnabled(false);
					Level3Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("4")) {
					Level4Button.setEnabled(false);
					Level4Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("5")) {
					Level5Button.setEnabled(false);
					Level5Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("6")) {
					Level6Button.setEnabled(false);
					Level6Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("7")) {
					Level7Button.setEnabled(false);
					Level7Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("8")) {
					Level8Button.setEnabled(false);
					Level8Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("9")) {
					Level9Button.setEnabled(false);
					Level9Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("10")) {
					Level10Button.setEnabled(false);
					Level10Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("11")) {
					Level11Button.setEnabled(false);
					Level11Button.setImageResource(R.drawable.lock);
				} else if (Level.equals("12")) {
					Level12Button.setEnabled(false);
					Level12Button.setImageResource(R.drawable.lock);
				}
			}
		}
        db.close(); cursor.close();
       
    }
    
    public void LevelClick(View Button) {
 	   ButtonSound();
 	   // Finishing first removes this picker from the back stack once the splash starts.
 	   finish(); // Finish Current Activity
 	   Intent intent = new Intent(GameLevelSelect.this, GameStartSplash.class);
 	   // The level number comes from the clicked view's tag, so each level button needs a tag that
 	   // parses as an integer, or parseInt throws NumberFormatException.
 	   intent.putExtra("Level", Integer.parseInt(Button.getTag().toString()));
 	   startActivity(intent);
 	   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    public void ButtonSound() {
    	if (Sound) {
    		// Each click gets a new player that releases itself when playback completes, so
    		// repeated taps can overlap.
    		MediaPlayer mp = MediaPlayer.create(GameLevelSelect.this,R.raw.gamebutton);
     	   	mp.setOnCompletionListener(new OnCompletionListener() {
    			public void onCompletion(MediaPlayer mp) {
    				mp.reset(); mp.release();
    			}
     	   	});
     	   	mp.start();
    	}	
     }
    
    @Override
	public void onBackPressed() {
    	// Back finishes this screen and starts Main explicitly, using the same fade as on entry.
    	finish(); // Finish Current Activity
 		Intent intent = new Intent(GameLevelSelect.this, Main.class);
 		startActivity(intent);
 		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
    
}
