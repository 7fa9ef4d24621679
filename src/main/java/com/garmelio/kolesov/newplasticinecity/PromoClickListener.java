/*
 * Handles a click by saving the current time in milliseconds, as a string, through the given promo
 * preference.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class PromoClickListener implements View.OnClickListener {

	final KMUIpromoPreference preference;

	
	PromoClickListener(KMUIpromoPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		preference.persistString(""+System.currentTimeMillis());
		
	}
	
}
