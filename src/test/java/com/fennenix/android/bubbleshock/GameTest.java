/*
 * Drives single touches on one bubble cell and checks how StatusMatrix, score, lives, pins, game
 * time and the life icons respond. A plain bubble pops and later refills, and a pinned one costs a
 * life and a pin. A clock and a heart add time and lives up to their caps, and pause holds the
 * timer.
 */
package com.fennenix.android.bubbleshock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends GameHost {

	@Test
	public void poppedBubbleScoresAndRefills() throws Exception {
		game = start(12);
		assertEquals(0, game.StatusMatrix[X][Y]);
		touchTheBubble(game);
		assertEquals(1, game.StatusMatrix[X][Y]);
		assertEquals("1", text(game, R.id.ScoreValueLabel));

		Thread.sleep(game.RefillDelay * 1000 + 600);
		idle();
		// Only checks that the cell no longer holds the popped value.
		assertNotEquals(1, game.StatusMatrix[X][Y]);
	}

	@Test
	public void pinnedBubbleCostsALifeAndAPin() {
		game = start(1);
		game.StatusMatrix[X][Y] = 2;
		game.PinnedBubblesCount = 1;
		touchTheBubble(game);
		assertEquals(3, game.StatusMatrix[X][Y]);
		assertEquals(2, game.Lives);
		assertEquals("0/" + game.WinPinCount, text(game, R.id.PinsCountValueLabel));
		assertEquals(View.VISIBLE, game.findViewById(R.id.Life2).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.Life3).getVisibility());
	}

	@Test
	public void clockAddsTimeUpToTheStartAndHeartAddsLivesUpToSeven() {
		game = start(12);
		game.GamePaused = true; // the timer stands still
		game.StatusMatrix[X][Y] = 4;
		// Ten seconds below the start: the first clock adds five, and the second is capped at
		// InitialGameTime.
		game.GameTime = game.InitialGameTime - 10;
		touchTheBubble(game);
		assertEquals(game.InitialGameTime - 5, game.GameTime);
		game.StatusMatrix[X][Y] = 4;
		touchTheBubble(game);
		assertEquals(game.InitialGameTime, game.GameTime);
		assertEquals(0, game.StatusMatrix[X][Y]);

		game.StatusMatrix[X][Y] = 8;
		touchTheBubble(game);
		// Level 12 starts with 6 lives, so one heart reaches the cap of 7 and the next adds none.
		assertEquals(7, game.Lives);
		assertEquals(View.VISIBLE, game.findViewById(R.id.Life7).getVisibility());
		game.StatusMatrix[X][Y] = 8;
		touchTheBubble(game);
		assertEquals(7, game.Lives);
	}

	@Test
	public void pauseStopsTheTimerAndResumeStartsItAgain() throws Exception {
		game = start(12);
		game.findViewById(R.id.GamePauseButton).performClick();
		idle();
		int time = game.GameTime;
		Thread.sleep(1500);
		// While paused, the timer leaves GameTime unchanged across 1500 ms.
		assertEquals(time, game.GameTime);

		ShadowDialog.getLatestDialog().findViewById(R.id.ResumeButton).performClick();
		Thread.sleep(1500);
		assertTrue(game.GameTime < time);
	}
}
