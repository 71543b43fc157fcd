package com.fennenix.android.bubbleshock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

// Robolectric as the game's host: it knows the raw sounds, runs what the game's threads post to the
// main looper, and ends a test's game so that its threads stop
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {

	// Row 2 (unshifted) of 60x54 bubble steps: the bubble whose top left is (60, 108)
	static final int X = 60, Y = 108;

	Game game;

	@Before
	public void knowTheSounds() {
		// Robolectric's media player fails on a source it has no info for; every sound gets 50 ms
		// and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
	}

	@After
	public void endTheGame() throws Exception {
		if (game != null) {
			// The game's threads stop on GameOver; the wait and idle run what they post on the way
			// out.
			game.GameOver = true;
			game.GamePaused = false;
			Thread.sleep(1100);
			idle();
		}
	}

	// Starts the level as the splash does: GameAddiction's figures for this screen, in the intent
	static Game start(int level) {
		Intent toSplash = new Intent(RuntimeEnvironment.getApplication(), GameStartSplash.class).putExtra("Level", level);
		GameStartSplash splash = Robolectric.buildActivity(GameStartSplash.class, toSplash).setup().get();
		splash._active = false; // its thread ends now
		// The game is built from the figures' intent directly, not from the splash's own start of
		// it.
		Intent toGame = splash.addiction.IntentBuilder(new Intent(RuntimeEnvironment.getApplication(), Game.class));
		return Robolectric.buildActivity(Game.class, toGame).setup().get();
	}

	static void touch(Game game, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN is the touch; no ACTION_UP follows.
		game.findViewById(R.id.BubblesCanvas).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	static void touchTheBubble(Game game) {
		// (90, 118) lies inside the 60x54 bubble whose top left is (60, 108).
		touch(game, X + 30, Y + 10);
	}

	// A pinned bubble touched with the last life ends the level at once
	static Dialog loseTheLastLife(Game game) throws Exception {
		// 2 marks the bubble pinned, so the touch costs the last life.
		game.Lives = 1;
		game.StatusMatrix[X][Y] = 2;
		touchTheBubble(game);
		return endDialog();
	}

	// Waits for the end dialog's score roll and high score check
	static Dialog endDialog() throws Exception {
		// Real time: the game's threads sleep on the wall clock, and idle then runs what they
		// posted.
		Thread.sleep(1500);
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void sql(String statement) {
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL(statement);
		db.close();
	}

	static String scoreRow(int level) {
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT Unlocked, Score from score WHERE Level=" + level, null);
		// Expects the level's row to exist; with none, getString throws.
		cursor.moveToNext();
		String row = "Unlocked=" + cursor.getString(0) + " Score=" + cursor.getString(1);
		cursor.close();
		db.close();
		return row;
	}
}
