/*
 * Handles a click by saving the current time in milliseconds, as a string, through the given
 * preference.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class HyperLinkClickListener implements View.OnClickListener {

	final KMUIhyperLinkPreference preference;

	
	HyperLinkClickListener(KMUIhyperLinkPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		preference.persistString(""+System.currentTimeMillis());
		
	}
	
}
