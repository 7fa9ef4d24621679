package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

/**
 * Passes a click on to the launcher activity's onInfoClick.
 */
class LauncherInfoClickListener implements android.view.View.OnClickListener {

	final KMLWPLauncherActivity activity;

	LauncherInfoClickListener(KMLWPLauncherActivity kmlwplauncheractivity) {
		super();
		activity = kmlwplauncheractivity;
	}

	@Override
	public void onClick(View v) {
		activity.onInfoClick();
		
	}
	
}
