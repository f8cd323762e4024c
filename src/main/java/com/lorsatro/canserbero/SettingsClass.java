package com.lorsatro.canserbero;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsClass {
	// The settings document that ActivitySplashMain reads; by default the stand-in in stubs/ on this machine.
	public static String settingsUrl = "http://127.0.0.1:8737/settings.json";
	// Google's published test banner unit.
	public static String bannerID = "ca-app-pub-3940256099942544/6300978111";
	// Set from the settings document's "more_app".
	public static String moreApp = "";

	/**
	 * Wrapped in an ArrayList so set and add work; a bare Arrays.asList rejects add.
	 */
	public static List<Lagu> data = new ArrayList<>(Arrays.asList(
			new Lagu("First Song", "lagu1.txt", "lagu1.mp3"),
			new Lagu("Second Song", "lagu2.txt", "lagu2.mp3"),
			new Lagu("Third Song", "lagu3.txt", "lagu3.mp3")));
}
