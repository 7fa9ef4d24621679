package com.garmelio.kolesov.newplasticinecity;

import android.service.wallpaper.WallpaperService;

/**
 * The live wallpaper service. It runs the licence check once and gives every engine the same
 * LicenseManager, whose status the renderer reads each frame.
 */
public class NewPlasticineCity extends PlasticineWallpaperService {

	LicenseManager licenseManager;

	@Override
	public void onCreate() {
		super.onCreate();
		licenseManager = new LicenseManager(this);
		licenseManager.checkLicense();
	}

	@Override
	public void onDestroy() {
		licenseManager.destroy();
		super.onDestroy();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new PlasticineEngine(this);
	}
}
