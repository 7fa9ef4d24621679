/*
 * Handles a click by saving the current time in milliseconds, as a string, through the given
 * share-link preference.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class ShareLinkClickListener implements View.OnClickListener {

	final KMUIshareLinkPreference preference;

	
	ShareLinkClickListener(KMUIshareLinkPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		preference.persistString(""+System.currentTimeMillis());
		
	}
	
}
