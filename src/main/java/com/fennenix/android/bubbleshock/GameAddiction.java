/*
 * Holds the settings for one play of a level and carries them to the game screen. Configurator
 * fills the fields from a fixed table for levels 1 to 12 and shrinks them on small screens, then
 * IntentBuilder copies them into intent extras. Configurator must run first, or the extras carry
 * the fields' default values.
 */
package com.fennenix.android.bubbleshock;

import android.content.Intent;

public class GameAddiction {

	int GameTime;
	int WinPinCount;
	int Lives;
	double PinRefillRatio;
	int Level;
	
	public void Configurator(int SelectedLevel, float ScreenWidth, float ScreenHeight) {
		
		float SamGalaxyS2Width = 480;
		float SamGalaxyS2Height = 800;
		float SamGalaxyS2Area = SamGalaxyS2Width * SamGalaxyS2Height;
		
		float DeviceArea = ScreenWidth * ScreenHeight;
		// Ratio compares the device's screen area with a 480 by 800 reference; for example, 320 by
		// 480 gives 153600 / 384000 = 0.4.
		float Ratio = DeviceArea / SamGalaxyS2Area;
		
		Level = SelectedLevel;
		
		if (Level == 1) {
			GameTime = 15;
			PinRefillRatio = 65;
			WinPinCount = 20;
			Lives = 3;
		} else if (Level == 2) {
			GameTime = 20;
			PinRefillRatio = 60;
			WinPinCount = 20;
			Lives = 3;
		} else if (Level == 3) {
			GameTime = 25;
			PinRefillRatio = 55;
			WinPinCount = 25;
			Lives = 3;
		} else if (Level == 4) {
			GameTime = 30;
			PinRefillRatio = 50;
			WinPinCount = 25;
			Lives = 4;
		} else if (Level == 5) {
			GameTime = 30;
			PinRefillRatio = 45;
			WinPinCount = 30;
			Lives = 4;
		} else if (Level == 6) {
			GameTime = 35;
			PinRefillRatio = 40;
			WinPinCount = 30;
			Lives = 4;
		} else if (Level == 7) {
			GameTime = 35;
			PinRefillRatio = 35;
			WinPinCount = 35;
			Lives = 5;
		} else if (Level == 8) {
			GameTime = 40;
			PinRefillRatio = 30;
			WinPinCount = 40;
			Lives = 5;
		} else if (Level == 9) {
			GameTime = 50;
			PinRefillRatio = 25;
			WinPinCount = 40;
			Lives = 5;
		} else if (Level == 10) {
			GameTime = 60;
			PinRefillRatio = 20;
			WinPinCount = 45;
			Lives = 6;
		} else if (Level == 11) {
			GameTime = 70;
			PinRefillRatio = 15;
			WinPinCount = 45;
			Lives = 6;
		} else if (Level == 12) {
			GameTime = 80;
			PinRefillRatio = 10;
			WinPinCount = 50;
			Lives = 6;
		}
	
		// Only smaller screens scale, and the int cast rounds down. At ratio 0.4, level 1 becomes
		// 15 * 0.4 = 6 seconds and 20 * 0.4 = 8 pins, while Lives and PinRefillRatio keep their
		// table values. A level outside 1 to 12 matches no branch and leaves those fields as they
		// were.
		if (Ratio < 1) {
			GameTime = (int)(GameTime * Ratio);
			WinPinCount = (int)(WinPinCount * Ratio);
		}
		
	}
	
	public Intent IntentBuilder(Intent intent) {
		intent.putExtra("Level", Level);
		intent.putExtra("GameTime", GameTime);
		intent.putExtra("PinRefillRatio", PinRefillRatio);
		intent.putExtra("WinPinCount", WinPinCount);
		intent.putExtra("Lives", Lives);
		return intent;
	}
	
}
