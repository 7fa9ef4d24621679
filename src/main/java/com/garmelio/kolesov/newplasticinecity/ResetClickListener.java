/*
 * Click handler that ignores which view was clicked and sends every click to the activity's
 * onResetClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    ResetClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onResetClicked();
    }
}
