/*
 * Creates and seeds the app's SQLite store through SQLiteOpenHelper. It holds a score table with
 * one row per level from 1 to 12, where only level 1 starts unlocked, and an option table with
 * Sound and Vibration flags that both start at 1. The activities open the store through this
 * helper, read the option rows as strings and compare them with "1".
 */
package com.fennenix.android.bubbleshock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "BubbleShock_DB.db";
	
	public static final String Score_Level = "Level";
	public static final String Score_Value = "Score";
	
	public static final String Option_Name = "Name";
	public static final String Option_Value = "Value";
	
	public DBHelper(Context context) {
		// Version 1 is passed here; raising it makes the framework call onUpgrade on existing
		// installs instead of onCreate.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE score (Level INTEGER, Unlocked INTEGER, Score INTEGER);");
		db.execSQL("CREATE TABLE option (Name TEXT, Value INTEGER);"); // On/Off Sound, Vibration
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
		db.execSQL("insert into option (Name,Value) values ('Sound',1);");
		db.execSQL("insert into option (Name,Value) values ('Vibration',1);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int OldVersion, int newVersion) {
		// Any version change drops both tables and re-seeds them, so saved scores, unlocks and
		// options all return to their defaults.
		Log.v("Constants", "Upgrading database, which will destroy all old data");
		db.execSQL("DROP TABLE if EXISTS score;");
		db.execSQL("DROP TABLE if EXISTS option;");
		onCreate(db);
	}

}
