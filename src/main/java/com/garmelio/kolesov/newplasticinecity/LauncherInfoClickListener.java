/*
 * Forwards any click to the launcher activity's onInfoClick, without looking at the clicked view.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class LauncherInfoClickListener implements View.OnClickListener {

	final KMLWPLauncherActivity activity;

	LauncherInfoClickListener(KMLWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onInfoClick();
		
	}
	
}
