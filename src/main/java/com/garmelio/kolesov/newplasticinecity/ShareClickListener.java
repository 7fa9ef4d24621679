/*
 * Click handler that ignores the clicked view and hands every click on to the activity's
 * onShareClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    ShareClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onShareClicked();
    }
}
