/*
 * Shows the stored score for each of twelve levels on a full-screen, title-less screen in a
 * bundled font. onCreate first reads the option table to choose which audio stream the volume keys
 * control. It then reopens the database and copies each score row into the text view for that
 * level. Pressing back finishes this screen and starts Main with the same fade used on entry.
 */
package com.fennenix.android.bubbleshock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class Scores extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scores);
		
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		// Music is the default stream, so it stays in effect if the option table has no Sound row.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//Set the font for the game
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/comicbd.ttf");	
		
		//Get the sound preference from the database	
		DBHelper dbhelper = new DBHelper(Scores.this);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		 
		String query = "SELECT Name, Value from option";
	 
		Cursor cursor = db.rawQuery(query, null);	
		
		// Every option row is read but only the one named Sound is acted on; a Sound value of "1"
		// keeps the music stream and any other value, such as "0", switches the volume keys to the
		// ring stream.
		while (cursor.moveToNext()) {
			String Name = cursor.getString(cursor.getColumnIndex("Name"));
			String Value = cursor.getString(cursor.getColumnIndex("Value"));
		
		    if(Name.equals("Sound")){
		    	if(Value.equals("1")){
			    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
			    } else {
			    	setVolumeControlStream(AudioManager.STREAM_RING);
				}
		    }
		}
	    
	    db.close();
	    cursor.close();
		
		//Load the text views
		TextView HeaderText = (TextView) findViewById(R.id.HeaderText);
		TextView Level1Score = (TextView) findViewById(R.id.Level1Score);
		TextView Level2Score = (TextView) findViewById(R.id.Level2Score);
		TextView Level3Score = (TextView) findViewById(R.id.Level3Score);
		TextView Level4Score = (TextView) findViewById(R.id.Level4Score);
		TextView Level5Score = (TextView) findViewById(R.id.Level5Score);
		TextView Level6Score = (TextView) findViewById(R.id.Level6Score);
		TextView Level7Score = (TextView) findViewById(R.id.Level7Score);
		TextView Level8Score = (TextView) findViewById(R.id.Level8Score);
		TextView Level9Score = (TextView) findViewById(R.id.Level9Score);
		TextView Level10Score = (TextView) findViewById(R.id.Level10Score);
		TextView Level11Score = (TextView) findViewById(R.id.Level11Score);
		TextView Level12Score = (TextView) findViewById(R.id.Level12Score);
		
		//Set the text views font type
		HeaderText.setTypeface(tf);
		Level1Score.setTypeface(tf);
		Level2Score.setTypeface(tf);
		Level3Score.setTypeface(tf);
		Level4Score.setTypeface(tf);
		Level5Score.setTypeface(tf);
		Level6Score.setTypeface(tf);
		Level7Score.setTypeface(tf);
		Level8Score.setTypeface(tf);
		Level9Score.setTypeface(tf);
		Level10Score.setTypeface(tf);
		Level11Score.setTypeface(tf);
		Level12Score.setTypeface(tf);
		
		//Get the score for each level from the database
		dbhelper = new DBHelper(Scores.this);
		db = dbhelper.getReadableDatabase();
		 
		query = "SELECT Level, Score from score";	 
	 	
		cursor = db.rawQuery(query, null);	
		
		// Scores are copied as stored text with no formatting, and rows are applied in cursor
		// order, so if two rows share a level the later one's score is the one left showing.
		while (cursor.moveToNext()) {
			String Level = cursor.getString(cursor.getColumnIndex("Level"));
			String Score = cursor.getString(cursor.getColumnIndex("Score"));
		
		    // Level is compared as a string, so a row with Level "3" fills Level3Score, while a
		    // level outside "1" to "12" is skipped and a level with no row keeps the text the
		    // layout gives it.
		    if(Level.equals("1")){
		    	Level1Score.setText(Score);
		    } else if (Level.equals("2")) {
		    	Level2Score.setText(Score);
		    } else if (Level.equals("3")) {
		    	Level3Score.setText(Score);
		    } else if (Level.equals("4")) {
		    	Level4Score.setText(Score);
		    } else if (Level.equals("5")) {
		    	Level5Score.setText(Score);
		    } else if (Level.equals("6")) {
		    	Level6Score.setText(Score);
		    } else if (Level.equals("7")) {
		    	Level7Score.setText(Score);
		    } else if (Level.equals("8")) {
		    	Level8Score.setText(Score);
		    } else if (Level.equals("9")) {
		    	Level9Score.setText(Score);
		    } else if (Level.equals("10")) {
		    	Level10Score.setText(Score);
		    } else if (Level.equals("11")) {
		    	Level11Score.setText(Score);
		    } else if (Level.equals("12")) {
		    	Level12Score.setText(Score);
		    } 
		}
	    
	    db.close();
	    cursor.close();
	}
	
	//Handle when android back button is pressed
	@Override
	public void onBackPressed() {
		// Finishing before starting Main takes this screen off the back stack, so pressing back
		// from the menu does not return here.
		finish();
		//Show the menu
		Intent intent = new Intent(Scores.this, Main.class);
	    startActivity(intent);
	    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
