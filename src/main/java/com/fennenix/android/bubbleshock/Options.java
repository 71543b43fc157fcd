/*
 * Lets the player switch sound and vibration on or off and wipe saved progress. onCreate reads the
 * option table to set the Sound and Vibration fields, icons and ON/OFF labels. Each toggle click
 * flips its field, updates the same views and writes the new value to the option table, so other
 * screens pick it up on their next read. Reset rebuilds the score table after a confirm dialog,
 * then shows a completion dialog.
 */
package com.fennenix.android.bubbleshock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Options extends Activity {
	
	/**
	 * Sound_Click decides which way to flip from this field, not from the database, so the field
	 * must stay equal to the stored row.
	 */
	boolean Sound = true;
	boolean Vibration = true;
	Vibrator vibrator;
    
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.options);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The vibration toggle uses this to buzz for 300 ms as feedback when vibration is switched
        // back on.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/comicbd.ttf");
        
        TextView HeaderText = (TextView) findViewById(R.id.HeaderText);
        TextView SoundHeader = (TextView) findViewById(R.id.SoundHeader);
        TextView VibrateHeader = (TextView) findViewById(R.id.VibrateHeader);
        TextView SoundStatusTextView = (TextView) findViewById(R.id.SoundStatusTextView);
        TextView VibrateStatusTextView = (TextView) findViewById(R.id.VibrateStatusTextView);

        Button ResetGameButton = (Button) findViewById(R.id.resetgamebutton);

        ImageView SoundImageView = (ImageView) findViewById(R.id.SoundImageView);
        ImageView VibrationImageView = (ImageView) findViewById(R.id.VibrationImageView);

        HeaderText.setTypeface(tf);
        SoundHeader.setTypeface(tf);
        VibrateHeader.setTypeface(tf);
        SoundStatusTextView.setTypeface(tf);
        VibrateStatusTextView.setTypeface(tf);
        ResetGameButton.setTypeface(tf);
        
        DBHelper dbHelper = new DBHelper(Options.this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Name, Value from option",null);
        // Values are compared as text: "1" shows the green ON state and anything else the red OFF
        // state. Sound also picks the volume stream: music when on, ring when off.
        while(cursor.moveToNext()) {
			String Name = cursor.getString(cursor.getColumnIndex(DBHelper.Option_Name));
			String Value = cursor.getString(cursor.getColumnIndex(DBHelper.Option_Value));
			if (Name.equals("Sound")) {
				if (Value.equals("1")) {
					SoundImageView.setImageResource(R.drawable.soundon);
					SoundStatusTextView.setText("ON");
					SoundStatusTextView.setTextColor(Color.parseColor("#00FF00"));
					Sound = true;
					setVolumeControlStream(AudioManager.STREAM_MUSIC);
				} else {
					SoundImageView.setImageResource(R.drawable.soundoff);
					SoundStatusTextView.setText("OFF");
					SoundStatusTextView.setTextColor(Color.parseColor("#FF0000"));
					Sound = false;
					setVolumeControlStream(AudioManager.STREAM_RING);
				}
			} else if (Name.equals("Vibration")) {
				if (Value.equals("1")) {
					VibrationImageView.setImageResource(R.drawable.vibration);
					VibrateStatusTextView.setText("ON");
					VibrateStatusTextView.setTextColor(Color.parseColor("#00FF00"));
					Vibration = true;
				} else {
					VibrationImageView.setImageResource(R.drawable.novibration);
					VibrateStatusTextView.setText("OFF");
					VibrateStatusTextView.setTextColor(Color.parseColor("#FF0000"));
					Vibration = false;
				}
			}
		}
        // The cursor and the connection are closed once the options are applied; the click
        // handlers open their own connections.
        db.close(); cursor.close();
        
    }
	
	public void Sound_Click(View Button) {
		ImageView SoundImageView = (ImageView) findViewById(R.id.SoundImageView);
		TextView SoundStatusTextView = (TextView) findViewById(R.id.SoundStatusTextView);
		
		DBHelper dbHelper = new DBHelper(Options.this);
        // Opened writable because the click stores the new state with an UPDATE on the Sound row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
		if (Sound) {
			SoundImageView.setImageResource(R.drawable.soundoff);
			SoundStatusTextView.setText("OFF");
			SoundStatusTextView.setTextColor(Color.parseColor("#FF0000"));
			Sound = false;
			this.setVolumeControlStream(AudioManager.STREAM_RING);
			// The stored value is what every screen reads when it next starts, so this keeps sound
			// off across screens.
			db.execSQL("UPDATE option SET Value='0' WHERE Name='Sound';");
		} else {
			// Turning sound on plays the click directly, because ButtonSound would still see Sound
			// as false at this point.
			MediaPlayer mp = MediaPlayer.create(Options.this,R.raw.gamebutton);
     	   	mp.setOnCompletionListener(new OnCompletionListener() {
    			public void onCompletion(MediaPlayer mp) {
    				mp.reset();
    				mp.release();
    			}
     	   	});
     	   	mp.start();
			SoundImageView.setImageResource(R.drawable.soundon);
			SoundStatusTextView.setText("ON");
			SoundStatusTextView.setTextColor(Color.parseColor("#00FF00"));
			Sound = true;
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			db.execSQL("UPDATE option SET Value='1' WHERE Name='Sound';");
		}
		
		db.close();
	}
	
	public void Vibration_Click(View Button) {
		ImageView VibrationImageView = (ImageView) findViewById(R.id.VibrationImageView);
		TextView VibrateStatusTextView = (TextView) findViewById(R.id.VibrateStatusTextView);
		
		DBHelper dbHelper = new DBHelper(Options.this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Works like Sound_Click: the field decides the direction, the views follow, and the
		// Vibration row is updated.
		if (Vibration) {
			VibrationImageView.setImageResource(R.drawable.novibration);
			VibrateStatusTextView.setText("OFF");
			VibrateStatusTextView.setTextColor(Color.parseColor("#FF0000"));
			Vibration = false;
			db.execSQL("UPDATE option SET Value='0' WHERE Name='Vibration';");
		} else {
			// A 300 ms buzz confirms that vibration is back on; turning it off gives no feedback.
			vibrator.vibrate(300);
			VibrationImageView.setImageResource(R.drawable.vibration);
			VibrateStatusTextView.setText("ON");
			VibrateStatusTextView.setTextColor(Color.parseColor("#00FF00"));
			Vibration = true;
			db.execSQL("UPDATE option SET Value='1' WHERE Name='Vibration';");
		}
		
		db.close();
	}
	
	public void ResetGame_Click(View Button) {
		// The click sound plays before the dialog, even if the player then picks No.
		ButtonSound();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setIcon(R.drawable.info).setTitle("Reset Game !")
	    .setMessage("Are you sure you want to reset all scores and levels?")
	    .setCancelable(false)
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface subdialog, int id) {
	        	DBHelper dbHelper = new DBHelper(Options.this);
	            SQLiteDatabase db = dbHelper.getWritableDatabase();
	            
	        	// Drops and recreates the score table with the same twelve seeded rows as
	        	// DBHelper.onCreate, with only level 1 unlocked, so both seeds must be changed
	        	// together. The option table is left alone, so sound and vibration settings
	        	// survive the reset.
	        	db.execSQL("DROP TABLE if EXISTS score;");
	    		db.execSQL("CREATE TABLE score (Level INTEGER, Unlocked INTEGER, Score INTEGER);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (1,1,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (2,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (3,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (4,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (5,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (6,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (7,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (8,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (9,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (10,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (11,0,0);");
	    		db.execSQL("insert into score (Level,Unlocked,Score) values (12,0,0);");
	    		// The completion dialog appears only after the rows are written and the connection
	    		// is closed.
	    		db.close();
	    		ShowCompletedMessage();
	        }
	    })
	    .setNegativeButton("No", new DialogInterface.OnClickListener() {
	        // No does nothing; the dialog closes and the score table stays as it was.
	        public void onClick(DialogInterface dialog, int id) {
	        
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	    
	}
	
	/**
	 * Shown after a reset; setCancelable(false) means only OK closes it.
	 */
	public void ShowCompletedMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("All scores and levels reset successfully.")
	    .setCancelable(false)
	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        // OK only dismisses the message.
	        public void onClick(DialogInterface dialog, int id) {
	        	
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	public void ButtonSound() {
		
		// Plays the button click only when sound is on; each press creates its own player, which
		// resets and releases itself on completion.
		if (Sound) {
			MediaPlayer mp = MediaPlayer.create(Options.this,R.raw.gamebutton);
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
		Intent intent = new Intent(Options.this, Main.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
