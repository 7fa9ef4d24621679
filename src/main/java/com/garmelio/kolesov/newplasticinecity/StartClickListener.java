/*
 * Click handler that ignores the clicked view and passes every click to the activity's
 * onStartClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    StartClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onStartClicked();
    }
}
