package com.lorsatro.canserbero;

public class Utilities {
	public static boolean isShuffle = false;
	// 0 off, 1 repeat all, 2 repeat one.
	public static int repeatMode = 0;

	/** Milliseconds as m:ss, or h:mm:ss from an hour on. */
	public String milliSecondsToTimer(long milliseconds) {
		// For example, 3700000 gives 1, 1 and 40, so "1:01:40"; 1200 gives "0:01".
		long hours = milliseconds / 3600000;
		long minutes = milliseconds % 3600000 / 60000;
		long seconds = milliseconds % 60000 / 1000;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}

	/** The current position as a percentage 0..100 of the total. */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		// Dividing as double keeps the fraction: 1500 of 3000 gives 50, where long division would
		// give 0.
		return (int) ((double) currentDuration / totalDuration * 100);
	}
}
