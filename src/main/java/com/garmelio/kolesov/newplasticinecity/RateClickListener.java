/*
 * Click handler that ignores the clicked view and forwards every click to the activity's
 * onRateClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class RateClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    RateClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onRateClicked();
    }
}
