/*
 * Checks the Facebook path from the end dialog. The high score button asks first, and a yes posts
 * to the local user's wall through the Facebook class, whose in-process posts list the test reads
 * back. A token the Facebook class never issued ends in the failure alert, with nothing posted.
 */
package com.fennenix.android.bubbleshock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameFacebookTest extends GameHost {

	@Before
	public void emptyWall() {
		// posts is static and outlives a test, so each test starts from an empty wall.
		Facebook.posts.clear();
	}

	static String message() {
		// Message of the most recently shown alert, read after each step of the post flow.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void newHighScoreIsPostedToTheWall() throws Exception {
		game = start(1);
		game.Score = 12;
		loseTheLastLife(game).findViewById(R.id.ScoreToFacebookButton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Post your new high score to your Facebook wall?", message());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(1, Facebook.posts.size());
		Bundle post = Facebook.posts.get(0);
		assertEquals("Alex has earned a new high score of 12 points in level 1 of Bubble Shock", post.getString("message"));
		assertEquals(game.FacebookLink, post.getString("link"));
		assertEquals(game.FacebookPicture, post.getString("picture"));
		assertEquals(game.FacebookName, post.getString("name"));
		assertEquals(game.FacebookDescription, post.getString("description"));
		assertEquals(PreferenceManager.getDefaultSharedPreferences(game).getString("Token", null), post.getString("access_token"));
		assertEquals("Your new high score has been posted successfully to your wall.", message());
	}

	@Test
	public void tokenTheServiceDidNotIssueEndsInTheFailureDialog() {
		game = start(1);
		// Only authorize adds tokens to the issued set, so a stored token it never issued fails
		// every request.
		PreferenceManager.getDefaultSharedPreferences(game).edit().putString("Token", "not-issued").commit();
		game.mFacebook = new Facebook(game.FacebookAppId);
		game.FacebookPostSuccess(1, 12);
		idle();
		assertTrue(Facebook.posts.isEmpty());
		assertEquals("Unable to post your score. Please try again.", message());
	}
}
