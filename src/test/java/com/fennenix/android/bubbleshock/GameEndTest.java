/*
 * Plays level 1 to each of its three endings: won on the last pin, lost on the last life and lost
 * on time. Each test checks the end dialog's text, the score table rows and the screen each dialog
 * button opens. GameHost supplies the start, touch, wait and database helpers, and ends each game
 * after its test.
 */
package com.fennenix.android.bubbleshock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameEndTest extends GameHost {

	/**
	 * Reads the last intent the game started and checks its target class and Level extra; passing
	 * -1 asserts that no Level extra was put.
	 */
	static void assertOpens(Game game, Class<?> screen, int level) {
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(level, next.getIntExtra("Level", -1));
	}

	@Test
	public void wonLevelSavesItsScoreUnlocksTheNextAndScoresShowsIt() throws Exception {
		game = start(1);
		game.PinRefillRatio = 100; // the popped bubble refills pinned: the last pin to win
		// One pin short of WinPinCount, so the pinned refill of the popped bubble is the winning
		// pin.
		game.PinnedBubblesCount = game.WinPinCount - 1;
		touchTheBubble(game);
		game.Score = 25;
		// RefillDelay counts seconds; the extra 600 ms lets the refill land before idle runs what
		// it posted.
		Thread.sleep(game.RefillDelay * 1000 + 600);
		idle();
		Dialog win = endDialog();
		assertEquals("SCORE  25", text(win, R.id.ScoreTextView));
		assertEquals("LEVEL 2 UNLOCKED", text(win, R.id.HeaderText));
		assertEquals(View.VISIBLE, win.findViewById(R.id.NewHighScoreLinearLayout).getVisibility());
		assertEquals("Unlocked=1 Score=25", scoreRow(1));
		assertEquals("Unlocked=1 Score=0", scoreRow(2));

		win.findViewById(R.id.NextButton).performClick();
		assertOpens(game, GameStartSplash.class, 2);

		Scores scores = Robolectric.buildActivity(Scores.class).setup().get();
		assertEquals("25", text(scores, R.id.Level1Score));
		scores.onBackPressed();
		MainTest.assertOpens(scores, Main.class);
	}

	@Test
	public void lowerScoreLeavesTheSavedOneAndMenuOpensLevelSelect() throws Exception {
		// Level 1 already holds 50, more than the 3 this game ends with.
		sql("UPDATE score SET Score=50 WHERE Level=1;");
		game = start(1);
		game.Score = 3;
		Dialog over = loseTheLastLife(game);
		assertEquals("SCORE  3", text(over, R.id.ScoreTextView));
		assertEquals(View.GONE, over.findViewById(R.id.NewHighScoreLinearLayout).getVisibility());
		assertEquals("Unlocked=1 Score=50", scoreRow(1));

		over.findViewById(R.id.MenuButton).performClick();
		assertOpens(game, GameLevelSelect.class, -1);
	}

	@Test
	public void gameLostOnTimeSavesANewHighScoreAndUnlocksNothing() throws Exception {
		game = start(1);
		game.Score = 3;
		// With one second left, the 1500 ms wait outlasts the clock.
		game.GameTime = 1;
		Thread.sleep(1500);
		idle();
		Dialog over = endDialog();
		assertEquals("GAME OVER", text(over, R.id.HeaderText));
		assertEquals(View.VISIBLE, over.findViewById(R.id.NewHighScoreLinearLayout).getVisibility());
		assertEquals("Unlocked=1 Score=3", scoreRow(1));
		assertEquals("Unlocked=0 Score=0", scoreRow(2));

		over.findViewById(R.id.ReplayButton).performClick();
		assertOpens(game, GameStartSplash.class, 1);
	}
}
