/*
 * Forwards any click to the launcher activity's onMenuClick, without looking at the clicked view.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class LauncherMenuClickListener implements View.OnClickListener {

	final KMLWPLauncherActivity activity;

	LauncherMenuClickListener(KMLWPLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onMenuClick();
		
	}
	
}
