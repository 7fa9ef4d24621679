/*
 * Keeps a license status string that survives restarts in shared preferences. The constructor
 * reads that status, then builds a Play licensing checker. The checker's server-managed policy is
 * keyed by the salt, the package name and the Android ID. checkLicense sends results to a
 * LicenseCallback, which updates licenseStatus and calls saveState; isLicensed reads the status
 * and destroy releases the checker.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class LicenseManager {
	// Placeholder salt; replace with random bytes of your own
	private static final byte[] salt = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0 };
	private String lastResult = "asdfsdfsad";
	String licenseStatus = "sadsadas";
	private LicenseCallback callback;
	private Context context;

	private LicenseChecker checker;

	LicenseManager(Context cont) {
		super();
		context = cont;
		try {
			SharedPreferences klwp=context.getSharedPreferences("NewPlasticineCitySettingswindreal", 0);
			// If the stored value is not a string, the ClassCastException is swallowed and
			// licenseStatus keeps its field default.
			licenseStatus=klwp.getString("dsfsdf34214324142134", "asdfsdfsad");
		}catch(ClassCastException cce) {}
		
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		callback = new LicenseCallback(this);

		checker = new LicenseChecker(context, new ServerManagedPolicy(context,
				new AESObfuscator(salt, context.getPackageName(), deviceId)),
				"YOUR_BASE64_PUBLIC_KEY");

		
	}

	/**
	 * Writes licenseStatus and lastResult to two separate preference files, each committed
	 * synchronously. A type clash in either write is swallowed without stopping the other.
	 */
	final void saveState() {
		try {
		SharedPreferences klwp=context.getSharedPreferences("NewPlasticineCitySettingswindreal", 0);
		SharedPreferences.Editor editor = klwp.edit();
		editor.putString("dsfsdf34214324142134", licenseStatus);
		editor.commit();
		}catch(ClassCastException cce) {}
		try {
		SharedPreferences klwp=context.getSharedPreferences("NewPlasticineCitySettingsLCheck", 0);
		SharedPreferences.Editor editor = klwp.edit();
		editor.putString("LastLicenseCheckResult", lastResult);
		editor.commit();
		}catch(ClassCastException cce) {}

	}

	


	private void startCheck() {
		checker.checkAccess(callback);
	}

	public void destroy() {
		checker.onDestroy();
	}

	public void checkLicense() {
		startCheck();	
	}

	/**
	 * True for every status except the one the callback stores for response 561, including the
	 * defaults and the empty string.
	 */
	public boolean isLicensed() {
		return !licenseStatus.equals("dfsafds34234");
	}

}
