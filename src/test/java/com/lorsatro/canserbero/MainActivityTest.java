/*
 * Builds MainActivity and checks its list. There is one row per song in SettingsClass.data, each
 * showing that song's title, and tapping a row starts ActivityLyrics with that row's index.
 */
package com.lorsatro.canserbero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void rowsShowTheTitlesAndATapOpensThatSong() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list);
		assertEquals(SettingsClass.data.size(), list.getCount());
		// getView with no recycled view inflates simple_list_item_1, a TextView.
		assertEquals("Second Song", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		shadowOf(list).performItemClick(2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityLyrics.class.getName(), started.getComponent().getClassName());
		// -1 is the fallback, so a missing extra fails the test.
		assertEquals(2, started.getIntExtra("position", -1));
	}
}
