/*
 * Shows the wallpaper preference screen, backed by the "NewPlasticineCitySettings" file. On each
 * change it calls WallpaperSettingsUtil to refresh the settings, schedule an hourly timer while
 * the timer is enabled, and run the action tied to the changed key.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class NewPlasticineCitySettings extends PreferenceActivity implements
SharedPreferences.OnSharedPreferenceChangeListener 
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("NewPlasticineCitySettings");
        addPreferencesFromResource(R.xml.wallpaperappsettings);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

	@Override
	protected void onDestroy() {
		// The listener is registered in onCreate and removed here, so changes reach it only while
		// the activity exists.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		WallpaperSettingsUtil.refreshSettings(this);
		
		if (WallpaperSettingsUtil.isTimerEnabled(this)) {
			WallpaperSettingsUtil.scheduleTimer(this, 60*60*1000L);
		}
		
		// This check is separate from the chain below, so a site key opens the site and then also
		// reaches handleSetting.
		if (key.contains("WallpaperSettings_site"))
    		WallpaperSettingsUtil.openSite(this);
    	if (key.contains("WallpaperSSettings_apps_more"))
    		WallpaperSettingsUtil.showMoreApps(this);
    	else if (key.contains("WallpaperSSettings_apps_share"))
    		WallpaperSettingsUtil.shareApp(this);
    	else 
    		WallpaperSettingsUtil.handleSetting(this, key);
	}

}
