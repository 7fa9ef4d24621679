/*
 * Click handler that ignores which view was clicked and hands every click to the activity's
 * onHelpClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    HelpClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onHelpClicked();
    }
}
