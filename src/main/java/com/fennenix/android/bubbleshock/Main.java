/*
 * Shows the full-screen start menu, its four buttons set in a bundled bold font. Play, Options and
 * Scores each go through Open, which finishes the menu and then starts the chosen screen with a
 * fade, while Quit only finishes.
 */
package com.fennenix.android.bubbleshock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

// Main Activity: the game's start and menu
public class Main extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/comicbd.ttf");

		((Button) findViewById(R.id.PlayButton)).setTypeface(tf);
		((Button) findViewById(R.id.OptionsButton)).setTypeface(tf);
		((Button) findViewById(R.id.ScoresButton)).setTypeface(tf);
		((Button) findViewById(R.id.QuitButton)).setTypeface(tf);
	}

	public void Play_Click(View Button) {
		Open(GameLevelSelect.class);
	}

	public void Options_Click(View Button) {
		Open(Options.class);
	}

	public void Scores_Click(View Button) {
		Open(Scores.class);
	}

	public void Quit_Click(View Button) {
		finish();
	}

	// Finish the menu and open the chosen screen
	void Open(Class<? extends Activity> Screen) {
		// Finishing before starting takes the menu off the back stack, so the opened screen does
		// not fall back to it.
		finish(); // Finish Current Activity
		Intent intent = new Intent(Main.this, Screen);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
