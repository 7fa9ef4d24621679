/*
 * Click handler that ignores which view was clicked and passes every click to the activity's
 * onPreviewClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    PreviewClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onPreviewClicked();
    }
}
