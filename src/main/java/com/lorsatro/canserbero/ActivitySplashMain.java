package com.lorsatro.canserbero;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The launcher: reads the app settings, then opens the song list. */
public class ActivitySplashMain extends AppCompatActivity {
	// "fb" shows the Facebook banner; anything else the AdMob one.
	public static String ads_main = "";
	public static String id_banner_main = "";
	public static boolean online = false;

	/**
	 * The settings are fetched on a worker thread because Android rejects network calls on the
	 * main thread. The song list opens only after the fetch has either succeeded or failed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unreachable or broken settings leave the defaults, offline.
				try {
					InputStream is = new URL(SettingsClass.settingsUrl).openStream();
					// The "\\A" delimiter makes next() return the whole stream as one token. An
					// empty body makes next() throw, which counts as offline.
					JSONObject settings = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
					is.close();
					// All three keys are read before any field is assigned. If any key is missing,
					// ads_main and id_banner_main stay unchanged.
					String ads = settings.getString("ads_main");
					String banner = settings.getString("id_banner_main");
					SettingsClass.moreApp = settings.getString("more_app");
					ads_main = ads;
					id_banner_main = banner;
					online = true;
				} catch (Exception e) {
					online = false;
				}
				// startActivity and finish run on the UI thread, on both the success and the
				// failure path.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(ActivitySplashMain.this, MainActivity.class));
						finish();
					}
				});
			}
		}).start();
	}
}
