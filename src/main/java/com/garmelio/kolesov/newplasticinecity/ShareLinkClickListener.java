package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class ShareLinkClickListener implements android.view.View.OnClickListener {

	final KMUIshareLinkPreference preference;

	
	ShareLinkClickListener(KMUIshareLinkPreference kmuisharelinkpreference) {
		super();
		preference = kmuisharelinkpreference;
	}

	@Override
	public void onClick(View v) {
		// Storing the current millisecond time gives each click a distinct value, so the
		// preference always changes.
		preference.persistString(""+System.currentTimeMillis());
		
	}
	
}
