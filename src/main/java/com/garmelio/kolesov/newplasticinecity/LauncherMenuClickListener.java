package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

/**
 * Passes a click on to the launcher activity's onMenuClick.
 */
class LauncherMenuClickListener implements android.view.View.OnClickListener {

	final KMLWPLauncherActivity activity;

	LauncherMenuClickListener(KMLWPLauncherActivity kmlwplauncheractivity) {
		super();
		activity = kmlwplauncheractivity;
	}

	@Override
	public void onClick(View v) {
		activity.onMenuClick();
		
	}
	
}
