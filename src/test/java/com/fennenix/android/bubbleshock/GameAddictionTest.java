package com.fennenix.android.bubbleshock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameAddictionTest {

	@Test
	public void figuresShrinkByTheScreenRatioOnlyBelow480x800() {
		GameAddiction addiction = new GameAddiction();
		addiction.Configurator(12, 480, 800);
		assertEquals(80, addiction.GameTime);
		assertEquals(50, addiction.WinPinCount);

		addiction.Configurator(12, 720, 1280);
		assertEquals(80, addiction.GameTime);
		assertEquals(50, addiction.WinPinCount);

		// 240x400 is a quarter of the area: time and pins shrink, lives and pin ratio do not
		addiction.Configurator(12, 240, 400);
		// 240x400 against 480x800 scales by 0.25: 80 x 0.25 = 20, and 50 x 0.25 = 12.5 is cut to
		// 12.
		assertEquals(20, addiction.GameTime);
		assertEquals(12, addiction.WinPinCount);
		assertEquals(6, addiction.Lives);
		assertEquals(10.0, addiction.PinRefillRatio, 0);
	}
}
