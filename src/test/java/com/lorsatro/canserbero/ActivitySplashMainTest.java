/*
 * Starts the app through its real launcher intent and waits for the splash screen's background
 * thread to open the song list. It checks both outcomes: settings read from the server at
 * settingsUrl, and offline defaults when the connection fails. Both tests change the statics in
 * SettingsClass and ActivitySplashMain, so setUp restores them first.
 */
package com.lorsatro.canserbero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Needs the settings stand-in running: bash stubs/settings-server.sh (the README's commands start it). */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashMainTest {
	/**
	 * Kept so setUp can undo the offline test's change to the URL.
	 */
	private static final String SETTINGS_URL = SettingsClass.settingsUrl;

	@Before
	public void setUp() {
		SettingsClass.settingsUrl = SETTINGS_URL;
		SettingsClass.moreApp = "";
		ActivitySplashMain.ads_main = "";
		ActivitySplashMain.id_banner_main = "";
		ActivitySplashMain.online = false;
	}

	/** Starts the app from its launcher as Android would, and waits for the activity it opens. */
	private static Intent launch() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, which must name the splash activity as the launcher.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ActivitySplashMain.class.getName(), launcher.getComponent().getClassName());
		ActivitySplashMain splash = Robolectric.buildActivity(ActivitySplashMain.class, launcher).setup().get();
		ShadowActivity shadow = shadowOf(splash);
		// The settings are fetched off the main thread, and the result is posted back with
		// runOnUiThread. Sleeping 10 ms and then draining the looper, up to 500 times, gives about
		// five seconds.
		for (int i = 0; i < 500 && shadow.peekNextStartedActivity() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(splash.isFinishing());
		return shadow.getNextStartedActivity();
	}

	@Test
	public void launchReadsTheSettingsOnlineAndOpensTheSongList() throws InterruptedException {
		// The three values are whatever the served settings document holds.
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		assertTrue(ActivitySplashMain.online);
		assertEquals("fb", ActivitySplashMain.ads_main);
		assertEquals("IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID", ActivitySplashMain.id_banner_main);
		assertEquals("https://example.com/more-apps", SettingsClass.moreApp);
	}

	@Test
	public void launchGoesOnOfflineWhenTheServerIsDown() throws InterruptedException {
		// With no server listening on this port the read fails. The catch leaves the defaults and
		// offline mode, but the list still opens.
		SettingsClass.settingsUrl = "http://127.0.0.1:1/settings.json";
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		assertFalse(ActivitySplashMain.online);
		assertEquals("", ActivitySplashMain.ads_main);
		assertEquals("", SettingsClass.moreApp);
	}
}
