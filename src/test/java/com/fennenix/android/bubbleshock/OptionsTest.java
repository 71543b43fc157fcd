/*
 * Checks the Options screen. The sound and vibration switches flip to OFF with their images, a new
 * Options screen reads them back as OFF, the game obeys them, and Back returns to the menu. The
 * reset button's alert changes nothing on No; on Yes it zeroes the scores, locks level 2 again
 * while level 1 stays open, and then confirms.
 */
package com.fennenix.android.bubbleshock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class OptionsTest extends GameHost {

	static int image(Options options, int id) {
		// The drawable resource the image view was last given, as Robolectric records it.
		return shadowOf(((ImageView) options.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void soundAndVibrationTurnedOffAreSavedAndReadBack() {
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		assertEquals("ON", text(options, R.id.SoundStatusTextView));
		assertEquals("ON", text(options, R.id.VibrateStatusTextView));
		options.findViewById(R.id.SoundImageView).performClick();
		options.findViewById(R.id.VibrationImageView).performClick();
		assertEquals("OFF", text(options, R.id.SoundStatusTextView));
		assertEquals(R.drawable.soundoff, image(options, R.id.SoundImageView));
		assertEquals("OFF", text(options, R.id.VibrateStatusTextView));
		assertEquals(R.drawable.novibration, image(options, R.id.VibrationImageView));

		Options again = Robolectric.buildActivity(Options.class).setup().get();
		assertEquals("OFF", text(again, R.id.SoundStatusTextView));
		assertEquals("OFF", text(again, R.id.VibrateStatusTextView));
		// Both Options and the game set the ring stream as their volume stream.
		assertEquals(AudioManager.STREAM_RING, again.getVolumeControlStream());

		game = start(1);
		assertFalse(game.Sound);
		assertEquals(AudioManager.STREAM_RING, game.getVolumeControlStream());
		// A touch still scores with sound off, and with vibration off the vibrator stays still.
		touchTheBubble(game);
		assertEquals(1, game.Score);
		assertFalse(shadowOf(game.vibrator).isVibrating());

		again.onBackPressed();
		MainTest.assertOpens(again, Main.class);
	}

	@Test
	public void resetEmptiesScoresAndLocksLevelsOnlyOnYes() {
		sql("UPDATE score SET Unlocked=1, Score=40 WHERE Level=2;");
		Options options = Robolectric.buildActivity(Options.class).setup().get();

		options.findViewById(R.id.resetgamebutton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs what the No click posted before the row is read.
		idle();
		assertEquals("Unlocked=1 Score=40", scoreRow(2));

		options.findViewById(R.id.resetgamebutton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Unlocked=1 Score=0", scoreRow(1));
		assertEquals("Unlocked=0 Score=0", scoreRow(2));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("All scores and levels reset successfully.", shadowOf(done).getMessage().toString());
	}
}
