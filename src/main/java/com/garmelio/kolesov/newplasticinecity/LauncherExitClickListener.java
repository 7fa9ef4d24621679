package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

/**
 * Passes a click on to the launcher activity's onExitClick.
 */
class LauncherExitClickListener implements android.view.View.OnClickListener {

	final KMLWPLauncherActivity activity;

	LauncherExitClickListener(KMLWPLauncherActivity kmlwplauncheractivity) {
		super();
		activity = kmlwplauncheractivity;
	}

	@Override
	public void onClick(View v) {
		activity.onExitClick();
		
	}
	
}
