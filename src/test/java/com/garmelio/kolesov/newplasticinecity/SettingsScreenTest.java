/*
 * Runs the settings activity beside a running wallpaper engine and checks that each preference
 * change reaches the renderer, by counting the recorded draws of one frame. The renderer's own
 * update and draw threads are stopped in setup, so every frame in a test is drawn on the test
 * thread. Other checks cover list summaries, the alarm that the clock-following time mode
 * schedules, and the intents started by the link rows.
 */
package com.garmelio.kolesov.newplasticinecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The settings screen beside a running wallpaper engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Upload.class })
public class SettingsScreenTest {
	private WallpaperHost host;
	private NewPlasticineCitySettings screen;

	@Before
	public void start() throws Exception {
		// Threads are stopped so that drawsOf draws the only frame, with nothing racing it.
		host = new WallpaperHost().surface(1080, 1920).playThreads();
		screen = Robolectric.buildActivity(NewPlasticineCitySettings.class).setup().get();
	}

	@Test
	public void changesReachTheRunningWallpaperListsShowTheirChoiceAndTheClockGetsAnHourlyTimer() {
		ListPreference timeOfDay = (ListPreference) screen.findPreference("TimeOfDay");
		timeOfDay.setValue("4");
		// Choosing "4" must show its label as the summary and light the cafe at once.
		assertEquals("Night", timeOfDay.getSummary());
		assertEquals(1, host.drawsOf("nightlight_cafe"));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
		// A fixed time of day schedules no alarm.
		assertNull(alarms.getNextScheduledAlarm());

		((ListPreference) screen.findPreference("TVMode")).setValue("3");
		assertEquals(1, host.drawsOf("tv_3a"));
		((CheckBoxPreference) screen.findPreference("TaxiOnOf")).setChecked(false);
		// The taxi switch is expected to take effect at the next scene update.
		host.engine.scene.update();
		assertEquals(0, host.drawsOf("taxi"));

		long now = System.currentTimeMillis();
		timeOfDay.setValue("0");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Mode "0" is expected to set an alarm one hour (3,600,000 ms) from now, allowing one
		// second of drift.
		assertEquals(now + 3600000, alarm.triggerAtTime, 1000);
		assertEquals(NewPlasticineCity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void linkRowsOpenTheSiteTheStoreListAndAShareChooser() {
		// Preference rows have no view until getView builds one, and the click goes through that
		// view.
		screen.findPreference("WallpaperSettings_site").getView(null, screen.getListView()).performClick();
		Intent site = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(screen.getString(R.string.site_url), site.getDataString());

		screen.findPreference("WallpaperSSettings_apps_more").getView(null, screen.getListView()).performClick();
		assertEquals(screen.getString(R.string.more_apps_url), shadowOf(screen).getNextStartedActivity().getDataString());

		screen.findPreference("WallpaperSSettings_apps_share").getView(null, screen.getListView()).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text must end with this package's store id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + screen.getPackageName()));
	}
}
