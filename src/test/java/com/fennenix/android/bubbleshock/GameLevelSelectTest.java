/*
 * Follows a level from the select screen through its splash to the game. An unlocked level's
 * button is enabled and shows its image, while a locked one is disabled and shows a lock. The
 * splash shows the figures GameAddiction scales for the screen and passes them on in the intent.
 * The tests also check that Back from level select reopens the menu and that level 8's splash
 * warns of sliding.
 */
package com.fennenix.android.bubbleshock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameLevelSelectTest extends GameHost {

	@Test
	public void openLevelLeadsThroughItsSplashToTheGame() throws Exception {
		// Level 2 is unlocked in the score table, and level 3 is left locked.
		sql("UPDATE score SET Unlocked=1 WHERE Level=2;");

		GameLevelSelect select = Robolectric.buildActivity(GameLevelSelect.class).setup().get();
		ImageView level2 = (ImageView) select.findViewById(R.id.Level2Button);
		ImageView level3 = (ImageView) select.findViewById(R.id.Level3Button);
		assertTrue(level2.isEnabled());
		assertEquals(R.drawable.level2, shadowOf(level2.getDrawable()).getCreatedFromResId());
		assertFalse(level3.isEnabled());
		assertEquals(R.drawable.lock, shadowOf(level3.getDrawable()).getCreatedFromResId());

		level2.performClick();
		Intent toSplash = shadowOf(select).getNextStartedActivity();
		assertEquals(GameStartSplash.class.getName(), toSplash.getComponent().getClassName());
		assertTrue(select.isFinishing());

		// Level 2 on the default 320x470 screen: 20 s and 20 pins scaled by 0.39, 3 lives
		GameStartSplash splash = Robolectric.buildActivity(GameStartSplash.class, toSplash).setup().get();
		assertEquals("LEVEL 2", text(splash, R.id.LevelTextView));
		assertEquals("x 3", text(splash, R.id.LivesTextView));
		// 320x470 over 480x800 is about 0.39, and 20 × 0.39 ≈ 7.8 is shown as 7, so the scaled
		// figures are cut, not rounded.
		assertEquals("= 7", text(splash, R.id.TimeTextView));
		assertEquals("= 7", text(splash, R.id.PinTextView));
		assertEquals(View.GONE, splash.findViewById(R.id.SlidingAlertTextView).getVisibility());
		splash.onBackPressed();
		// Back is ignored while the splash runs, so it stays open.
		assertFalse(splash.isFinishing());

		// 2800 ms is long enough for the splash's thread to start the game.
		Thread.sleep(2800);
		idle();
		Intent toGame = shadowOf(splash).getNextStartedActivity();
		assertEquals(Game.class.getName(), toGame.getComponent().getClassName());
		Bundle extras = toGame.getExtras();
		assertEquals(2, extras.getInt("Level"));
		assertEquals(7, extras.getInt("GameTime"));
		// The pin refill ratio passes through unscaled.
		assertEquals(60.0, extras.getDouble("PinRefillRatio"), 0);
		assertEquals(7, extras.getInt("WinPinCount"));
		assertEquals(3, extras.getInt("Lives"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backGoesToTheMenuAndLevelEightWarnsOfSliding() {
		GameLevelSelect select = Robolectric.buildActivity(GameLevelSelect.class).setup().get();
		select.onBackPressed();
		MainTest.assertOpens(select, Main.class);

		Intent toSplash = new Intent(RuntimeEnvironment.getApplication(), GameStartSplash.class).putExtra("Level", 8);
		GameStartSplash splash = Robolectric.buildActivity(GameStartSplash.class, toSplash).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.SlidingAlertTextView).getVisibility());
	}
}
