/*
 * Click handler that ignores the clicked view and passes every click on to the activity's
 * onExitClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    ExitClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onExitClicked();
    }
}
