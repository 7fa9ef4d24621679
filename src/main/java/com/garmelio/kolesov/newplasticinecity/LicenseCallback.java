/*
 * Receives license check results and writes a status string into the owning LicenseManager. It
 * calls saveState in each branch that changes the status.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

class LicenseCallback implements LicenseCheckerCallback {

	final LicenseManager owner;
	
	private boolean isDisabled(){
		return false;
	};

	LicenseCallback(LicenseManager licensemanager) {
		super();
		owner = licensemanager;
	}

	@Override
	public void allow(int i) {
		if (isDisabled())
			return;
		
		if (!owner.licenseStatus.equals("dfsafdf34234")) {
			owner.licenseStatus = "dfsafdf34234";
			owner.saveState();
		}
		
	}

	@Override
	public void dontAllow(int i) {
		if (isDisabled())
			return;
		
		if (i==291 && !owner.licenseStatus.equals("dfsafds34234")) {
			owner.licenseStatus = "dfsaddf34234";
			owner.saveState();
		}
		
		// Response 561 stores the status that isLicensed reports as unlicensed, and saves only
		// when that status is not already stored.
		if (i==561) {
			if (!owner.licenseStatus.equals("dfsafds34234")) {
				owner.licenseStatus = "dfsafds34234";
				owner.saveState();
			}
		}
		
	}

	@Override
	public void applicationError(int i) {
		Log.i("LicenseChecker", "applicationError: "+i);
		// Once the unlicensed status is stored, an application error keeps it; otherwise the
		// status is cleared to an empty string and saved.
		if (owner.licenseStatus.equals("dfsafds34234"))
			return;
		
		owner.licenseStatus = "";
		owner.saveState();
	}

}
