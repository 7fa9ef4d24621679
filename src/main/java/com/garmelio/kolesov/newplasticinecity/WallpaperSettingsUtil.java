/*
 * Static helpers for the settings screen and launcher. refreshSettings caches TimeOfDay in a
 * static field, and isTimerEnabled answers only from that cache, so refreshSettings must run first
 * for the answer to be current. The rest start activities, a chooser or an alarm.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * What the settings screen does with a changed setting. The settings live in the
 * "NewPlasticineCitySettings" file.
 */
public final class WallpaperSettingsUtil {

	/**
	 * Starts as "0", so before any refresh the timer counts as enabled.
	 */
	private static String timeOfDay = "0";

	private WallpaperSettingsUtil() {
	}

	public static void refreshSettings(Context ctx) {
		timeOfDay = ctx.getSharedPreferences("NewPlasticineCitySettings", Context.MODE_PRIVATE).getString("TimeOfDay", "0");
	}

	/**
	 * TimeOfDay "0" lets the clock drive day and night.
	 */
	public static boolean isTimerEnabled(Context ctx) {
		// ctx is not read; the answer is from the last refreshSettings.
		return timeOfDay.equals("0");
	}

	/**
	 * Starts the wallpaper service delayMillis from now.
	 */
	public static void scheduleTimer(Context ctx, long delayMillis) {
		// The fixed request code 0 makes every call yield the same PendingIntent, so a new alarm
		// replaces the earlier one.
		PendingIntent intent = PendingIntent.getService(ctx, 0, new Intent(ctx, NewPlasticineCity.class),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; if it is asleep the alarm fires at the next wake.
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, intent);
	}

	/**
	 * A list setting shows its chosen entry as its summary.
	 */
	public static void handleSetting(PreferenceActivity screen, String key) {
		Preference preference = screen.findPreference(key);
		if (preference instanceof ListPreference) {
			// getEntry is the label of the current value, or null if no entry matches it.
			preference.setSummary(((ListPreference) preference).getEntry());
		}
	}

	public static void openSite(Context ctx) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.site_url))));
	}

	public static void showMoreApps(Context ctx) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(R.string.more_apps_url))));
	}

	public static void shareApp(Context ctx) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The package name is appended to share_url to form the shared text.
		share.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.share_url) + ctx.getPackageName());
		ctx.startActivity(Intent.createChooser(share, ctx.getString(R.string.share_title)));
	}
}
