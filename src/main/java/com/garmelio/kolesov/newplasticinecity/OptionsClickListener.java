/*
 * Click handler that ignores the clicked view and sends every click on to the activity's
 * onOptionsClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    OptionsClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onOptionsClicked();
    }
}
