/*
 * Starts the app's launcher activity as the package manager names it and checks that it is Main.
 * Each menu button is clicked on a fresh launch, since every click finishes the menu. Play,
 * Options and Scores must start their screen and finish, while Quit must finish and start nothing.
 */
package com.fennenix.android.bubbleshock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	// The game starts as the launcher does: the manifest's MAIN/LAUNCHER activity
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent names its activity only by class name, so the class is loaded and
		// checked to be an Activity before Robolectric builds it.
		Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(start, intent).setup().get();
	}

	/**
	 * Other tests reuse this for any screen that finishes itself while opening another.
	 */
	static void assertOpens(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	@Test
	public void menuOpensLevelSelectOptionsAndScoresAndQuits() throws Exception {
		Activity menu = launch();
		assertEquals(Main.class, menu.getClass());
		menu.findViewById(R.id.PlayButton).performClick();
		assertOpens(menu, GameLevelSelect.class);

		menu = launch();
		menu.findViewById(R.id.OptionsButton).performClick();
		assertOpens(menu, Options.class);

		menu = launch();
		menu.findViewById(R.id.ScoresButton).performClick();
		assertOpens(menu, Scores.class);

		menu = launch();
		menu.findViewById(R.id.QuitButton).performClick();
		assertTrue(menu.isFinishing());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
