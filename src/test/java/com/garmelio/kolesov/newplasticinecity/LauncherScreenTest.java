/*
 * Tests each launcher button by clicking it and checking what follows: the intent of the activity
 * it starts, the dialog it shows, the values it writes to the shared settings, or whether the
 * activity finishes. Tests that must see a setting reach the wallpaper build a WallpaperHost
 * first, so that a running engine's scene can be checked by reflection or by counting recorded
 * draws. GlRecorder and its Upload shadow are installed so that those draws are recorded.
 */
package com.garmelio.kolesov.newplasticinecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Upload.class })
public class LauncherScreenTest {
	// A fresh activity per test, built through create, start and resume so that its buttons exist.
	private KMLWPLauncherActivity launcher;
	private SharedPreferences settings;

	@Before
	public void start() {
		launcher = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
		// The same preferences file the wallpaper reads, so values written here are what the
		// engine sees.
		settings = launcher.getSharedPreferences("NewPlasticineCitySettings", 0);
	}

	// Returns the intent of the next activity started after the click, or null when the button
	// starts none.
	private Intent click(int button) {
		launcher.findViewById(button).performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void startSetsThisWallpaperAndPreviewOpensTheChooser() {
		// The start button asks the system to set this service directly as the live wallpaper.
		Intent start = click(R.id.button_start);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, start.getAction());
		assertEquals(new ComponentName(launcher, NewPlasticineCity.class),
				start.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// Preview opens the generic wallpaper chooser instead, with no component given.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(R.id.button_preview).getAction());
	}

	@Test
	public void optionsAndMenuOpenTheSettingsScreen() {
		assertEquals(NewPlasticineCitySettings.class.getName(), click(R.id.button_options).getComponent().getClassName());
		assertEquals(NewPlasticineCitySettings.class.getName(), click(R.id.button_menu).getComponent().getClassName());
	}

	@Test
	public void rateOpensTheStorePageAndShareAChooser() {
		// The rate button opens the store page built from this package's name.
		assertEquals("market://details?id=" + launcher.getPackageName(), click(R.id.button_rate).getDataString());
		// Share starts a chooser, and the send intent is wrapped inside it as EXTRA_INTENT.
		Intent share = click(R.id.button_share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
	}

	@Test
	public void helpAndInfoShowTheHelpText() {
		// Both buttons must show the same help text; each dialog is dismissed before the next
		// button is clicked.
		for (int button : new int[] { R.id.button_help, R.id.button_info }) {
			click(button);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(launcher.getString(R.string.help_text),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			dialog.dismiss();
		}
	}

	@Test
	public void soundFlipsVehicleSoundsAndResetReturnsTheWallpaperToTheDefaults() throws Exception {
		// The engine must exist before the click so that its scene takes the change while running.
		WallpaperHost host = new WallpaperHost().surface(1080, 1920);
		click(R.id.button_sound);
		// Default true means this passes only if the key was written as false.
		assertFalse(settings.getBoolean("SoundsOnOf", true));
		assertFalse((Boolean) ReflectionHelpers.getField(host.engine.scene, "soundsEnabled"));

		// Non-default values are written first, so that reset has something to undo.
		settings.edit().putString("TVMode", "0").putBoolean("TaxiOnOf", false).commit();
		click(R.id.button_reset);
		assertEquals("1", settings.getString("TVMode", null));
		assertTrue(settings.getBoolean("SoundsOnOf", false));
		assertTrue((Boolean) ReflectionHelpers.getField(host.engine.scene, "soundsEnabled"));
		assertTrue((Boolean) ReflectionHelpers.getField(host.engine.scene, "taxiEnabled"));
		// Exactly one draw of tv_1a shows that the renderer took TVMode "1" after the reset.
		assertEquals(1, host.drawsOf("tv_1a"));
	}

	@Test
	public void colourListsTheWallsWithTheStoredOneCheckedAndStoresThePick() {
		// Stored value "2" is the list position that should appear checked.
		settings.edit().putString("MetroColor", "2").commit();
		click(R.id.button_color);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		assertTrue(list.getAdapter() instanceof ImageListAdapter);
		assertEquals(4, list.getAdapter().getCount());
		// Row 2 is expected to read "Grey", be checked, and be the only row checked, as row 1
		// shows.
		CheckedTextView grey = list.getAdapter().getView(2, null, list).findViewById(R.id.check);
		assertEquals("Grey", grey.getText().toString());
		assertTrue(grey.isChecked());
		assertFalse(((CheckedTextView) list.getAdapter().getView(1, null, list).findViewById(R.id.check)).isChecked());

		// Picking row 1 must store its position as the string "1" and close the dialog.
		shadowOf(dialog).clickOnItem(1);
		assertEquals("1", settings.getString("MetroColor", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitAndCloseFinishAndHomeGoesToTheHomeScreen() {
		Intent home = click(R.id.button_home);
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		click(R.id.button_exit);
		assertTrue(launcher.isFinishing());
		// A second activity is needed because the first is already finishing after exit.
		KMLWPLauncherActivity other = Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get();
		other.findViewById(R.id.button_close).performClick();
		assertTrue(other.isFinishing());
	}
}
