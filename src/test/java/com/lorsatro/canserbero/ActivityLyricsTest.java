/*
 * Drives ActivityLyrics under Robolectric through its buttons, seek bar, menu and saved state. It
 * uses a shadowed media player whose songs last a chosen number of milliseconds and a paused
 * main-looper clock advanced by hand. Results are read from view text, the notification, toasts
 * and button drawables. Telephony and connectivity shadows stand in for calls and the network. The
 * tests share static state in SettingsClass, Utilities and ActivitySplashMain, which setUp puts
 * back before each test.
 */
package com.lorsatro.canserbero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLyricsTest {
	/**
	 * Snapshot of the song list, taken when the class loads, before any test changes it.
	 */
	private static final List<Lagu> SONGS = new ArrayList<>(SettingsClass.data);
	private ActivityLyrics activity;

	@Before
	public void setUp() {
		// A fresh copy each time, so a test that replaces a song with set() leaves the next test
		// the original three songs.
		SettingsClass.data = new ArrayList<>(SONGS);
		Utilities.isShuffle = false;
		Utilities.repeatMode = 0;
		ActivitySplashMain.ads_main = "";
		ActivitySplashMain.online = false;
		// Every test starts with 3000 ms songs, unless it calls songsLast again before open.
		songsLast(3000);
	}

	private static void songsLast(int ms) {
		// Applies to every data source: the duration in ms, then a 100 ms preparation delay. Until
		// the clock moves at least 100 ms, playback is still preparing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 100));
	}

	private void open(int position) {
		// The position extra is the same one MainActivity sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLyrics.class).putExtra("position", position);
		activity = Robolectric.buildActivity(ActivityLyrics.class, intent).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private static void idle(long ms) {
		// Moves the main looper clock forward. This runs the posted UI updates and the media
		// player events that fall due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String notification() {
		// Notification id 0; null when nothing has been posted, which the assertNull checks rely
		// on.
		Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private int image(int id) {
		// The resource id the button's drawable came from, so icon states can be compared.
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTitleAndLyricAndAMissingLyricIsEmpty() {
		open(1);
		assertEquals("Second Song", text(R.id.selectedfile));
		assertTrue(text(R.id.txtview).startsWith("Second placeholder verse,"));
		assertEquals("", activity.ShowLyric("missing.txt"));
	}

	@Test
	public void playPauseAndResumeTellTheNotificationAndTheTimeFollows() {
		// 3,700,000 ms is 1 h, 1 min and 40 s, which milliSecondsToTimer formats as "1:01:40".
		songsLast(3700000);
		open(0);
		click(R.id.play);
		assertEquals("First Song (buffering)", notification());
		assertEquals("buffering...", text(R.id.songCurrentDurationLabel));
		// 1200 ms minus the 100 ms preparation leaves about 1100 ms played, shown as "0:01". The
		// seek bar counts milliseconds, so its progress is at least 1000.
		idle(1200);
		assertEquals("First Song (playing)", notification());
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));
		assertEquals("1:01:40", text(R.id.songTotalDurationLabel));
		assertTrue(((SeekBar) activity.findViewById(R.id.seekbar)).getProgress() >= 1000);
		click(R.id.play);
		assertEquals("First Song (pause)", notification());
		// While paused the position stays near 1100 ms, so the label does not move.
		idle(2000);
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));
		click(R.id.play);
		assertEquals("First Song (playing)", notification());
		// About 1100 ms plus 1500 ms gives about 2600 ms, shown as "0:02".
		idle(1500);
		assertEquals("0:02", text(R.id.songCurrentDurationLabel));
	}

	@Test
	public void anHttpSongStreamsAndNeedsTheNetwork() {
		SettingsClass.data.set(0, new Lagu("Online Song", "lagu1.txt", "http://localhost/online.mp3"));
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the http song must not start, so no notification is posted.
		shadowOf(cm).setActiveNetworkInfo(null);
		open(0);
		click(R.id.play);
		assertEquals("No Internet Connection...", text(R.id.songCurrentDurationLabel));
		assertNull(notification());
		shadowOf(cm).setActiveNetworkInfo(network);
		click(R.id.play);
		// 200 ms covers the 100 ms preparation.
		idle(200);
		assertEquals("Online Song (playing)", notification());
	}

	@Test
	public void previousAndNextWrapAtBothEnds() {
		open(0);
		// From the first song, prev wraps to the last; next from the last wraps back to the first.
		click(R.id.prev);
		assertEquals("Third Song", text(R.id.selectedfile));
		assertTrue(text(R.id.txtview).startsWith("Third placeholder verse,"));
		click(R.id.next);
		assertEquals("First Song", text(R.id.selectedfile));
	}

	@Test
	public void shuffleOnPicksFromEverySongButTheCurrentOne() {
		open(1);
		click(R.id.shuffle);
		assertEquals(R.drawable.ic_shuffle_on, image(R.id.shuffle));
		assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
		// From song 1, two shuffled nexts must land on songs 0 and 2 in either order. So no pick
		// repeats, and none is the current song.
		click(R.id.next);
		String first = text(R.id.selectedfile);
		click(R.id.next);
		List<String> picked = Arrays.asList(first, text(R.id.selectedfile));
		assertTrue(picked.contains("First Song") && picked.contains("Third Song"));
		click(R.id.shuffle);
		assertEquals(R.drawable.ic_shuffle, image(R.id.shuffle));
		assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repeatCyclesOffAllOneOff() {
		open(0);
		// Each click steps repeatMode 0 to 1 to 2 and back to 0, and each step has its own icon
		// and toast.
		int[] icons = {R.drawable.ic_repeat_all, R.drawable.ic_repeat_one, R.drawable.ic_repeat};
		String[] toasts = {"Repeat all song", "Repeat current song", "Repeat is off"};
		for (int i = 0; i < 3; i++) {
			click(R.id.repeat);
			assertEquals(icons[i], image(R.id.repeat));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	private void playToTheEnd(int repeatMode) {
		Utilities.repeatMode = repeatMode;
		open(0);
		click(R.id.play);
		// 100 ms preparation plus 3000 ms of song ends before 3500 ms, so the end-of-song handling
		// has already run.
		idle(3500);
	}

	@Test
	public void songEndWithRepeatOneReplaysIt() {
		playToTheEnd(2);
		assertEquals("First Song (playing)", notification());
	}

	@Test
	public void songEndWithRepeatAllPlaysTheNextSong() {
		playToTheEnd(1);
		assertEquals("Second Song", text(R.id.selectedfile));
		assertEquals("Second Song (playing)", notification());
	}

	@Test
	public void songEndWithRepeatOffShowsTheNextSongWithoutPlaying() {
		playToTheEnd(0);
		assertEquals("Second Song", text(R.id.selectedfile));
		assertNull(notification());
	}

	@Test
	public void songEndWithShufflePlaysThePoolOnceThenStops() {
		Utilities.isShuffle = true;
		open(1);
		click(R.id.play);
		// Each song takes 100 ms of preparation plus 3000 ms of play. 3500 ms passes the first
		// end, and each further 3100 ms passes one more.
		idle(3500);
		String first = text(R.id.selectedfile);
		assertEquals(first + " (playing)", notification());
		idle(3100);
		List<String> picked = Arrays.asList(first, text(R.id.selectedfile));
		assertTrue(picked.contains("First Song") && picked.contains("Third Song"));
		idle(3100);
		// Once both other songs have played, the last pick stays shown and nothing plays.
		assertEquals(picked.get(1), text(R.id.selectedfile));
		assertNull(notification());
	}

	@Test
	public void holdingTheDraggedBarSeeksWhilePlaying() {
		songsLast(180000);
		open(0);
		click(R.id.play);
		idle(200);
		SeekBar bar = activity.findViewById(R.id.seekbar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		// fromUser is true, as for a finger drag to 60000 ms of a 180000 ms song.
		listener.onProgressChanged(bar, 60000, true);
		idle(600);
		listener.onStopTrackingTouch(bar);
		idle(500);
		// The label shows whole seconds, so 60000 ms plus the 500 ms after release still reads
		// "1:00".
		assertEquals("1:00", text(R.id.songCurrentDurationLabel));
	}

	@Test
	public void aCallPausesPlaybackAndIdleResumesIt() {
		open(0);
		click(R.id.play);
		idle(1200);
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(1000);
		// Ringing stops the clock at about 1100 ms; after idle, 1000 ms more gives about 2100 ms,
		// "0:02".
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(1000);
		assertEquals("0:02", text(R.id.songCurrentDurationLabel));
		click(R.id.play);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The user had paused before the ring. For this click to give "(playing)", the ring and
		// idle must have left playback paused.
		click(R.id.play);
		assertEquals("First Song (playing)", notification());
	}

	private Intent menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		// Null when the item started no activity, as with info, which shows a dialog instead.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuShowsInfoAndOpensTheStore() {
		open(0);
		Menu options = new RoboMenu(activity);
		activity.onCreateOptionsMenu(options);
		assertEquals(4, options.size());
		assertNull(menu(R.id.action_info));
		assertEquals(activity.getString(R.string.intro_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Offline, "more" opens the store's base address; online, it uses SettingsClass.moreApp.
		assertEquals("https://play.google.com/store/apps/", menu(R.id.menu_more).getDataString());
		ActivitySplashMain.online = true;
		SettingsClass.moreApp = "https://example.com/more-apps";
		assertEquals("https://example.com/more-apps", menu(R.id.menu_more).getDataString());
		String store = "https://play.google.com/store/apps/details?id=com.lorsatro.canserbero";
		assertEquals(store, menu(R.id.menu_rate).getDataString());
		Intent share = menu(R.id.menu_share);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Share wraps a chooser; the inner intent carries the store link as EXTRA_TEXT.
		assertEquals(store, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backOpensTheSongList() {
		open(0);
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerFollowsTheSettings() {
		ActivitySplashMain.ads_main = "fb";
		open(0);
		// "fb" puts the Facebook AdView first in the adView layout; any other value puts the
		// Google one there.
		assertTrue(((LinearLayout) activity.findViewById(R.id.adView)).getChildAt(0) instanceof com.facebook.ads.AdView);
		ActivitySplashMain.ads_main = "admob";
		open(0);
		assertTrue(((LinearLayout) activity.findViewById(R.id.adView)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
	}

	@Test
	public void thePositionIsRestoredFromTheSavedState() {
		open(2);
		Bundle state = new Bundle();
		activity.onSaveInstanceState(state);
		// No intent here, so the third song can only come from the saved bundle.
		activity = Robolectric.buildActivity(ActivityLyrics.class).setup(state).get();
		assertEquals("Third Song", text(R.id.selectedfile));
		open(0);
		click(R.id.next);
		activity.onSaveInstanceState(state);
		// The intent still says 0 while the saved state says 1. "Second Song" shows that the saved
		// state wins.
		activity = Robolectric.buildActivity(ActivityLyrics.class, activity.getIntent()).setup(state).get();
		assertEquals("Second Song", text(R.id.selectedfile));
	}
}
