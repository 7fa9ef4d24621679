/*
 * Forwards any click to the launcher activity's onExitClick, without looking at the clicked view.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class LauncherExitClickListener implements View.OnClickListener {

	final KMLWPLauncherActivity activity;

	LauncherExitClickListener(KMLWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onExitClick();
		
	}
	
}
