package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class PromoClickListener implements android.view.View.OnClickListener {

	final KMUIpromoPreference preference;

	
	PromoClickListener(KMUIpromoPreference kmuipromopreference) {
		super();
		preference = kmuipromopreference;
	}

	@Override
	public void onClick(View v) {
		// The current millisecond time makes every click store a different value.
		preference.persistString(""+System.currentTimeMillis());
		
	}
	
}
