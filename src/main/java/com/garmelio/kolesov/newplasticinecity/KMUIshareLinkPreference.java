package com.garmelio.kolesov.newplasticinecity;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A settings row that opens a share chooser. A click stores a new value, and the settings screen
 * acts on the change.
 */
public class KMUIshareLinkPreference extends Preference {

	public KMUIshareLinkPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		view.setOnClickListener(new ShareLinkClickListener(this));
	}

	// Overridden so that the click listener in this package may call it.
	@Override
	protected boolean persistString(String value) {
		return super.persistString(value);
	}
}
