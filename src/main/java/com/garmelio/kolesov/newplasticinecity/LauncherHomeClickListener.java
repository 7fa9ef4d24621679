package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

/**
 * Passes a click on to the launcher activity's onHomeClick.
 */
class LauncherHomeClickListener implements android.view.View.OnClickListener {

	final KMLWPLauncherActivity activity;

	
	LauncherHomeClickListener(KMLWPLauncherActivity kmlwplauncheractivity) {
		super();
		activity = kmlwplauncheractivity;
	}

	@Override
	public void onClick(View v) {
		activity.onHomeClick();
		
	}
	
}
