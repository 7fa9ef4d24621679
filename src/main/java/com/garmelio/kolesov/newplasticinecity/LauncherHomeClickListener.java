/*
 * Forwards any click to the launcher activity's onHomeClick, without looking at the clicked view.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class LauncherHomeClickListener implements View.OnClickListener {

	final KMLWPLauncherActivity activity;

	
	LauncherHomeClickListener(KMLWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onHomeClick();
		
	}
	
}
