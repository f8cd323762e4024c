/*
 * Shows the lyrics of one song from the shared SettingsClass.data list and plays its audio with a
 * MediaPlayer, either streamed from an http URL or read from the app's mp3 assets. The index field
 * position ties everything together: onCreate and the next, previous and completion handlers set
 * it, then refresh the lyric text, title and time labels from that entry. Playback starts through
 * startPlay, which prepares asynchronously; onPrepared then starts the audio, sets isStarted and
 * begins the handler loop that moves the seek bar. Shuffle and repeat flags live in static
 * Utilities fields, so they outlast this activity, and an ongoing notification with id 0 mirrors
 * the play state.
 */
package com.lorsatro.canserbero;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.view.MenuCompat;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActivityLyrics extends AppCompatActivity {
	private AdView mAdView;
    private AdRequest adRequest = new AdRequest.Builder().build();
	private MediaPlayer mp;
	/**
	 * Index into SettingsClass.data of the song shown and played; next and previous keep it
	 * between 0 and size minus 1 with modular arithmetic.
	 */
	private int position = 0;
	/**
	 * Set true only in onPrepared once audio has started; next, previous, completion and stopPlay
	 * clear it, and the play button and the call listener use it to tell a paused track from one
	 * not yet prepared.
	 */
	private boolean isStarted = false;
	/**
	 * Marks a pause made by the call listener, so an idle line resumes only playback the call
	 * interrupted and not one the user paused.
	 */
	private boolean isPausedByCall = false;
	private Utilities utils;

	private SeekBar seekbar;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	private CoustomTextView selectedFile;
	private CoustomTextView txtTitle;

	private ImageButton playButton = null;
	private ImageButton nextButton = null;
	private ImageButton prevButton = null;
	private ImageButton shuffleButton = null;
	private ImageButton repeatButton = null;

	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;

	/**
	 * True only while the user drags the thumb, so setProgress calls from the update loop don't
	 * trigger seekTo.
	 */
	private boolean isMovingSeekBar = false;

	/**
	 * Shuffle pool of song indices not yet played in the current pass; each pick removes its
	 * index, so an empty list means the pass is done.
	 */
	private List<Integer> randList = new ArrayList<>();

	private static final int UPDATE_FREQUENCY = 500;

	/**
	 * Created on the thread that builds the activity, so posted runnables run there and can touch
	 * views.
	 */
	private final Handler handler = new Handler();

	/**
	 * Assigned only by addNotification, so it stays null until a notification has been posted; the
	 * cancel calls check for that.
	 */
	NotificationManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyrics);

		// The song index comes from saved state first, then from the launching intent, otherwise
		// defaults to 1.
		Bundle extras = getIntent().getExtras();
		if (extras != null && savedInstanceState == null) {
			position = extras.getInt("position");
		} else if(savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		} else {
			position = 1;
		}

		// Banner ad
		LinearLayout lin = findViewById(R.id.adView);
		// The "fb" value picks the com.facebook.ads banner; any other value loads a Google Mobile
		// Ads smart banner with SettingsClass.bannerID.
		if(ActivitySplashMain.ads_main.equals("fb")) {
			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, ActivitySplashMain.id_banner_main, AdSize.BANNER_HEIGHT_50);
			lin.addView(adView);
			adView.loadAd();

		} else {
			mAdView = new AdView(this);
			mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			mAdView.setAdUnitId(SettingsClass.bannerID);
			mAdView.loadAd(adRequest);
			lin.addView(mAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		}
		
		callStateListener();

		utils = new Utilities();

		txtTitle = findViewById(R.id.txtview);
		// The lyric file name comes from the song entry and is loaded from assets by ShowLyric; an
		// unreadable file shows empty text.
		txtTitle.setText(ShowLyric(SettingsClass.data.get(position).getLirikLagu()));
		Typeface typehead = Typeface.createFromAsset(getAssets(), "fonts/Kaya_Medium.otf");
		txtTitle.setTypeface(typehead);
		txtTitle.setTextSize(22);
		selectedFile = findViewById(R.id.selectedfile);
		selectedFile.setText(SettingsClass.data.get(position).getJudulLagu());

		// initial seekbar
		seekbar = findViewById(R.id.seekbar);
		seekbar.setProgress(0);
		seekbar.setClickable(false);

		// Returning true consumes the touch, so the bar ignores the user until playback has
		// started and the player has a duration.
		seekbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return !isStarted;
			}
		});

		songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);

		playButton = findViewById(R.id.play);
		prevButton = findViewById(R.id.prev);
		nextButton = findViewById(R.id.next);
		shuffleButton = findViewById(R.id.shuffle);
		repeatButton = findViewById(R.id.repeat);

		seekbar.setOnSeekBarChangeListener(seekBarChanged);

		playButton.setOnClickListener(onButtonClick);
		nextButton.setOnClickListener(onButtonClick);
		prevButton.setOnClickListener(onButtonClick);
		shuffleButton.setOnClickListener(onButtonClick);
		repeatButton.setOnClickListener(onButtonClick);
		
	   
	    // Shuffle state survives in a static field, so the pool is rebuilt here without the song
	    // already on screen.
	    if(Utilities.isShuffle)
		{
		  shuffleButton.setImageResource(R.drawable.ic_shuffle_on);
		  shuffleButton.getBackground().setColorFilter(null);
			CreateRandList();
			EliminateCurrentSong();
		}
		else
		{
		  shuffleButton.setImageResource(R.drawable.ic_shuffle);
		  shuffleButton.getBackground().setColorFilter(null);
		}
		
		
		// repeatMode 0 is off, 1 repeats the whole list and 2 repeats the current song; the icon
		// is restored to match.
		if(Utilities.repeatMode==0)
		{
		  repeatButton.setImageResource(R.drawable.ic_repeat);
		  repeatButton.getBackground().setColorFilter(null);
		}else if(Utilities.repeatMode==1)
		{
		  repeatButton.setImageResource(R.drawable.ic_repeat_all);
		  repeatButton.getBackground().setColorFilter(null); 
		}else if(Utilities.repeatMode==2)
		{
		   repeatButton.setImageResource(R.drawable.ic_repeat_one);
		   repeatButton.getBackground().setColorFilter(null); 
		}
	}

	/**
	 * Handles the five transport buttons by view id; next and previous only load the new song and
	 * reset the UI, leaving playback stopped until play is pressed.
	 */
	private View.OnClickListener onButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.play:
					// No player yet: refill an exhausted shuffle pool, then prepare and start the
					// current song.
					if (mp == null) {
						Log.d("random", "panggil play 4");
						if (Utilities.isShuffle && randList.size() == 0)
						{
							CreateRandList();
							EliminateCurrentSong();
						}
						startPlay();
					} else {
						if (mp.isPlaying()) {
							Log.d("random", "panggil play 1");
							// The update loop is removed first so it stops polling a paused
							// player.
							handler.removeCallbacks(updatePositionRunnable);
							mp.pause();
							addNotification(SettingsClass.data.get(position).getJudulLagu(), "pause");
							playButton.setBackgroundResource(R.drawable.play_icn);
						} else {
							// A player that exists but never reached onPrepared is prepared again
							// from scratch instead of resumed.
							if (isStarted) {
								Log.d("random", "panggil play 2");
								mp.start();
								addNotification(SettingsClass.data.get(position).getJudulLagu(), "playing");
								playButton.setBackgroundResource(R.drawable.pause_icn);
								updatePosition();
							} else {
								Log.d("random", "panggil play 3");
								if (Utilities.isShuffle && randList.size() == 0)
								{
									CreateRandList();
									EliminateCurrentSong();
								}
								startPlay();
							}
						}
					}
					break;

				case R.id.next:
					// Drops the notification of the song being left; a new one is posted when the
					// next song buffers.
					if (manager != null) {
						manager.cancel(0);
					}
					isStarted = false;
					if (Utilities.isShuffle) {
						if(randList.size() == 0)
							CreateRandList();
						Random random = new Random();
						// The expression equals nextInt(size), so any slot can be picked: with 5
						// entries it returns 0 to 4, and the index stored in that slot becomes the
						// song, which is then removed from the pool.
						position = randList.get(random.nextInt((randList.size() - 1 - 0) + 1) + 0);
						EliminateCurrentSong();
					} else {
						position++;
						// Wraps past the end: with 10 songs, position 9 becomes 10 and then 0.
						position = position % SettingsClass.data.size();
					}
					if (mp != null) {
						// The update runnable is removed before release because it calls
						// getDuration and getCurrentPosition on mp.
						handler.removeCallbacks(updatePositionRunnable);
						mp.release();
						mp = null;
					}
					seekbar.setProgress(0);
					txtTitle.setText(ShowLyric(SettingsClass.data.get(position).getLirikLagu()));
					selectedFile.setText(SettingsClass.data.get(position).getJudulLagu());
					songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					playButton.setBackgroundResource(R.drawable.play_icn);
					break;

				case R.id.prev:
					if (manager != null) {
						manager.cancel(0);
					}
					isStarted = false;
					if (Utilities.isShuffle) {
						if(randList.size() == 0)
							CreateRandList();
						Random random = new Random();
						position = randList.get(random.nextInt((randList.size() - 1 - 0) + 1) + 0);
						EliminateCurrentSong();
					} else {
						position--;
						// Adding the size before the modulo keeps the result non-negative: with 10
						// songs, position 0 becomes -1, then 9.
						position = (position + SettingsClass.data.size()) % SettingsClass.data.size();
					}
					if (mp != null) {
						handler.removeCallbacks(updatePositionRunnable);
						mp.release();
						mp = null;
					}
					seekbar.setProgress(0);
					txtTitle.setText(ShowLyric(SettingsClass.data.get(position).getLirikLagu()));
					selectedFile.setText(SettingsClass.data.get(position).getJudulLagu());
					songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
					playButton.setBackgroundResource(R.drawable.play_icn);
					break;

				case R.id.repeat:
					// Cycles 0, 1, 2 and back to 0 on each press.
					Utilities.repeatMode = ((++Utilities.repeatMode) % 3);
					if (Utilities.repeatMode == 0) {
						repeatButton.setImageResource(R.drawable.ic_repeat);
						repeatButton.getBackground().setColorFilter(null);
						Toast.makeText(ActivityLyrics.this, "Repeat is off", Toast.LENGTH_LONG).show();
					} else if (Utilities.repeatMode == 1) {
						repeatButton.setImageResource(R.drawable.ic_repeat_all);
						repeatButton.getBackground().setColorFilter(null);
						Toast.makeText(ActivityLyrics.this, "Repeat all song", Toast.LENGTH_LONG).show();
					} else if (Utilities.repeatMode == 2) {
						repeatButton.setImageResource(R.drawable.ic_repeat_one);
						repeatButton.getBackground().setColorFilter(null);
						Toast.makeText(ActivityLyrics.this, "Repeat current song", Toast.LENGTH_LONG).show();
					}
					break;

				case R.id.shuffle:
					if (Utilities.isShuffle) {
						// Turning shuffle off leaves randList as it is; it is rebuilt whenever
						// shuffle is turned on again.
						Utilities.isShuffle = false;
						shuffleButton.setImageResource(R.drawable.ic_shuffle);
						shuffleButton.getBackground().setColorFilter(null);
						Toast.makeText(ActivityLyrics.this, "Shuffle is off", Toast.LENGTH_SHORT).show();
					} else {
						Utilities.isShuffle = true;
						// Turning shuffle on starts a fresh pass over every song except the one
						// shown.
						CreateRandList();
						EliminateCurrentSong();
						shuffleButton.setImageResource(R.drawable.ic_shuffle_on);
						shuffleButton.getBackground().setColorFilter(null);
						Toast.makeText(ActivityLyrics.this, "Shuffle is on", Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	};

	private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			playButton.setBackgroundResource(R.drawable.play_icn);
			// Returning false lets MediaPlayer follow the error with an onCompletion call, which
			// acts only if isStarted is set.
			return false;
		}
	};

	private MediaPlayer.OnPreparedListener onPrepared = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer player) {
			mp.start();
			// isStarted becomes true only here, after preparation, which lets the play button
			// resume with start() instead of preparing again.
			isStarted = true;
			addNotification(SettingsClass.data.get(position).getJudulLagu(), "playing");
			updatePosition();
		}
	};

	private MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			// The check makes the handler act once per prepared song; the flag is cleared straight
			// away.
			if (isStarted) {
				isStarted = false;
				Log.d("mp3", "oncompletion listener");
				if (manager != null) {
					manager.cancel(0);
				}
				// With shuffle on and an empty pool the handler stops here, whatever the repeat
				// mode, showing the play icon.
				if (Utilities.isShuffle && randList.size() == 0)
				{
					playButton.setBackgroundResource(R.drawable.play_icn);
					return;
				}
				else if (Utilities.isShuffle && Utilities.repeatMode == 0) {
					Random random = new Random();
					position = randList.get(random.nextInt((randList.size() - 1 - 0) + 1) + 0);
					EliminateCurrentSong();
				} else if (Utilities.repeatMode != 2) {
					if (Utilities.isShuffle) {
						Random random = new Random();
						position = randList.get(random.nextInt((randList.size() - 1 - 0) + 1) + 0);
						EliminateCurrentSong();
					} else {
						position++;
						position = position % SettingsClass.data.size();
					}
				}
				if (mp != null) {
					handler.removeCallbacks(updatePositionRunnable);
					mp.release();
					mp = null;
				}
				seekbar.setProgress(0);
				txtTitle.setText(ShowLyric(SettingsClass.data.get(position).getLirikLagu()));
				selectedFile.setText(SettingsClass.data.get(position).getJudulLagu());
				songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(0));
				songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(0));
				playButton.setBackgroundResource(R.drawable.play_icn);
				// Playback continues on its own only if shuffle or a repeat mode is on; with both
				// off the next song is shown but stays stopped.
				if (Utilities.isShuffle || Utilities.repeatMode != 0) {
					// With repeat all the pool is refilled once the pick above emptied it, so the
					// next completion does not hit the stop at the top.
					if (Utilities.repeatMode == 1 && Utilities.isShuffle && randList.size() == 0)
					{
					  CreateRandList();
					  EliminateCurrentSong();
					}
					startPlay();
				}
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isMovingSeekBar = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isMovingSeekBar = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only drags seek; progress is in milliseconds because updatePosition sets the max to
			// the track duration.
			if (isMovingSeekBar) {
				if (mp == null)
					return;
				mp.seekTo(progress);
				seekbar.setMax(mp.getDuration());
			}
		}
	};

	/**
	 * Reads the whole asset lirik/<judul> into a buffer sized by available() with a single read,
	 * decodes it with the platform default charset and returns an empty string if the asset cannot
	 * be opened or read.
	 */
	public String ShowLyric(String judul) {
		String isi = "";
		try {
			InputStream is = getAssets().open("lirik/" + judul);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			isi = new String(buffer);
		} catch (IOException e) {
			isi = "";
		}
		return isi;
	}

	/**
	 * Registers a call-state listener with the telephony service; onDestroy unregisters it with
	 * LISTEN_NONE.
	 */
	private void callStateListener() {
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Playback pauses while a call rings or is active and resumes when the line is
				// idle, but only if the call paused it.
				if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
					if (mp != null && mp.isPlaying()) {
						mp.pause();
						isPausedByCall = true;
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					if (isStarted && isPausedByCall) {
						mp.start();
					}
					isPausedByCall = false;
				}
			}
		};

		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Sets up the song at position and returns before preparation finishes; onPrepared does the
	 * actual start.
	 */
	private void startPlay() {
		seekbar.setProgress(0);

		String url = SettingsClass.data.get(position).getUrlLagu();
		// Offline with a remote URL leaves the current player untouched and only reports the
		// problem in the time label.
		if (!isConnected() && url.startsWith("http")) {
			songCurrentDurationLabel.setText("No Internet Connection...");
			return;
		}

		try {
			if (mp != null) {
				mp.stop();
				mp.reset();
				mp.release();
			}

			mp = new MediaPlayer();
			mp.setOnCompletionListener(onCompletion);
			mp.setOnErrorListener(onError);
			mp.setOnPreparedListener(onPrepared);

			// Values starting with http are streamed; any other value names a file under the mp3
			// asset folder, opened through a descriptor with offset and length because assets sit
			// inside the package file.
			if (url.startsWith("http")) {
				mp.setDataSource(url);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			else
			{
				AssetFileDescriptor afd = getAssets().openFd("mp3/" + url);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// The descriptor can be closed once setDataSource returns, since the player holds
				// its own reference.
				afd.close();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			mp.prepareAsync();
			// The notification and label show buffering until onPrepared posts playing and the
			// update loop overwrites the label.
			addNotification(SettingsClass.data.get(position).getJudulLagu(), "buffering");
			songCurrentDurationLabel.setText("buffering...");

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The pause icon is set even when an exception was caught above.
		playButton.setBackgroundResource(R.drawable.pause_icn);
	}

	/**
	 * Stops and resets the player without releasing it and cancels the update loop and
	 * notification; mp must be non-null, and onDestroy releases it afterwards.
	 */
	private void stopPlay() {
		mp.stop();
		mp.reset();
		playButton.setBackgroundResource(R.drawable.play_icn);
		handler.removeCallbacks(updatePositionRunnable);
		seekbar.setProgress(0);
		seekbar.setMax(mp.getDuration());
		if (manager != null) {
			manager.cancel(0);
		}
		isStarted = false;
	}

	private void updatePosition() {
		// Removing pending callbacks first keeps only one refresh queued.
		handler.removeCallbacks(updatePositionRunnable);

		seekbar.setProgress(mp.getCurrentPosition());
		seekbar.setMax(mp.getDuration());

		handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);
	}

	/**
	 * Refreshes both time labels, then queues itself after 100 ms; the updatePosition call removes
	 * that post and queues a new one after UPDATE_FREQUENCY, so the real period is 500 ms and the
	 * bar ends on the millisecond position.
	 */
	private final Runnable updatePositionRunnable = new Runnable() {
		public void run() {
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();

			songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

			int progress = (utils.getProgressPercentage(currentDuration, totalDuration));
			seekbar.setProgress(progress);

			handler.postDelayed(this, 100);
			updatePosition();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuCompat.setGroupDividerEnabled(menu, true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Info shows the intro message; more opens SettingsClass.moreApp when online, otherwise
		// the store's apps page; rate and share use the store listing for this package.
		int id = item.getItemId();

		if (id == R.id.action_info) {
			new AlertDialog.Builder(this).setMessage(R.string.intro_message).setPositiveButton(android.R.string.ok, null).show();
			return true;
		}
		if (id == R.id.menu_more) {
			if (ActivitySplashMain.online) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingsClass.moreApp)));
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" )));
			}
			return true;
		}
		if (id == R.id.menu_rate) {
			String appPackageName = getPackageName();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			return true;
		}
		if (id == R.id.menu_share) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(Intent.createChooser(sendIntent, "Share using"));
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back opens MainActivity explicitly and finishes this one instead of popping the back
		// stack.
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stopPlay needs a live player, so it runs before release.
		if (mp != null) {
			stopPlay();
			mp.release();
		}
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * Posts or replaces the single ongoing notification with id 0, showing the song title and a
	 * status such as playing, pause or buffering; tapping it opens the app's launcher activity in
	 * a new task.
	 */
	private void addNotification(String judul, String status) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setOngoing(true)
				.setSmallIcon(R.drawable.ic_stat_audiotrack)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
				.setContentTitle(getString(R.string.app_name))
				.setContentText(judul + " (" + status + ")");
	
		Intent notificationIntent = this.getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		builder.setContentIntent(contentIntent);
	
		// Storing the manager here is what makes the cancel(0) calls elsewhere take effect.
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(0, builder.build());
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Saves the song index so onCreate can restore it when the activity is recreated.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("position", position);
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Null network info counts as offline; a network still connecting counts as connected.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Refills the pool with every index from 0 to size minus 1 in order; the randomness comes from
	 * the pick, not from the list order.
	 */
	private void CreateRandList()
	{
		randList.clear();
		for(int i=0; i < SettingsClass.data.size(); i++)
		{
			Log.d("random", "add " + i + " lagu " + SettingsClass.data.get(i).getJudulLagu());
			randList.add(i);
		}
		Log.d("random", "random count " + randList.size());
		Log.d("random", "data count " + SettingsClass.data.size());
	}

	/**
	 * Returns where a song index sits in the pool, or -1 if it has already been played.
	 */
	private int GetSongPos(int currentPos)
	{
		return randList.indexOf(currentPos);
	}

	/**
	 * indexOf yields a slot, so the int overload remove(index) runs rather than remove(Object);
	 * position must still be in the pool, since remove(-1) throws IndexOutOfBoundsException.
	 */
	private void EliminateCurrentSong()
	{
		randList.remove (randList.indexOf(position));
	}
}
