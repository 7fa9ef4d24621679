/*
 * Wires each of the launcher's fourteen buttons to a listener built with this activity, and offers
 * the package-private handlers those buttons lead to. Most handlers start another activity or a
 * chooser; the sound, reset and colour handlers write to the settings file instead. Some handlers
 * only forward to another, so two buttons can do the same thing.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The launcher screen: one button for each thing the app offers besides the wallpaper itself.
 */
public class KMLWPLauncherActivity extends Activity {

	/**
	 * The same file WallpaperSettingsUtil reads, so changes made here reach the wallpaper.
	 */
	private static final String SETTINGS = "NewPlasticineCitySettings";
	/**
	 * Index i is the picture for stored MetroColor value i, so this order must match the entries
	 * of metro_color_entries.
	 */
	private static final int[] WALLS = { R.drawable.wall, R.drawable.wall_blue, R.drawable.wall_gray,
			R.drawable.wall_light_brown };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
		findViewById(R.id.button_start).setOnClickListener(new StartClickListener(this));
		findViewById(R.id.button_preview).setOnClickListener(new PreviewClickListener(this));
		findViewById(R.id.button_options).setOnClickListener(new OptionsClickListener(this));
		findViewById(R.id.button_menu).setOnClickListener(new LauncherMenuClickListener(this));
		findViewById(R.id.button_rate).setOnClickListener(new RateClickListener(this));
		findViewById(R.id.button_share).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.button_help).setOnClickListener(new HelpClickListener(this));
		findViewById(R.id.button_info).setOnClickListener(new LauncherInfoClickListener(this));
		findViewById(R.id.button_sound).setOnClickListener(new SoundClickListener(this));
		findViewById(R.id.button_reset).setOnClickListener(new ResetClickListener(this));
		findViewById(R.id.button_color).setOnClickListener(new ColorClickListener(this));
		findViewById(R.id.button_exit).setOnClickListener(new ExitClickListener(this));
		findViewById(R.id.button_close).setOnClickListener(new LauncherExitClickListener(this));
		findViewById(R.id.button_home).setOnClickListener(new LauncherHomeClickListener(this));
	}

	private SharedPreferences settings() {
		return getSharedPreferences(SETTINGS, MODE_PRIVATE);
	}

	/**
	 * Opens the system preview of this wallpaper, from which it is set.
	 */
	void onStartClicked() {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// Naming this component opens the preview of this wallpaper directly, not the general list
		// that onPreviewClicked shows.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this, NewPlasticineCity.class));
		startActivity(intent);
	}

	void onPreviewClicked() {
		startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
	}

	void onOptionsClicked() {
		startActivity(new Intent(this, NewPlasticineCitySettings.class));
	}

	void onMenuClick() {
		onOptionsClicked();
	}

	void onRateClicked() {
		// The market scheme with this package name opens the store page of this very app.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	void onShareClicked() {
		WallpaperSettingsUtil.shareApp(this);
	}

	void onHelpClicked() {
		new AlertDialog.Builder(this).setTitle(R.string.help).setMessage(R.string.help_text)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	void onInfoClick() {
		onHelpClicked();
	}

	void onSoundClicked() {
		SharedPreferences prefs = settings();
		// With nothing stored the default is true, so the first click stores false.
		prefs.edit().putBoolean("SoundsOnOf", !prefs.getBoolean("SoundsOnOf", true)).commit();
	}

	/**
	 * Clears the settings and writes the defaults of the settings screen back, so that a running
	 * wallpaper returns to them.
	 */
	void onResetClicked() {
		// Clearing first matters: setDefaultValues never overwrites a value that is already set,
		// so without the clear the old values would stay.
		settings().edit().clear().commit();
		// readAgain is true so the defaults are applied even if this was done before.
		PreferenceManager.setDefaultValues(this, SETTINGS, MODE_PRIVATE, R.xml.wallpaperappsettings, true);
	}

	/**
	 * Lists the four metro walls with their pictures, the stored one checked, and stores the pick.
	 */
	void onColorClicked() {
		// MetroColor is kept as a string, so it is parsed; with nothing stored it is "0", the
		// first wall, and that index is also the checked row.
		int current = Integer.parseInt(settings().getString("MetroColor", "0"));
		ImageListAdapter adapter = new ImageListAdapter(this, R.layout.image_list_preference,
				getResources().getTextArray(R.array.metro_color_entries), WALLS, current);
		new AlertDialog.Builder(this).setTitle(R.string.color)
				.setSingleChoiceItems(adapter, current, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row index, stored as a string so the parse above reads it
						// back.
						settings().edit().putString("MetroColor", String.valueOf(which)).commit();
						dialog.dismiss();
					}
				}).show();
	}

	void onExitClicked() {
		finish();
	}

	void onExitClick() {
		finish();
	}

	void onHomeClick() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
	}
}
